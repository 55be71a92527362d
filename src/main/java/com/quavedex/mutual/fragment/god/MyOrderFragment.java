/*
 * Shows a paged list of orders and, for each row, picks the status text, colour, tag and action
 * buttons from the order's main status, sub status and sub result. onResume resets to page 1 and
 * requests the list, and the refresh and load-more actions call getData. Every HTTP response comes
 * back to onRequestSuccessful or onRequestFailed, which branch on the response URL. Row click
 * handlers share the fields orderId, storeId and params with those callbacks, so the pay flow
 * relies on the pay button setting orderId and storeId before the PAY_INFO response arrives. A
 * pay-info response opens one of two payment popups, and the choice made there starts a
 * PayPresenter payment, a balance payment or a VIP payment request.
 */
package com.quavedex.mutual.fragment.god;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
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
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.utils.PopupOrderStatus;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.ui.fragment.BaseFragment;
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

/**
 * The fragment is its own HTTP callback: getHttpPresenter builds BaseHttpPresenter with this
 * fragment, and the results come back through the overridden onRequestSuccessful and
 * onRequestFailed.
 */
public class MyOrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the fragment that getInstance hands out. onDestroy clears it, so a later getInstance
     * builds a new fragment.
     */
    public static MyOrderFragment instance;
    /**
     * Created lazily in getHttpPresenter. Every request in this class goes through that getter,
     * never through this field directly.
     */
    protected BaseHttpPresenter httpPresenter;
    /**
     * Filled by the ButterKnife binding. It must be bound before initView runs in
     * onActivityCreated, because initView uses it at once.
     */
    @BindView(R.id.recycler_view)
    ReRecyclerView reRecyclerView;
    /**
     * Loading dialog shown before the list, cancel, pay-info and store-detail requests, and closed
     * by both request callbacks. It is created in onActivityCreated, and onResume shows it, so
     * onResume relies on that having run first.
     */
    Dialog dialogOrder;
    /**
     * Holds only the rows of the most recent page. onRequestSuccessful replaces it with each
     * parsed page before adding that page to the adapter, so the adapter, not this list, holds
     * every loaded row.
     */
    private List<OrderListBean> mDatas = new ArrayList();
    private RecyclerViewAdapter<OrderListBean> mAdapter;
    /**
     * Kept in a field so that its own submit callback can dismiss it.
     */
    private PaymentPopupWindows paymentPopupWindows;
    private PaymentVipPopupWindows paymentVipPopupWindows;
    /**
     * 1-based page number sent with each list request. onResume and a refresh set it to 1, a
     * load-more adds 1, and a failed load-more takes the 1 back.
     */
    private int page = 1;
    /**
     * Rows asked for per request. A returned page shorter than this ends paging through
     * showNoMore.
     */
    private int pageSize = 10;
    /**
     * Request map shared by the cancel, confirm and pay-info requests. Each one puts orderId into
     * it before sending, replacing the value left by the previous request.
     */
    Map<String, Object> params = new HashMap<>();
    /**
     * Parses expected-finish and finish times in year-month-day hour:minute form, with no seconds.
     * A string in any other form throws ParseException, which the row binding catches and logs,
     * leaving the overdue label hidden.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Created in onActivityCreated with this fragment. Payment choices call it to request payment
     * info, and the WEIXIN_PAY and ALI_PAY responses are handed to its payCallback.
     */
    PayPresenter payPresenter;
    /**
     * The order being paid or opened. The pay button and the row click set it before sending a
     * request, and the response handler reads it, so a later click replaces it.
     */
    String orderId = "";
    /**
     * Store id of the order being paid. When it is empty the plain payment popup opens; otherwise
     * the VIP popup opens.
     */
    String storeId = "";
    View mainV;
    /**
     * Last store-order detail parsed from an ORDER_DETAILS response. It is used only to choose
     * which screen to open.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * Lazily creates one shared instance and keeps it in the static field. Later calls return that
     * same fragment until it is destroyed.
     */
    public static MyOrderFragment getInstance() {
        if (instance == null) {
            instance = new MyOrderFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.activity_order_list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before the dialog and the pay presenter exist. Its handlers only use them
        // on later clicks and responses, so this order works.
        initView();
        dialogOrder = PopupOrderStatus.createLoadingDialog(getActivity(), "");
        payPresenter = new PayPresenter(this);

    }

    /**
     * Builds the adapter whose holder binds one order row, then wires pull-to-refresh to
     * getData(true) and load-more to getData(false). The first page is not fetched here; onResume
     * fetches it.
     */
    private void initView() {
        mAdapter = new RecyclerViewAdapter<OrderListBean>(getActivity()) {
            @Override
            public ViewHolder<OrderListBean> onCreateBaseViewHolder(final ViewGroup parent, int viewType) {
                // setData runs on every bind of a reused holder, so it has to reset every view
                // state it may change.
                return new BaseAdapterHolder<OrderListBean>(parent, R.layout.item_receive_record) {
                    @Override
                    public void setData(ViewHolder viewHolder, final OrderListBean object, int position) {
                        super.setData(viewHolder, object, position);
                        // Type tag: orderType "1" shows one tag, an order without a store id shows
                        // the other tag, and a store order shows no tag.
                        if ("1".equals(object.getOrderType())) {
                            viewHolder.setImageResource(R.id.iv_item_order_type, R.drawable.ic_tag_tifei);
                            viewHolder.setVisible(R.id.iv_item_order_type, true);
                        } else if (StringUtil.isEmpty(object.getStoreId())) {
                            viewHolder.setImageResource(R.id.iv_item_order_type, R.drawable.ic_tag_peifei);
                            viewHolder.setVisible(R.id.iv_item_order_type, true);
                        } else {
                            viewHolder.setVisible(R.id.iv_item_order_type, false);
                        }
                        // Clear the mediate text and hide every action button first. Holders are
                        // reused while scrolling, so without this a row could keep a button left
                        // over from an earlier order.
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
                        // Closed orders can only show the refund-progress, chat and comment
                        // buttons here. The hides that follow repeat the reset above.
                        if (object.getStatusMain() == OrderStatus.CLOSE) {
                            viewHolder.setVisible(R.id.tv_item_order_status_cancel, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_finshTime, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_pay, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_back, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_im, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_complet, false);
                            viewHolder.setVisible(R.id.tv_item_order_status_comfirm, false);
                            viewHolder.setVisible(R.id.tv_item_refount, false);
                            // On a closed order, sub status 100 shows refund progress unless the
                            // order has a store id. Sub status 900 or 200 keeps chat hidden. Any
                            // other sub status shows chat and hides progress.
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

                            // Sub status and sub result both "0" offer the comment button, or the
                            // already-commented label when isEvaluate is true.
                            if (object.getStatusSub().equals("0") && object.getStatusSubResult().equals("0")) {
                                if (object.isEvaluate()) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_iscomment, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_order_status_comment, true);
                                }
                            }
                        } else {
                            // For orders waiting to start or in service, the overdue label shows
                            // once the current time reaches the expected finish time. Example:
                            // expected 18:00 and now 18:00 shows it; now 17:59 hides it.
                            if (object.getStatusMain() == OrderStatus.WAIT_START || object.getStatusMain() == OrderStatus.SERVICE) {
                                Date curDate = new Date(System.currentTimeMillis());

                                try {
                                    Date expectFinishDate = dateFormat.parse(object.getExpectFinshTime());
                                    if (curDate.getTime() < expectFinishDate.getTime()) {
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime, false);
                                    } else if (curDate.getTime() >= expectFinishDate.getTime()) {
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime, true);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            } else if (object.getStatusMain() == OrderStatus.WAIT_ACCEPTANCE) {
                                // An order awaiting acceptance compares its actual finish time
                                // with the expected one instead of with now. The label shows when
                                // the work finished at or after the deadline.
                                try {
                                    Date expectFinishDate = dateFormat.parse(object.getExpectFinshTime());
                                    Date finishDate = dateFormat.parse(object.getFinishTime());
                                    if (finishDate.getTime() < expectFinishDate.getTime()) {
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime, false);
                                    } else if (finishDate.getTime() >= expectFinishDate.getTime()) {
                                        viewHolder.setVisible(R.id.tv_item_order_status_finshTime, true);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }


                            // Action buttons are picked by status. The checks run in this order
                            // and only the first match applies, so a WAIT_PAY order never reaches
                            // the joined-code test. Joined codes are the sub status and sub result
                            // concatenated as strings, for example "100" and "200" give "100200".
                            if (object.getStatusMain() == OrderStatus.WAIT_PAY) {
                                viewHolder.setVisible(R.id.tv_item_order_status_cancel, true);
                                viewHolder.setVisible(R.id.tv_item_order_status_pay, true);
                            } else if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.CANCLE_CLOSE)) {
                                viewHolder.setVisible(R.id.tv_item_order_status_cancel, true);
                            } else if (object.getStatusMain() == OrderStatus.MATCH) {
                                viewHolder.setVisible(R.id.tv_item_order_status_cancel, true);

                            } else if (object.getStatusMain() == OrderStatus.WAIT_START) {
                                // An order waiting to start always shows chat. Sub status 100
                                // shows refund progress, and any other sub status shows the refund
                                // button.
                                if (object.getStatusSub().equals("100")) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_refount, true);
                                }
                                viewHolder.setVisible(R.id.tv_item_order_status_im, true);
                                // Sets the mediate text for the REFUND_MEDIATE code. When sub
                                // status is 100, the refund-label step below can replace it.
                                if ((object.getStatusSub() + object.getStatusSubResult()).equals(OrderStatus.REFUND_MEDIATE)) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "客服介入");
                                }
                            } else if (object.getStatusMain() == OrderStatus.SERVICE) {
                                // An order in service always shows chat. Sub status "0" shows the
                                // refund button, and any other sub status shows refund progress.
                                if (object.getStatusSub().equals("0")) {
                                    viewHolder.setVisible(R.id.tv_item_refount, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed, true);
                                }

                                viewHolder.setVisible(R.id.tv_item_order_status_im, true);
                            } else if (object.getStatusMain() == OrderStatus.WAIT_ACCEPTANCE && object.getPayId().equals(BaseUserInfo.getInstance().getUserId())) {
                                if (object.getStatusSub().equals("0")) {
                                    viewHolder.setVisible(R.id.tv_item_order_status_comfirm, true);
                                    viewHolder.setVisible(R.id.tv_item_refount, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_order_status_speed, true);
                                    viewHolder.setVisible(R.id.tv_item_order_status_im, true);
                                }
                            }

                            // For sub status 100, the refund label comes from the sub result: 0,
                            // 100, 200, 300, 400 or 500 each set a text. Any other result leaves
                            // the text already set.
                            if (object.getStatusSub().equals("100")) {
                                if (object.getStatusSubResult().equals("0")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "退款中");
                                } else if (object.getStatusSubResult().equals("100")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "拒绝退款");
                                } else if (object.getStatusSubResult().equals("200")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "客服介入");
                                } else if (object.getStatusSubResult().equals("300")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "部分退款");
                                } else if (object.getStatusSubResult().equals("400")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "全额退款");
                                } else if (object.getStatusSubResult().equals("500")) {
                                    viewHolder.setText(R.id.tv_item_order_status_mediate, "不退款");
                                }
                            }
                        }
                        // Store orders never show chat or refund, whatever the status branches
                        // above chose.
                        if (!StringUtil.isEmpty(object.getStoreId())) {
                            viewHolder.setVisible(R.id.tv_item_order_status_im, false);
                            viewHolder.setVisible(R.id.tv_item_refount, false);
                        }
                        // Chat opens ChatActivity with the IM number derived from the seller id,
                        // the current user's nickname as the title and the other party's nickname.
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_im, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new IntentBuilder(getActivity())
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
                        // Confirm asks first, and only the positive button sends ORDER_COMPLET. A
                        // successful response reloads page 1. No loading dialog is shown for this
                        // request.
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_comfirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DialogUtil(getActivity()).showConfirmDialog(
                                        "确认完成",
                                        "确认后，飞神将收到您的服务费，请验收段位已达目标段位，确认完成？",
                                        "已完成",
                                        "我再看下",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                params.put("orderId", object.getOrderId());
                                                getHttpPresenter().sendRequest(Constant.ORDER_COMPLET, params);
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                            }
                        });
                        // Opens CommmentActivity with the order id and the seller id.
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_comment, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent().putExtra("orderId", object.getOrderId())
                                        .putExtra("SellerId", object.getSellerId())
                                        .setClass(getActivity(), CommmentActivity.class));
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_complet, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent().putExtra("orderId", object.getOrderId()).setClass(getActivity(), GameLevelingFinishActivity.class));
                            }
                        });
                        // Opens RefundProgressActivity for this order.
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_speed, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent().putExtra("orderId", object.getOrderId()).setClass(getActivity(), RefundProgressActivity.class));
                            }
                        });
                        // Cancel asks first. The positive button shows the loading dialog and
                        // sends ORDER_CANCEL, and a successful response reloads page 1.
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DialogUtil(getActivity()).showConfirmDialog(
                                        "取消订单",
                                        "您还没有达到您理想中的段位，确定取消吗？",
                                        "去意已决",
                                        "再想想",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                params.put("orderId", object.getOrderId());
                                                dialogOrder.show();
                                                getHttpPresenter().sendRequest(Constant.ORDER_CANCEL, params);
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });


                            }
                        });
                        // Stores the order and store ids in fields before the PAY_INFO request,
                        // because the response handler reads them to choose the popup and to pay
                        // the right order.
                        viewHolder.setOnClickListener(R.id.tv_item_order_status_pay, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogOrder.show();
                                orderId = object.getOrderId();
                                params.put("orderId", orderId);
                                storeId = object.getStoreId();
                                getHttpPresenter().sendRequest(Constant.PAY_INFO, params);
                            }
                        });
                        // A store order opens InitiateRefundDetailActivity with compensate false.
                        // Any other order opens InitiateRefundActivity. Both receive the order id
                        // and payId.
                        viewHolder.setOnClickListener(R.id.tv_item_refount, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!StringUtil.isEmpty(object.getStoreId())) {
                                    Intent it = new Intent(getActivity(), InitiateRefundDetailActivity.class);
                                    it.putExtra("orderId", object.getOrderId());
                                    it.putExtra("payId", object.getPayId());
                                    it.putExtra("compensate", false);
                                    startActivity(it);
                                } else {
                                    startActivity(new Intent().putExtra("payId", object.getPayId()).setClass(mContext, InitiateRefundActivity.class).putExtra("orderId", object.getOrderId()));
                                }
                            }
                        });
                        // Text fields are set on every bind, after the buttons, so no field keeps
                        // a value from a reused holder.
                        viewHolder.setText(R.id.tv_item_order_title, object.getTitle());
                        viewHolder.setText(R.id.tv_item_order_server, object.getDescription());
                        viewHolder.setText(R.id.tv_item_order_createTime, object.getCreate_time());
                        // Closed orders take their label from the sub status: 100, 900 and 200
                        // each have their own text, and any other value counts as completed. Open
                        // orders get the text from Constant.getStatus.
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
                            viewHolder.setText(R.id.tv_item_order_status, Constant.getStatus(getActivity(), object.getStatusMain()));
                        }
                        // Status text colour by main status. A status with no case keeps whatever
                        // colour the view had from its previous bind.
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
                        // Amount is formatted by MoneyFormatUtil.getDf and prefixed with the yuan
                        // sign.
                        viewHolder.setText(R.id.tv_item_order_amount, "￥" + MoneyFormatUtil.getDf(object.getAmount()));
                        // An order without a store id whose joined code is one of the three cancel
                        // codes shows a fixed head image. Every other order loads the seller's
                        // image through glideLoader.
                        if (StringUtil.isEmpty(object.getStoreId())) {
                            switch (object.getStatusSub() + object.getStatusSubResult()) {
                                case OrderStatus.CANCLE_PAY:
                                    viewHolder.setImageResource(R.id.iv_item_order_head, R.drawable.order_head);
                                    break;
                                case OrderStatus.CANCLE_CLOSE:
                                    viewHolder.setImageResource(R.id.iv_item_order_head, R.drawable.order_head);
                                    break;
                                case OrderStatus.CANCLE_NO_PAY:
                                    viewHolder.setImageResource(R.id.iv_item_order_head, R.drawable.order_head);
                                    break;
                                default:
                                    Constant.glideLoader(getActivity(), object.getSellerId(), (ImageView) viewHolder.getView(R.id.iv_item_order_head), true);
                                    break;
                            }
                        } else {
                            Constant.glideLoader(getActivity(), object.getSellerId(), (ImageView) viewHolder.getView(R.id.iv_item_order_head), true);
                        }
                    }

                    // Row click: payType "5" first requests ORDER_DETAILS for this order, and
                    // onRequestSuccessful chooses the screen from that response. Any other payType
                    // opens OrderDetailActivity directly.
                    @Override
                    public void onItemViewClick(OrderListBean object) {
                        super.onItemViewClick(object);
                        if (object.getPayType().equals("5")) {
                            dialogOrder.show();
                            orderId = object.getOrderId();
                            getHttpPresenter().sendRequest(Constant.ORDER_DETAILS + orderId, null);
                        } else {
                            startActivity(new Intent().setClass(getActivity(), OrderDetailActivity.class).putExtra("orderId", object.getOrderId()));
                        }
                    }
                };
            }
        };
        reRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reRecyclerView.setAdapter(mAdapter);
        // Shows the refresh spinner. The request callbacks dismiss it.
        reRecyclerView.showSwipeRefresh();
        // Adds 10 of spacing above and below each row.
        reRecyclerView.setItemSpace(0, 10, 0, 10);

        // Pull-to-refresh reloads from page 1.
        reRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });

        // Load-more asks for the next page. The list handler appends it, and a failed load-more
        // rolls the page back.
        reRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                getData(false);
            }
        });


        // On an order_refresh event, the refresh action is set again to getData(true). The event
        // does not request the list by itself.
        RxBus.getInstance().toObserverableChildThread("order_refresh", new RxBusResult() {
            @Override
            public void onRxBusResult(Object o) {
                reRecyclerView.setRefreshAction(new Action() {
                    @Override
                    public void onAction() {
                        getData(true);
                    }
                });
            }
        });

    }

    /**
     * Each return to this screen clears the rows and requests page 1, so changes made on other
     * screens, such as paying, refunding or commenting, show up. It depends on onActivityCreated
     * having created dialogOrder.
     */
    @Override
    public void onResume() {
        super.onResume();
        dialogOrder.show();
        mAdapter.clear();
        mDatas.clear();
        page = 1;
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screen opened next gets a new fragment, not this one bound to the closed screen.
        instance = null;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds the presenter on first use, with this fragment as its result callback, and reuses it
     * afterwards.
     */
    @Override
    public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }

    @Override
    public String getRequestURL() {
        return Constant.ORDER_LIST;
    }

    /**
     * Builds a new map on each call from the current page, so callers must update page before
     * calling it. Status and role are always sent as "0".
     */
    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("status", "0");
        params.put("role", "0");
        return params;
    }

    /**
     * Refresh sets page to 1, and load-more increments it before the request. Example: with page 3
     * loaded, load-more sends page 4; if that fails, onRequestFailed sets page back to 3.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else {
            page = page + 1;
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        reRecyclerView.dismissSwipeRefresh();
        PopupOrderStatus.closeDialog(dialogOrder);
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (getRequestURL().equals(r.getUrl()) && page > 1) {
            page--;
        }
    }

    /**
     * Every response first closes the loading dialog and the spinner, then branches on its URL.
     */
    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        PopupOrderStatus.closeDialog(dialogOrder);
        reRecyclerView.dismissSwipeRefresh();
        // The details check is separate from the chain below and is built from the current
        // orderId. A details response for an earlier row does not match once orderId has changed.
        if ((Constant.ORDER_DETAILS + orderId).equals(r.getUrl())) {
            orderDetailBean = JsonUtil.json2Entity(r.getResult().toString(), OrderDetailBean.class);
            // A closed store order with sub status 200, or an unpaid one (WAIT_PAY or WAIT_PAY1),
            // opens VenueResultActivity with vipFailRemark. Any other opens
            // StoreOrderDetailActivity.
            if (orderDetailBean.getStatusMain() == OrderStatus.CLOSE && orderDetailBean.getStatusSub().equals("200")) {
                startActivity(new Intent().putExtra("vipFailRemark", orderDetailBean.getVipFailRemark()).setClass(getActivity(), VenueResultActivity.class));
            } else if (orderDetailBean.getStatusMain() == OrderStatus.WAIT_PAY || orderDetailBean.getStatusMain() == OrderStatus.WAIT_PAY1) {
                startActivity(new Intent().putExtra("vipFailRemark", orderDetailBean.getVipFailRemark()).setClass(getActivity(), VenueResultActivity.class));
            } else {
                startActivity(new Intent().setClass(getActivity(), StoreOrderDetailActivity.class).putExtra("orderId", orderId));
            }
        }
        // Page 1 clears the old rows first, then the parsed page is appended. A page with fewer
        // rows than pageSize ends paging. Example: pageSize 10 and 7 rows returned calls
        // showNoMore; exactly 10 rows waits for the next page.
        if (Constant.ORDER_LIST.equals(r.getUrl())) {
            if (page == 1) {
                mAdapter.clear();
                mDatas.clear();
            }
            mDatas = JsonUtil.fromJsonList(r.getResultArray().toString(), OrderListBean.class);
            mAdapter.addAll(mDatas);
            if (mDatas.size() < pageSize) {
                reRecyclerView.showNoMore();
            }
        } else if (Constant.PAY_INFO.equals(r.getUrl())) {
            // The balance is read from the raw "balance" member of the result, and the price from
            // the parsed order info.
            final OrderPayInfoBean payInfo = JsonUtil.json2Entity(r.getResult().toString(), OrderPayInfoBean.class);
            // A store order gets the VIP popup. Choice 1 calls toGetWXpayInfo, 0 calls
            // toGetAlipayInfo, 2 sends BALANCE_PAY, and any other value sends VIP_PAY with the
            // entered VIP number.
            if (!StringUtil.isEmpty(storeId)) {
                paymentVipPopupWindows = new PaymentVipPopupWindows(getActivity(), reRecyclerView,
                        payInfo, r.getResult().get("balance").getAsString(), payInfo.getOrderInfo().getPrice(), false);
                paymentVipPopupWindows.PaymentSubmit(new PaymentVipPopupWindows.PaymentSubmit() {
                    @Override
                    public void onResult(int num, String et_vip_pay) {
                        if (num == 1) {
                            payPresenter.toGetWXpayInfo(orderId);
                        } else if (num == 0) {
                            payPresenter.toGetAlipayInfo(orderId);
                        } else if (num == 2) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("orderId", orderId);
                            getHttpPresenter().sendRequest(Constant.BALANCE_PAY, params);
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("orderId", orderId);
                            params.put("vipNo", et_vip_pay);
                            getHttpPresenter().sendRequest(Constant.VIP_PAY, params);
                        }
                        // After any choice, the entered VIP text is saved under "vip_phone" and
                        // the popup is dismissed if it is still showing.
                        SPUtil.put("vip_phone", "vip_phone", et_vip_pay, getActivity());
                        if (paymentVipPopupWindows.isShowing()) {
                            paymentVipPopupWindows.dismiss();
                        }
                    }
                });
            } else {
                // An order without a store id gets the plain popup. Choice 1 calls toGetWXpayInfo,
                // 0 calls toGetAlipayInfo, and any other value sends BALANCE_PAY.
                paymentPopupWindows = new PaymentPopupWindows(getActivity(), reRecyclerView,
                        payInfo, r.getResult().get("balance").getAsString(), payInfo.getOrderInfo().getPrice(), false);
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
        } else if (Constant.WEIXIN_PAY.equals(r.getUrl())) {
            // Payment-info responses go back to PayPresenter, tagged "WX" or "ALI" by the URL that
            // answered.
            payPresenter.payCallback(r, "WX");
        } else if (Constant.ALI_PAY.equals(r.getUrl())) {
            payPresenter.payCallback(r, "ALI");
        } else if (Constant.BALANCE_PAY.equals(r.getUrl())) {
            // A successful balance payment opens the order's detail screen for the stored orderId.
            startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("orderId", orderId));
        } else if (Constant.VIP_PAY.equals(r.getUrl())) {
            // A successful VIP payment, cancel, start or complete reloads page 1, so the row shows
            // its new status.
            getData(true);
        } else if (Constant.ORDER_CANCEL.equals(r.getUrl())) {
            getData(true);
        } else if (Constant.ORDER_START.equals(r.getUrl())) {
            getData(true);
        } else if (Constant.ORDER_COMPLET.equals(r.getUrl())) {
            getData(true);
        }
    }

}
