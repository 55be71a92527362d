/*
 * Shows the current user's order list one page at a time and lets each row act on its order: pay,
 * cancel, confirm completion, start or follow a refund, comment, or open a chat. The adapter's
 * holder reads statusMain, statusSub and statusSubResult to decide which action labels, status
 * text, text color and avatar a row shows. Its click handlers send requests through the shared
 * HTTP presenter. Every response comes back to onRequestSuccessful, which dispatches on the
 * response URL: the list URL adds a page, the pay-info URL opens a payment popup, and the action
 * URLs reload from page one. The fields page, orderId and storeId carry state from a click to the
 * response it causes.
 */
package com.quavedex.mutual.activity.my;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.god.GameLevelingFinishActivity;
import com.quavedex.mutual.activity.order.CommmentActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.order.StoreOrderDetailActivity;
import com.quavedex.mutual.activity.order.refund.InitiateRefundActivity;
import com.quavedex.mutual.activity.order.refund.InitiateRefundDetailActivity;
import com.quavedex.mutual.activity.order.refund.RefundProgressActivity;
import com.quavedex.mutual.activity.shop.VenueResultActivity;
import com.quavedex.mutual.bean.OrderDetailBean;
import com.quavedex.mutual.bean.OrderStatus;
import com.quavedex.mutual.bean.OrderListBean;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.chat.ChatActivity;
import com.quavedex.mutual.chat.MessageHelper;
import com.quavedex.mutual.pay.PayPresenter;
import com.quavedex.mutual.pay.PaymentPopupWindows;
import com.quavedex.mutual.pay.PaymentVipPopupWindows;
import com.quavedex.mutual.rxbusinfo.PayResultEvent;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.utils.PopupOrderStatus;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.SPUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.widget.adapter.Action;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseNewActivity {

    /**
     * Bound from R.id.recyclerView. initView gives it its layout manager, adapter and refresh and
     * load-more actions, and the two payment popups use it as their anchor view.
     */
    @BindView(R.id.recyclerView)
    ReRecyclerView reRecyclerView;
    private RecyclerViewAdapter<OrderListBean> mAdapter;

    /**
     * After each list response this holds only the rows of that one page, because
     * onRequestSuccessful replaces it. The adapter keeps the rows added so far.
     */
    private List<OrderListBean> mDatas = new ArrayList<>();
    /**
     * 1-based page number sent with every list request. getData and onResume set or advance it,
     * onRequestFailed steps a failed load-more back, and onRequestSuccessful clears the adapter
     * only when it is 1.
     */
    private int page = 1;
    /**
     * Rows asked for per page. A response with fewer rows, for example 7 when 10 were asked for,
     * is treated as the last page.
     */
    private int pageSize = 10;

    /**
     * Popup for orders with an empty storeId. Every successful response dismisses it if it exists.
     */
    private PaymentPopupWindows paymentPopupWindows;
    /**
     * Popup for orders with a storeId. It dismisses itself after a choice is made in its callback.
     */
    private PaymentVipPopupWindows paymentVipPopupWindows;

    /**
     * Shared by the confirm, cancel and pay-info clicks. Each click puts "orderId" into it,
     * replacing the earlier value, so it carries only the id of the last order acted on.
     */
    Map<String, Object> params = new HashMap<>();

    /**
     * Parses expectFinshTime and finishTime at minute precision. A string that does not match this
     * pattern throws ParseException, which setData catches, so the overdue label stays hidden.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Set from the row whose pay label was clicked. It is read when the PAY_INFO response arrives:
     * an empty value picks the plain popup and any other value picks the VIP popup.
     */
    String storeId = "";
    /**
     * Id of the order last clicked for payment or for a payType "5" detail lookup. The response
     * handlers, the payment callbacks and the PayResult observer read it, because the responses
     * themselves are matched only by URL.
     */
    String orderId = "";
    private String payamount = "";
    /**
     * Created in initView. It fetches the WX or ALI payment data for orderId and receives those
     * responses through payCallback.
     */
    PayPresenter payPresenter;
    /**
     * Holds the most recently parsed ORDER_DETAILS response, which decides which screen opens
     * next.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Loading dialog shown before the pay-info, cancel and order-detail requests. Every success
     * and every failure closes it.
     */
    Dialog dialogOrder;

    /**
     * init() runs after setContentView, so the layout's views already exist when init() is called.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recyclerview);
        init();
    }

    @Override
    public void beforeInitView() {
        // The title comes from a string resource.
        setTitleText(getResources().getString(R.string.my_order_title));
    }

    /**
     * Builds the loading dialog, the payment presenter and the row adapter, then wires the list to
     * pull-to-refresh and load-more. Both actions go through getData.
     */
    @Override
    public void initView() {
        // The loading dialog is created once with an empty message and reused for every request
        // that shows it.
        dialogOrder = PopupOrderStatus.createLoadingDialog(this, "");
        payPresenter = new PayPresenter(this);
        // Every row uses the same holder built from item_receive_record. viewType is not
        // consulted.
        mAdapter = new RecyclerViewAdapter<OrderListBean>(this) {

            @Override
            public ViewHolder<OrderListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {

                return new BaseAdapterHolder<OrderListBean>(parent, R.layout.item_receive_record) {
                    @Override
                    public void setData(ViewHolder viewHolder, final OrderListBean object, int position) {
                        super.setData(viewHolder, object, position);

                        //item_order_type 订单类型
                        if ("1".equals(object.getOrderType())) {
                            viewHolder.setImageResource(R.id.iv_item_order_type, R.drawable.ic_tag_tifei);
                            viewHolder.setVisible(R.id.iv_item_order_type, true);
                        } else if (StringUtil.isEmpty(object.getStoreId())) {
                            viewHolder.setImageResource(R.id.iv_item_order_type, R.drawable.ic_tag_peifei);
                            viewHolder.setVisible(R.id.iv_item_order_type, true);
                        } else {
                            viewHolder.setVisible(R.id.iv_item_order_type, false);
                        }
                        //主标签
                        viewHolder.setText(R.id.tv_item_order_status_mediate, "");
                        viewHolder.setVisible(R.id.tv_item_order_status_cancel, false);
                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime, false);
                        viewHolder.setVisible(R.id.tv_item_order_status_pay, false);
                        viewHolder.setVisible(R.id.tv_item_order_status_back, false);
                        viewHolder.setVisible(R.id.tv_item_order_status_im, false);
                        viewHolder.setVisible(R.id.tv_item_order_status_speed, false);
                        viewHolder.setVisible(R.id.tv_item_order_status_complet, false);
                        viewHolder.setVisible(R.id.tv_item_order_status_comfirm, false);
                        viewHolder.setVisible(R.id.tv_item_order_status_comment, false);
                        viewHolder.setVisible(R.id.tv_item_order_status_iscomment, false);
                        viewHolder.setVisible(R.id.tv_item_refount, false);
                        //标签显示
                        if (object.getStatusMain() == OrderStatus.CLOSE) {
                            viewHolder.setVisible(R.id.tv_item_order_status_cancel, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_finshTime, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_pay, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_back, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_im, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_complet, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_comfirm, false);
                            viewHolder.setVisible(R.id.tv_item_refount, false);
                            //Subid 100(退款) 200(已关闭) 900(取消)
                            if (object.getStatusSub().equals("100")) {
                                if (!StringUtil.isEmpty(object.getStoreId())) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed, false);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed, true);
                                }
                            } else if (object.getStatusSub().equals("900")) {
                                viewHolder.setVisible(R.id.tv_item_order_status_im, false);
                            } else if (object.getStatusSub().equals("200")) {
                                viewHolder.setVisible(R.id.tv_item_order_status_im, false);
                            } else {
                                viewHolder.setVisible(R.id.tv_item_order_status_im, true);
                                viewHolder.setVisible(R.id.tv_item_order_status_speed, false);
                            }
                            // Only statusSub "0" with statusSubResult "0" gets a comment label.
                            // isEvaluate picks the already-commented label; otherwise the label
                            // that opens the comment screen is shown.
                            if (object.getStatusSub().equals("0") && object.getStatusSubResult().equals("0")) {
                                //显示 评论状态
                                if (object.isEvaluate()) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_iscomment, true);

                                } else {
                                    viewHolder.setVisible(R.id.tv_item_order_status_comment, true);
                                }
                            }
                        } else {
                            //主状态 120、130 超时显示
                            if (object.getStatusMain() == OrderStatus.WAIT_START || object.getStatusMain() == OrderStatus.SERVICE) {
                                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                Date expectFinishDate=null;
                                try {
                                    // If parsing fails, the catch below only prints the trace, and
                                    // the label keeps the hidden state from the reset.
                                    expectFinishDate = dateFormat.parse(object.getExpectFinshTime());
                                    if(curDate.getTime()<expectFinishDate.getTime()){
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime, false);
                                    }else if(curDate.getTime() >= expectFinishDate.getTime()){
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime, true);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                //140 按完成时间判断超时
                            } else if (object.getStatusMain() == OrderStatus.WAIT_ACCEPTANCE) {
                                try {
                                    Date expectFinishDate = dateFormat.parse(object.getExpectFinshTime());
                                    Date finishDate = dateFormat.parse(object.getFinishTime());
                                    if(finishDate.getTime()<expectFinishDate.getTime()){
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime, false);
                                    }else if(finishDate.getTime()>=expectFinishDate.getTime()){
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime, true);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // 0(待支付)
                            if (object.getStatusMain() == OrderStatus.WAIT_PAY) {
                                viewHolder.setVisible(R.id.tv_item_order_status_cancel, true);
                                viewHolder.setVisible(R.id.tv_item_order_status_pay, true);
                                //为900100时显示取消按钮
                            } else if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.CANCLE_CLOSE)) {
                                viewHolder.setVisible(R.id.tv_item_order_status_cancel, true);
                                //110
                            } else if (object.getStatusMain() == OrderStatus.MATCH) {
                                viewHolder.setVisible(R.id.tv_item_order_status_cancel, true);
                                //120
                            } else if (object.getStatusMain() == OrderStatus.WAIT_START) {
                                // While waiting to start, an order already in refund (statusSub
                                // "100") shows refund progress and any other sub-status shows the
                                // refund button. Chat is shown in both cases.
                                if (object.getStatusSub().equals("100")) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_refount, true);
                                }
                                viewHolder.setVisible(R.id.tv_item_order_status_im, true);
                                //等于100200时退款进度的进度状态为客服介入
                                if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.REFUND_MEDIATE)) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "客服介入");
                                }
                                //130
                            } else if (object.getStatusMain() == OrderStatus.SERVICE) {
                                // In service, statusSub "0" offers a refund and any other
                                // sub-status shows refund progress. Chat is shown in both cases.
                                if (object.getStatusSub().equals("0")) {
                                    viewHolder.setVisible(R.id.tv_item_refount, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed, true);
                                }
                                viewHolder.setVisible(R.id.tv_item_order_status_im, true);
                                //140
                            } else if (object.getStatusMain() == OrderStatus.WAIT_ACCEPTANCE) {
                                //当前用户是否是下单人 只有下单人才可以点击
                                if (object.getPayId().equals(BaseUserInfo.getInstance().getUserId())) {
                                    if (object.getStatusSub().equals("0")) {
                                        viewHolder.setVisible(R.id.tv_item_order_status_comfirm, true);
                                        viewHolder.setVisible(R.id.tv_item_refount, true);
                                    } else {
                                        viewHolder.setVisible(R.id.tv_item_order_status_speed, true);
                                        viewHolder.setVisible(R.id.tv_item_order_status_im, true);
                                    }
                                }

                            }
                            //100退款
                            if (object.getStatusSub().equals("100")) {
                                //0退款审核中
                                if (object.getStatusSubResult().equals("0")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "退款中");
                                    //100拒绝退款
                                } else if (object.getStatusSubResult().equals("100")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "拒绝退款");
                                    //200客服介入
                                } else if (object.getStatusSubResult().equals("200")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "客服介入");
                                    //300部分退款
                                } else if (object.getStatusSubResult().equals("300")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "部分退款");
                                    //400全额退款
                                } else if (object.getStatusSubResult().equals("400")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "全额退款");
                                    //500不退款
                                } else if (object.getStatusSubResult().equals("500")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "不退款");
                                }
                            }
                        }
                        // 聊天按钮
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_im, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The chat screen is addressed by the IM number
                                // Constant.getImNumber gives for the seller id. The current user's
                                // nickname becomes the title, the order's other party's nickname
                                // is shown, and Constant.OBTAIN_INFO is passed as the "url" extra.
                                Intent intent = new IntentBuilder(MyOrderActivity.this)
                                        .setTargetClass(ChatActivity.class)
                                        .setVisitorInfo(MessageHelper.createVisitorInfo())
                                        .setServiceIMNumber(Constant.getImNumber(object.getSellerId()))
                                        .setTitleName(UserInfo.getInstance().getNickname())
                                        .setToNickName(object.getOtherNickName())
                                        .setShowUserNick(false)
                                        .build();
                                intent.putExtra("url", Constant.OBTAIN_INFO);
                                startActivity(intent);
                            }
                        });
                        //确认完成
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_comfirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming sends ORDER_COMPLET with the shared params and shows
                                // no loading dialog. The success response reloads the list from
                                // page one.
                                new DialogUtil(MyOrderActivity.this)
                                        .showConfirmDialog("确认完成", "确认后，飞神将收到您的服务费，请验收段位已达目标段位，确认完成？",
                                                "已完成", "我再看下", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        params.put("orderId", object.getOrderId());
                                                        getHttpPresenter().sendRequest(Constant.ORDER_COMPLET, params);
                                                    }
                                                }, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });
                            }
                        });
                        //评论
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_comment, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The comment screen receives the order id and the seller id under
                                // the keys "orderId" and "SellerId".
                                startActivity(new Intent().putExtra("orderId", object.getOrderId())
                                        .putExtra("SellerId", object.getSellerId())
                                        .setClass(MyOrderActivity.this, CommmentActivity.class));
                            }
                        });
                        //补寻
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_complet, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens GameLevelingFinishActivity with the order id.
                                startActivity(new Intent().putExtra("orderId", object.getOrderId()).setClass(MyOrderActivity.this, GameLevelingFinishActivity.class));
                            }
                        });
                        //退款进度
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_speed, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the refund progress screen for this order id.
                                startActivity(new Intent().putExtra("orderId", object.getOrderId()).setClass(MyOrderActivity.this, RefundProgressActivity.class));
                            }
                        });
                        //取消
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On confirmation, the loading dialog is shown before ORDER_CANCEL
                                // is sent. The response closes it and reloads the list from page
                                // one.
                                new DialogUtil(MyOrderActivity.this)
                                        .showConfirmDialog("取消订单", "您还没有达到您理想中的段位，确定取消吗？",
                                                "去意已决", "再想想", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        //确认取消订单
                                                        params.put("orderId", object.getOrderId());
                                                        dialogOrder.show();
                                                        getHttpPresenter().sendRequest(Constant.ORDER_CANCEL, params);
                                                    }
                                                }, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });
                            }
                        });
                        //支付
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_pay, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // orderId and storeId are stored in fields because the PAY_INFO
                                // response is matched only by URL. Its handler reads them to build
                                // the popup and to name the order being paid.
                                dialogOrder.show();
                                orderId = object.getOrderId();
                                storeId = object.getStoreId();
                                params.put("orderId", orderId);
                                getHttpPresenter().sendRequest(Constant.PAY_INFO, params);
                            }
                        });
                        //退款
                        viewHolder.setOnClickListener(R.id.tv_item_refount, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A storeId other than "" opens InitiateRefundDetailActivity with
                                // compensate set to false. An empty one opens
                                // InitiateRefundActivity. Both receive the order id and the payId.
                                if (!"".equals(object.getStoreId())) {
                                    Intent it = new Intent(MyOrderActivity.this, InitiateRefundDetailActivity.class);
                                    it.putExtra("orderId", object.getOrderId());
                                    it.putExtra("payId", object.getPayId());
                                    it.putExtra("compensate", false);
                                    startActivity(it);
                                } else {
                                    startActivity(new Intent().putExtra("payId", object.getPayId())
                                            .setClass(MyOrderActivity.this, InitiateRefundActivity.class)
                                            .putExtra("orderId", object.getOrderId()));
                                }
                            }
                        });
                        //副标签显示

                        viewHolder.setText(R.id.tv_item_order_title, object.getTitle());
                        viewHolder.setText(R.id.tv_item_order_server, object.getDescription());
                        viewHolder.setText(R.id.tv_item_order_createTime, object.getCreate_time());
                        //Subid 900(取消) 200(关闭) 100(退款成功)
                        if (object.getStatusMain() == OrderStatus.CLOSE) {
                            if (object.getStatusSub().equals("100")) {
                                viewHolder.setText(R.id.tv_item_order_status, "退款成功");
                            } else if (object.getStatusSub().equals("900")) {
                                viewHolder.setText(R.id.tv_item_order_status, "已取消");
                            } else if (object.getStatusSub().equals("200")) {
                                viewHolder.setText(R.id.tv_item_order_status, "已关闭");
                            } else {
                                viewHolder.setText(R.id.tv_item_order_status, "订单完成");
                            }

                        } else {
                            viewHolder.setText(R.id.tv_item_order_status, Constant.getStatus(MyOrderActivity.this, object.getStatusMain()));
                        }
                        //item_order_status 订单状态字体颜色
                        switch (object.getStatusMain()) {
                            case OrderStatus.WAIT_PAY:
                                viewHolder.setTextColor(R.id.tv_item_order_status, Color.parseColor("#ff8800"));
                                break;
                            case OrderStatus.CANCLE:
                                viewHolder.setTextColor(R.id.tv_item_order_status, Color.parseColor("#ff8800"));
                                break;
                            case OrderStatus.WAIT_PAY1:
                                viewHolder.setTextColor(R.id.tv_item_order_status, Color.parseColor("#ff8800"));
                                break;
                            case OrderStatus.MATCH:
                                viewHolder.setTextColor(R.id.tv_item_order_status, Color.parseColor("#28a7ec"));
                                break;
                            case OrderStatus.WAIT_START:
                                viewHolder.setTextColor(R.id.tv_item_order_status, Color.parseColor("#ff8800"));
                                break;
                            case OrderStatus.SERVICE:
                                viewHolder.setTextColor(R.id.tv_item_order_status, Color.parseColor("#28a7ec"));
                                break;
                            case OrderStatus.WAIT_ACCEPTANCE:
                                viewHolder.setTextColor(R.id.tv_item_order_status, Color.parseColor("#28a7ec"));
                                break;
                            case OrderStatus.COMPLETE:
                                viewHolder.setTextColor(R.id.tv_item_order_status, Color.parseColor("#13c260"));
                                break;
                            case OrderStatus.CLOSE:
                                viewHolder.setTextColor(R.id.tv_item_order_status, Color.parseColor("#13c260"));
                                break;
                        }
                        // The amount is formatted by MoneyFormatUtil.getDf and prefixed with a
                        // full-width yuan sign.
                        viewHolder.setText(R.id.tv_item_order_amount, "￥" + MoneyFormatUtil.getDf(object.getAmount()));
                        //头像显示逻辑
                        if (StringUtil.isEmpty(object.getStoreId())) {
                            switch (object.getStatusSub() + object.getStatusSubResult()) {
                                case OrderStatus.CANCLE_CLOSE:
                                    viewHolder.setImageResource(R.id.iv_item_order_head, R.drawable.order_head);
                                    break;
                                case OrderStatus.CANCLE_NO_PAY:
                                    viewHolder.setImageResource(R.id.iv_item_order_head, R.drawable.order_head);
                                    break;
                                case OrderStatus.CANCLE_PAY:
                                    viewHolder.setImageResource(R.id.iv_item_order_head, R.drawable.order_head);
                                    break;
                                //获取头像进行加载
                                default:
                                    Constant.glideLoader(MyOrderActivity.this, object.getSellerId(), (ImageView) viewHolder.getView(R.id.iv_item_order_head), true);
                                    //900200 900300 900100 显示默认图片 其余都加载头像
                            }
                        } else {
                            Constant.glideLoader(MyOrderActivity.this, object.getSellerId(), (ImageView) viewHolder.getView(R.id.iv_item_order_head), true);
                        }


                    }

                    @Override
                    public void onItemViewClick(OrderListBean object) {
                        super.onItemViewClick(object);

                        if (object.getPayType().equals("5")) {
                            dialogOrder.show();
                            orderId = object.getOrderId();
                            // The order id is part of the URL and no params are sent.
                            // onRequestSuccessful recognises the response by rebuilding the same
                            // string from the orderId field.
                            getHttpPresenter().sendRequest(Constant.ORDER_DETAILS+orderId, null);
                        }else {
                            startActivity(new Intent().setClass(MyOrderActivity.this, OrderDetailActivity.class).putExtra("orderId", object.getOrderId()));
                        }
                    }
                };

            }
        };

        reRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        reRecyclerView.setItemSpace(0, 10, 0, 10);
        reRecyclerView.setAdapter(mAdapter);
        // The refresh indicator is shown right away. onRequestSuccessful and onRequestFailed both
        // dismiss it when a response arrives.
        reRecyclerView.showSwipeRefresh();
        // Pull-to-refresh reloads from page one, and scrolling to the end asks for the next page.
        reRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        reRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                getData(false);
            }
        });
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    /**
     * The page is changed before the request is sent, so getRequestParams picks up the new value.
     * Example: with pages 1 and 2 loaded, load-more asks for page 3; if that fails,
     * onRequestFailed sets page back to 2, and a refresh always goes back to 1.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else {
            page++;
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer shows the event's message. When isSucc is 0 it opens the detail screen for
        // the orderId field, which is the last order paid. It then removes itself, so only the
        // first PayResult event after this resume is handled.
        RxBus.getInstance().toObserverableOnMainThread("PayResult", new RxBusResult() {
            @Override
            public void onRxBusResult(Object o) {
                PayResultEvent payResultEvent = (PayResultEvent) o;
                Toast.makeText(MyOrderActivity.this, payResultEvent.msg, Toast.LENGTH_SHORT).show();
                if (payResultEvent.isSucc == 0) {
                    startActivity(new Intent().putExtra("orderId", orderId)
                            .setClass(MyOrderActivity.this, OrderDetailActivity.class));
                }
                RxBus.getInstance().removeObserverable("PayResult");
            }
        });
        // The list is emptied before the request so stale rows are not shown while the first page
        // loads.
        mDatas.clear();
        mAdapter.clear();
        page = 1;
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        PopupOrderStatus.closeDialog(dialogOrder);
        if (paymentPopupWindows != null) {
            paymentPopupWindows.dismiss();
        }
        // Detail response for a payType "5" order: a closed order with statusSub "200", or an
        // order waiting for payment (either pay status), opens VenueResultActivity with its
        // vipFailRemark. Any other status opens StoreOrderDetailActivity for orderId.
        if ((Constant.ORDER_DETAILS+orderId).equals(r.getUrl())) {
            orderDetailBean = JsonUtil.json2Entity(r.getResult().toString(), OrderDetailBean.class);
            //已关闭
            if (orderDetailBean.getStatusMain() == OrderStatus.CLOSE && orderDetailBean.getStatusSub().equals("200")) {
                startActivity(new Intent().putExtra("vipFailRemark", orderDetailBean.getVipFailRemark())
                        .setClass(this, VenueResultActivity.class));
            } else if (orderDetailBean.getStatusMain() == OrderStatus.WAIT_PAY || orderDetailBean.getStatusMain() == OrderStatus.WAIT_PAY1) {
                startActivity(new Intent().putExtra("vipFailRemark", orderDetailBean.getVipFailRemark())
                        .setClass(this, VenueResultActivity.class));
            } else {
                startActivity(new Intent().setClass(this, StoreOrderDetailActivity.class).putExtra("orderId", orderId));
            }
        } else if (Constant.ORDER_LIST.equals(r.getUrl())) {
            // On page 1 the old rows are cleared so a refresh replaces the list, and later pages
            // are appended to it.
            if (page == 1) {
                mAdapter.clear();
                mDatas.clear();
            }
            // mDatas is replaced by this page alone, so the size check below counts only the rows
            // just received.
            mDatas = JsonUtil.fromJsonList(r.getResultArray().toString(), OrderListBean.class);
            mAdapter.addAll(mDatas);
            // Fewer than pageSize rows means the last page.
            if (mDatas.size() < pageSize) {
                reRecyclerView.showNoMore();
            }
        } else if (Constant.PAY_INFO.equals(r.getUrl())) {
            //支付信息
            OrderPayInfoBean payInfo = JsonUtil.json2Entity(r.getResult().toString(), OrderPayInfoBean.class);
            //门店订单使用会员支付弹窗
            if (!StringUtil.isEmpty(storeId)) {
                // The popup gets the parsed pay info, the raw "balance" field read as a string and
                // the order price. In its callback, choice 1 asks for WX pay data, 0 for ALI, 2
                // pays from the balance, and any other value pays by VIP number with the text the
                // user entered.
                paymentVipPopupWindows = new PaymentVipPopupWindows(this, reRecyclerView, payInfo, r.getResult().get("balance").getAsString(), payInfo.getOrderInfo().getPrice(), false);
                paymentVipPopupWindows.PaymentSubmit(new PaymentVipPopupWindows.PaymentSubmit() {
                    @Override
                    public void onResult(int num, String et_vip_pay) {
                        if (num == 1) {
                            payPresenter.toGetWXpayInfo(orderId);
                        } else if (num == 0) {
                            payPresenter.toGetAlipayInfo(orderId);
                        }else if(num == 2){
                            // A new local map is used here, so the shared params field is left as
                            // it was.
                            Map<String, Object> params = new HashMap<>();
                            params.put("orderId", orderId);
                            getHttpPresenter().sendRequest(Constant.BALANCE_PAY, params);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("orderId", orderId);
                            params.put("vipNo", et_vip_pay);
                            getHttpPresenter().sendRequest(Constant.VIP_PAY, params);
                        }
                        // The entered VIP text is saved under "vip_phone" after every choice, not
                        // only after a VIP payment, and then the popup is closed if it is still
                        // showing.
                        SPUtil.put("vip_phone","vip_phone",et_vip_pay,MyOrderActivity.this);
                        if( paymentVipPopupWindows.isShowing()){
                            paymentVipPopupWindows.dismiss();
                        }
                    }
                });
            } else {
                // Non-store orders get the plain popup. There, 1 asks for WX pay data, 0 for ALI,
                // and any other choice pays from the balance for orderId.
                paymentPopupWindows = new PaymentPopupWindows(this, reRecyclerView, payInfo, r.getResult().get("balance").getAsString(), payInfo.getOrderInfo().getPrice(), false);
                paymentPopupWindows.PaymentSubmit(new PaymentPopupWindows.PaymentSubmit() {
                    @Override
                    public void onResult(int num) {
                        if (num == 1) {
                            payPresenter.toGetWXpayInfo(orderId);
                        } else if (num == 0) {
                            payPresenter.toGetAlipayInfo(orderId);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("orderId", orderId);
                            getHttpPresenter().sendRequest(Constant.BALANCE_PAY, params);
                        }
                    }
                });
            }
        }else if(Constant.WEIXIN_PAY.equals(r.getUrl())){  //微信
            // WX and ALI pay-data responses are handed to payPresenter.payCallback, and the
            // presenter carries on from there.
            payPresenter.payCallback(r,"WX");
        }else if(Constant.ALI_PAY.equals(r.getUrl())){  //支付宝
            payPresenter.payCallback(r,"ALI");
        }else if(Constant.BALANCE_PAY.equals(r.getUrl())){
            // A successful balance payment opens the detail screen for the order paid.
            startActivity(new Intent(this,OrderDetailActivity.class).putExtra("orderId",orderId));
        }else if(Constant.VIP_PAY.equals(r.getUrl())){
            // VIP payment, start, completion and cancellation all end by reloading the list from
            // page one.
            getData(true);
        }else if (Constant.ORDER_START.equals(r.getUrl())) {
            //开始
            getData(true);
        } else if (Constant.ORDER_COMPLET.equals(r.getUrl())) {
            //完成
            getData(true);
        } else if (Constant.ORDER_CANCEL.equals(r.getUrl())) {
            //取消
            getData(true);
        }
        // This runs for every success, so the indicator is cleared even when the response was not
        // a list page.
        reRecyclerView.dismissSwipeRefresh();
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        // On failure the list is left as it is. The dialog and the swipe indicator are cleared, and
        // a failed load-more gives its page back, so the next load-more asks for it again.
        PopupOrderStatus.closeDialog(dialogOrder);
        reRecyclerView.dismissSwipeRefresh();
        // The page > 1 check keeps page at 1 or more. A failed refresh leaves it at 1, and a
        // failed request for page 3 sets it back to 2. Failures of other URLs do not touch the
        // page.
        if (getRequestURL().equals(r.getUrl()) && page > 1) {
            page--;
        }
    }

    @Override
    public String getRequestURL() {
        // getData, onResume and both response handlers use this URL, so list responses are matched
        // against the same string they were sent with.
        return Constant.ORDER_LIST;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // A new map is built on each call so it carries the current page. "status" and "role" are
        // sent as the fixed strings "0", while page and pageSize go as integers.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("status", "0");
        params.put("role", "0");
        return params;
    }

}
