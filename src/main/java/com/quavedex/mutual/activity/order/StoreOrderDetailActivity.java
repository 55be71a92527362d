/*
 * Shows one store order, fetched by the id passed in the launching Intent, and lets the user copy
 * its number, pay, cancel, confirm, request a refund or view refund progress. Every server reply
 * arrives in onRequestSuccessful, which routes it by URL. The detail reply fills the views and
 * stores orderDetailBean. Confirm, cancel and balance-pay replies trigger a fresh detail request,
 * and the pay-info reply opens the payment popup. onClick ignores taps until orderDetailBean is
 * set, and what the screen shows depends on whether the logged-in user is the payer.
 */
package com.quavedex.mutual.activity.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.god.ApplyCancellationsActivity;
import com.quavedex.mutual.activity.order.refund.RefundProgressActivity;
import com.quavedex.mutual.bean.OrderDetailBean;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.bean.OrderStatus;
import com.quavedex.mutual.pay.PayPresenter;
import com.quavedex.mutual.pay.PaymentPopupWindows;
import com.quavedex.mutual.view.OrderDetailBottomView;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.log.L;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class StoreOrderDetailActivity extends BaseNewActivity {
    @BindView(R.id.iv_store_order_head)
    ImageView iv_store_order_head;
    @BindView(R.id.tv_store_order_nickname)
    TextView tv_store_order_nickname;
    @BindView(R.id.iv_store_order_sex)
    ImageView iv_store_order_sex;
    @BindView(R.id.tv_store_order_tableNumber)
    TextView tv_store_order_tableNumber;
    @BindView(R.id.tv_store_order_title)
    TextView tv_store_order_title;
    @BindView(R.id.tv_store_order_price)
    TextView tv_store_order_price;
    @BindView(R.id.tv_store_order_amount)
    TextView tv_store_order_amount;
    @BindView(R.id.tv_store_order_coupon)
    TextView tv_store_order_coupon;
    @BindView(R.id.tv_store_order_payamount)
    TextView tv_store_order_payamount;
    @BindView(R.id.tv_store_order_createtime)
    TextView tv_store_order_createtime;
    @BindView(R.id.tv_store_order_number)
    TextView tv_store_order_number;
    @BindView(R.id.copy_btn)
    TextView copy_btn;
    @BindView(R.id.ll_store_order_detail_god_content)
    LinearLayout ll_store_order_detail_god_content;
    @BindView(R.id.ll_store_order_detail_god)
    LinearLayout ll_store_order_detail_god;
    @BindView(R.id.tv_order_server_name)
    TextView tv_order_server_name;
    @BindView(R.id.tv_store_order_tab)
    TextView tv_store_order_tab;
    @BindView(R.id.order_bottom_view)
    OrderDetailBottomView order_bottom_view;
    @BindView(R.id.tv_item_order_status_complet)
    TextView tv_item_order_status_complet;
    @BindView(R.id.order_pay)
    TextView order_pay;
    @BindView(R.id.order_cancle)
    TextView order_cancle;
    @BindView(R.id.order_refunds)
    TextView order_refunds;
    @BindView(R.id.extended_schedule)
    TextView extended_schedule;
    /**
     * Read from the launching Intent's "orderId" extra; it forms the detail URL and is sent as the
     * "orderId" parameter of the cancel, pay, confirm and balance-pay requests.
     */
    private String orderId;
    /**
     * Shared by the pay and confirm taps, which each put the same "orderId" key, so reuse only
     * overwrites that entry; the detail request does not use this map.
     */
    private Map<String, Object> params = new HashMap<>();
    private PaymentPopupWindows paymentPopupWindows;
    /**
     * Null until the first detail reply is parsed, then replaced by each later one; onClick relies
     * on it being non-null.
     */
    private OrderDetailBean orderDetailBean;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Built in beforeInitView with this activity and used for the WeChat and Alipay steps of the
     * payment popup and for their reply callbacks.
     */
    PayPresenter payPresenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_store_details);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.orderdetail_title));
        orderId = getIntent().getStringExtra("orderId");
        payPresenter = new PayPresenter(StoreOrderDetailActivity.this);
    }

    @Override
    public void initView() {
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    @Override
    public void afterInitView() {
        displayLoading();

        // A "notification" event refetches the detail once; the observer removes itself after the
        // first event, so later events on that key are not handled here.
        RxBus.getInstance().toObserverableChildThread("notification", new RxBusResult() {
            @Override
            public void onRxBusResult(Object o) {
                L.e("@Get diy param : Key=", o.toString());
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                RxBus.getInstance().removeObserverable("notification");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the refund or refund-progress screens shows the
        // order's current state.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Confirming and cancelling do not return the new state, so the detail is fetched again.
        if (Constant.STORE_ORDER_CONFIRM.equals(r.getUrl()) || Constant.ORDER_CANCEL.equals(r.getUrl())) {
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else if (getRequestURL().equals(r.getUrl())) {
            orderDetailBean = JsonUtil.json2Entity(r.getResult().toString(), OrderDetailBean.class);
            tv_store_order_createtime.setText(orderDetailBean.getCreateTime());
            tv_store_order_number.setText(orderDetailBean.getSn());
            tv_store_order_tableNumber.setText("桌号：" + orderDetailBean.getTableNumber());
            Drawable drawable;
            // This uses contains, not equals: any appType holding the character 1, such as "12",
            // gets the WeChat label and icon, and every other value gets the QQ ones.
            if (orderDetailBean.getAppType().contains("1")) {
                tv_order_server_name.setText("微信区");
                drawable = getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                tv_order_server_name.setText("QQ区");
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_order_server_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_store_order_title.setText(orderDetailBean.getDescription());
            // The last argument tells the bottom view whether the current user paid for this
            // order.
            order_bottom_view.setStatus(orderDetailBean.getStatusMain(), orderDetailBean.getStatusSub(), BaseUserInfo.getInstance().getUserId().equals(orderDetailBean.getPayId()));

            // Statuses other than these three leave the tab text as it was, either the layout's
            // text or the text from an earlier reply.
            switch (orderDetailBean.getStatusMain()) {
                case OrderStatus.SERVICE://服务中
                    tv_store_order_tab.setText("服务中");
                    break;
                case OrderStatus.WAIT_ACCEPTANCE://等待买家确认

                    tv_store_order_tab.setText("等待验收");
                    break;
                case OrderStatus.CLOSE://订单关闭
                    // Only CLOSE changes the bottom view's visibility, and it does so after
                    // setStatus has run: sub status 100 keeps it visible, while 900 and any other
                    // sub status hide it.
                    if (orderDetailBean.getStatusSub().equals("100")) {
                        tv_store_order_tab.setText("退款成功");
                        order_bottom_view.setVisibility(View.VISIBLE);
                    } else if (orderDetailBean.getStatusSub().equals("900")) {
                        tv_store_order_tab.setText("取消订单");
                        order_bottom_view.setVisibility(View.GONE);
                    } else {
                        tv_store_order_tab.setText("订单完成");
                        order_bottom_view.setVisibility(View.GONE);
                    }
                    break;
            }
            // The payer sees the seller's info; otherwise the payer's avatar is shown
            if (orderDetailBean.getPayId().equals(BaseUserInfo.getInstance().getUserId())) {
                Constant.glideLoader(this, orderDetailBean.getSellerId(), iv_store_order_head, true);
                tv_store_order_nickname.setText(orderDetailBean.getSellerNickname());
                iv_store_order_sex.setImageResource("1".equals(orderDetailBean.getSellerSex()) ? R.drawable.ic_sex_girl : R.drawable.ic_sex_boy);
                // Price and amount both show getAmount; the coupon and pay amounts come from their
                // own fields.
                tv_store_order_price.setText(orderDetailBean.getAmount());
                tv_store_order_amount.setText(orderDetailBean.getAmount());
                tv_store_order_coupon.setText(orderDetailBean.getCouponAmount());
                tv_store_order_payamount.setText(orderDetailBean.getPayAmount());
                order_refunds.setVisibility(View.GONE);
            } else {
                // In this branch the nickname and amounts are not set, so they keep whatever the
                // layout or an earlier reply put there; only the payer's sex icon and avatar are
                // filled.
                order_refunds.setVisibility(View.VISIBLE);
                ll_store_order_detail_god_content.setVisibility(View.GONE);
                ll_store_order_detail_god.setVisibility(View.GONE);
                iv_store_order_sex.setImageResource("1".equals(orderDetailBean.getPaySex()) ? R.drawable.ic_sex_girl : R.drawable.ic_sex_boy);
                Constant.glideLoader(this, orderDetailBean.getPayId(), iv_store_order_head, true);
            }
        } else if (Constant.PAY_INFO.equals(r.getUrl())) {
            OrderPayInfoBean orderPayInfoBean = JsonUtil.json2Entity(r.getResult().toString(), OrderPayInfoBean.class);
            // The balance is read straight from the raw reply's "balance" member as a string,
            // while the price comes from the parsed bean; the popup is anchored on the bottom
            // view.
            paymentPopupWindows = new PaymentPopupWindows(StoreOrderDetailActivity.this, order_bottom_view, orderPayInfoBean, r.getResult().get("balance").getAsString(), orderPayInfoBean.getOrderInfo().getPrice(), false);
            paymentPopupWindows.PaymentSubmit(new PaymentPopupWindows.PaymentSubmit() {
                @Override
                public void onResult(int type) {
                    if (type == 1) {//微信支付
                        payPresenter.toGetWXpayInfo(orderId);
                    } else if (type == 0) {//支付宝支付
                        payPresenter.toGetAlipayInfo(orderId);
                    } else {//余额支付
                        // Any type other than 1 and 0 pays from the balance; its success reply is
                        // handled by the BALANCE_PAY branch below, which refetches the detail.
                        Map<String, Object> map = new HashMap<>();
                        map.put("orderId", orderId);
                        getHttpPresenter().sendRequest(Constant.BALANCE_PAY, map);
                    }
                }
            });
        } else if (Constant.WEIXIN_PAY.equals(r.getUrl())) {
            // The tag tells payPresenter which payment channel the reply belongs to.
            payPresenter.payCallback(r, "WX");
        } else if (Constant.ALI_PAY.equals(r.getUrl())) {
            payPresenter.payCallback(r, "ALI");
        } else if (Constant.BALANCE_PAY.equals(r.getUrl())) {
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public void bindListener() {
        copy_btn.setOnClickListener(this);
        order_cancle.setOnClickListener(this);
        tv_item_order_status_complet.setOnClickListener(this);
        order_pay.setOnClickListener(this);
        order_refunds.setOnClickListener(this);
        extended_schedule.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        // For orderId "123" the URL is ORDER_DETAILS followed by "123"; a null orderId would
        // append the text "null".
        return Constant.ORDER_DETAILS + orderId;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // The detail request sends the base class's parameters; the order id travels in the URL
        // instead.
        return super.getRequestParams();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Copy and refund read the order of a detail reply, and the other actions show only with
        // it; taps before the first one do nothing.
        if (orderDetailBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.copy_btn:
                // Copies the order number from getSn, not the order id; the clip label is only
                // metadata.
                myClip = ClipData.newPlainText("Simple test", orderDetailBean.getSn());
                myClipboard.setPrimaryClip(myClip);
                showToast("复制成功");
                break;
            case R.id.order_cancle:
                // The dialog's first listener sends the cancel request, whose success triggers a
                // detail refetch; the second listener does nothing, so declining sends no request.
                DialogUtil dialogUtil = new DialogUtil(StoreOrderDetailActivity.this);
                dialogUtil.showConfirmDialog("取消订单",
                        "您还没有达到您理想中的段位，确定取消吗？",
                        "去意已决", "再想想", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("orderId", orderId);
                                displayLoading();
                                getHttpPresenter().sendRequest(Constant.ORDER_CANCEL, map);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                break;
            case R.id.order_pay:
                params.put("orderId", orderId);
                getHttpPresenter().sendRequest(Constant.PAY_INFO, params);
                break;
            case R.id.order_refunds:
                // Passes the id from the loaded detail, whereas the refund-progress case below
                // passes the id from the Intent.
                startActivity(new Intent().putExtra("orderId", orderDetailBean.getOrderId()).setClass(StoreOrderDetailActivity.this, ApplyCancellationsActivity.class));
                break;
            case R.id.extended_schedule:
                startActivity(new Intent().putExtra("orderId", orderId).setClass(StoreOrderDetailActivity.this, RefundProgressActivity.class));
                break;
            case R.id.tv_item_order_status_complet:
                // Confirmation reuses the shared params map; its success reply triggers a detail
                // refetch.
                displayLoading();
                params.put("orderId", orderId);
                getHttpPresenter().sendRequest(Constant.STORE_ORDER_CONFIRM, params);
                break;
        }
    }

}
