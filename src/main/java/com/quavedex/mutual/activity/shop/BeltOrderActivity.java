/*
 * Shows an order built from Intent extras, picks a coupon, places the order and pays for it.
 * afterInitView asks for one usable coupon, and onRequestSuccessful preselects it and shows the
 * reduced price; onActivityResult swaps in whatever the coupon picker returns. Submitting sends
 * ORDER_BELT_PLACE, and the orderId in its reply drives what follows: a coupon that covers the
 * whole total goes straight to the order detail, otherwise PAY_INFO opens a payment popup for
 * WeChat, Alipay or balance. WeChat and Alipay results come back on the RxBus "PayResult" topic,
 * which onResume subscribes to.
 */
package com.quavedex.mutual.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.WebViewActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.bean.CouponsBean;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.pay.PayPresenter;
import com.quavedex.mutual.pay.PaymentPopupWindows;
import com.quavedex.mutual.rxbusinfo.PayResultEvent;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 提交上分订单页面
 */
public class BeltOrderActivity extends BaseNewActivity {

    @BindView(R.id.tv_belt_confrim_server)
    TextView tv_belt_confrim_server;
    @BindView(R.id.tv_belt_confrim_level)
    TextView tv_belt_confrim_level;
    @BindView(R.id.tv_belt_confrim_star)
    TextView tv_belt_confrim_star;
    @BindView(R.id.tv_belt_confrim_amount)
    TextView tv_belt_confrim_amount;
    @BindView(R.id.tv_belt_confrim_price)
    TextView tv_belt_confrim_price;
    @BindView(R.id.tv_belt_confrim_submit)
    TextView tv_belt_confrim_submit;
    @BindView(R.id.tv_place_coupon)
    TextView tv_place_coupon;
    @BindView(R.id.tv_user_protocol)
    TextView tv_user_protocol;

    /**
     * An empty string means no coupon is applied, and the submit branch tests for exactly that. It
     * is still sent as the "couponId" parameter when empty. It is set together with couponsBean,
     * so a non-empty id implies a non-null bean.
     */
    private String couponId = "";//优惠券id

    /**
     * Null until the ORDER_BELT_PLACE reply arrives; after that every payment request and the
     * order detail screen use it.
     */
    private String orderId;//订单id

    private String appType = "";
    /**
     * Sent to the server unchanged as "startLevel"; only beltstartLevelsrc is displayed.
     */
    private int startLevel;

    private String beltstartLevelsrc = "";
    /**
     * Unit count, shown with the "局" suffix; star * amount is the order total used for the price,
     * the coupon checks and the coupon query.
     */
    private int star = 0;
    private double amount = 0.00;

    /**
     * Created in beforeInitView; fetches WeChat or Alipay pay info for orderId and handles their
     * replies.
     */
    PayPresenter payPresenter;//支付接口

    private PaymentPopupWindows paymentPopupWindows;

    /**
     * The applied coupon, or null; its amount string is parsed with Double.parseDouble, so a
     * non-numeric amount throws NumberFormatException.
     */
    private CouponsBean couponsBean;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_beltorder);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.place_oder_title));
        // Missing extras fall back to null for strings and 0 for numbers, so an empty Intent shows
        // the second region label and a total of 0.
        appType = getIntent().getStringExtra("beltServerType");
        startLevel = getIntent().getIntExtra("beltstartLevelNum", 0);
        star = getIntent().getIntExtra("star", 0);
        amount = getIntent().getDoubleExtra("amount", 0.00);
        beltstartLevelsrc = getIntent().getStringExtra("beltstartLevelsrc");
        payPresenter = new PayPresenter(this);
    }

    @Override
    public void initView() {
        // Only the string "1" selects the first label; any other value, null included, selects the
        // second.
        if ("1".equals(appType)) {
            tv_belt_confrim_server.setText("微信大区");
        } else {
            tv_belt_confrim_server.setText("QQ大区");
        }
        tv_belt_confrim_level.setText(beltstartLevelsrc);
        tv_belt_confrim_star.setText(star + "局");
        // The unit price is joined as a raw double, so 12.5 shows "¥12.5", while the total line
        // below is formatted.
        tv_belt_confrim_amount.setText("¥" + amount);
        // Two decimals through MoneyFormatUtil: 3 * 12.5 shows "¥37.50".
        tv_belt_confrim_price.setText("¥" + MoneyFormatUtil.getDf(star * amount));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //处理支付结果
        RxBus.getInstance().toObserverableChildThread("PayResult", new RxBusResult() {
            @Override
            public void onRxBusResult(Object data) {
                final PayResultEvent resultEvent = (PayResultEvent) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BeltOrderActivity.this, resultEvent.msg, Toast.LENGTH_SHORT).show();
                    }
                });
                // isSucc 0 is the success case; any other value only shows the message and stays
                // on this screen.
                if (resultEvent.isSucc == 0) {
                    // A "type" extra of "2" leads to the result screen; anything else opens the
                    // order detail for orderId.
                    if ("2".equals(getIntent().getStringExtra("type"))) {
                        startActivity(new Intent().setClass(BeltOrderActivity.this, BeltResultActivity.class));
                    } else {
                        startActivity(new Intent().putExtra("orderId", orderId).setClass(BeltOrderActivity.this, OrderDetailActivity.class));
                    }
                    finish();
                }
                // The subscription is dropped after the first event, success or not, so each
                // onResume handles at most one payment result.
                RxBus.getInstance().removeObserverable("PayResult");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving for good drops the subscription before the next screen subscribes in its
        // onResume; a pause for the payment's result page keeps it.
        if (isFinishing()) {
            RxBus.getInstance().removeObserverable("PayResult");
        }
    }


    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // The order now exists on the server; what follows depends on whether the coupon pays for
        // all of it.
        if (Constant.ORDER_BELT_PLACE.equals(result.getUrl())) {//提交订单
            orderId = result.getResult().get("orderId").toString();
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", orderId);
            if(couponsBean!=null){
                // Example: star 2, amount 10.0, coupon "20" gives 20 - 20 = 0, so no payment is
                // requested and the order detail opens. A coupon of "5" leaves 15 and requests
                // PAY_INFO.
                if (star * amount - Double.parseDouble(couponsBean.getAmount()) <= 0.00) {//如果优惠券足以抵扣
                    startActivity(new Intent(this, OrderDetailActivity.class).putExtra("orderId", orderId));
                    finish();
                } else {
                    getHttpPresenter().sendRequest(Constant.PAY_INFO, params);
                }
            }else{
                getHttpPresenter().sendRequest(Constant.PAY_INFO, params);
            }

        } else if (Constant.USEABLE_COUPON.equals(result.getUrl())) {
            // The request asked for pageSize 1, so the first entry, if any, becomes the
            // preselected coupon.
            List<CouponsBean> couponsBeanList = JsonUtil.fromJsonList(result.getResultArray().toString(), CouponsBean.class);
            if (couponsBeanList.size() > 0) {
                couponsBean = couponsBeanList.get(0);
                couponId = couponsBean.getId();
                tv_place_coupon.setText("-￥" + couponsBean.getAmount());
                tv_place_coupon.setTextColor(getResources().getColor(R.color.QuavedexRedColor));
                // The price never goes below zero: a coupon at or above the total shows "￥ 0.0".
                // Example: total 30.0 and coupon "10" show "￥20.00".
                if (star * amount - Double.parseDouble(couponsBean.getAmount()) <= 0.00) {
                    tv_belt_confrim_price.setText("￥ 0.0");
                } else {
                    tv_belt_confrim_price.setText("￥" + MoneyFormatUtil.getDf(star * amount - Double.parseDouble(couponsBean.getAmount())));
                }
            } else {
                tv_place_coupon.setText("当前无可用优惠券");
                tv_belt_confrim_price.setText("￥" + MoneyFormatUtil.getDf(star*amount));
                tv_place_coupon.setTextColor(getResources().getColor(R.color.QuavedexGreyColor));
            }

        } else if (Constant.PAY_INFO.equals(result.getUrl())) {
            // The popup is anchored to the price view and gets the balance string and the order
            // price from this reply.
            OrderPayInfoBean payInfo = JsonUtil.json2Entity(result.getResult().toString(), OrderPayInfoBean.class);
            paymentPopupWindows = new PaymentPopupWindows(BeltOrderActivity.this, tv_belt_confrim_price, payInfo, result.getResult().get("balance").getAsString(), payInfo.getOrderInfo().getPrice(), true);
            paymentPopupWindows.PaymentSubmit(new PaymentPopupWindows.PaymentSubmit() {
                @Override
                public void onResult(int type) {
                    // Type 1 is WeChat and type 0 is Alipay; any other value pays from the balance
                    // through BALANCE_PAY.
                    if (type == 1) {
                        payPresenter.toGetWXpayInfo(orderId);
                    } else if (type == 0) {
                        payPresenter.toGetAlipayInfo(orderId);
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("orderId", orderId);
                        getHttpPresenter().sendRequest(Constant.BALANCE_PAY, params);
                    }
                }
            });
        } else if (Constant.WEIXIN_PAY.equals(result.getUrl())) {
            // payPresenter takes over from here; the outcome comes back through the "PayResult"
            // subscription, not through this method.
            payPresenter.payCallback(result, "WX");
        } else if (Constant.ALI_PAY.equals(result.getUrl())) {
            payPresenter.payCallback(result, "ALI");
        } else if (Constant.BALANCE_PAY.equals(result.getUrl())) {
            // A successful balance payment skips RxBus and goes straight to the result screen.
            startActivity(new Intent().setClass(this, BeltResultActivity.class));
            finish();
        }
    }

    @Override
    public void afterInitView() {
        // Asks for the first page with a single coupon for the current total, and the reply branch
        // preselects it.
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pageSize", 1);
        params.put("firstLimit", 2);
        params.put("orderPrice", star * amount);
        getHttpPresenter().sendRequest(Constant.USEABLE_COUPON, params);
    }

    @Override
    public void bindListener() {
        tv_belt_confrim_submit.setOnClickListener(this);
        tv_place_coupon.setOnClickListener(this);
        tv_user_protocol.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OrderCouponActivity finishes with 400 both when a coupon is picked and when the
        // no-coupon row is tapped.
        if (resultCode == 400) {
            // The no-coupon row sends an empty string. A picked coupon is Serializable, so
            // getStringExtra returns null, "".equals(null) is false, and the else branch reads the
            // coupon.
            if ("".equals(data.getStringExtra("coupons"))) {
                couponsBean = null;
                couponId = "";
                tv_place_coupon.setText("");
                tv_belt_confrim_price.setText("￥" + MoneyFormatUtil.getDf(amount*star));
            } else {
                couponsBean = (CouponsBean) data.getSerializableExtra("coupons");
                couponId = couponsBean.getId();
                tv_place_coupon.setText("-￥" + couponsBean.getAmount());
                if (amount*star - Double.parseDouble(couponsBean.getAmount()) <= 0.00) {
                    tv_belt_confrim_price.setText("￥ 0.0");
                } else {
                    tv_belt_confrim_price.setText("￥" + MoneyFormatUtil.getDf(amount*star - Double.parseDouble(couponsBean.getAmount())));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_place_coupon://点击优惠券
                // Passes the current couponId so the picker can mark it, and the total as a
                // string.
                ActivityGoto.getInstance().gotoOrderCouponsActivity(this, couponId, star * amount + "", "2");
                break;
            case R.id.tv_user_protocol://用户协议
                startActivity(new Intent().setClass(this, WebViewActivity.class).putExtra("title", "用户协议").putExtra("url", "http://static.esports-app.example/api/html/user_protocol.html"));
                break;
            case R.id.tv_belt_confrim_submit://提交订单

                // Each of the three paths sends the same parameters; only a coupon covering the
                // whole total asks for confirmation first.
                if (!StringUtil.isEmpty(couponId)) {
                    if (amount*star - Double.parseDouble(couponsBean.getAmount()) <= 0.00) {
                        // Cancelling only dismisses the dialog, and no order is placed.
                        new DialogUtil(this).showConfirmDialog("优惠券", "确定使用优惠券支付订单？", "确定使用", "我再想想",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The loading indicator is shown before the request, and
                                        // the order reply leads on to payment or to the detail
                                        // screen.
                                        displayLoading();
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("startLevel", startLevel);
                                        params.put("star", star);
                                        params.put("appType", appType);
                                        params.put("couponId", couponId);
                                        getHttpPresenter().sendRequest(Constant.ORDER_BELT_PLACE, params);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                    } else {
                        displayLoading();
                        Map<String, Object> params = new HashMap<>();
                        params.put("startLevel", startLevel);
                        params.put("star", star);
                        params.put("appType", appType);
                        params.put("couponId", couponId);
                        getHttpPresenter().sendRequest(Constant.ORDER_BELT_PLACE, params);
                    }
                }else{
                    displayLoading();
                    Map<String, Object> params = new HashMap<>();
                    params.put("startLevel", startLevel);
                    params.put("star", star);
                    params.put("appType", appType);
                    params.put("couponId", couponId);
                    getHttpPresenter().sendRequest(Constant.ORDER_BELT_PLACE, params);
                }
                break;
        }
    }


}
