/*
 * Pays for an order, with the pay info, balance, price and order id taken from the launching
 * intent. A countdown to the order's timeout closes the screen when it ends, and the method picked
 * in SelectVenuePaymentView is stored in paytype. Submit turns paytype into a request: 1 is WeChat
 * and 0 is Alipay, both through PayPresenter. 2 is balance and any other value the membership
 * card, both sent as requests here. onRequestSuccessful routes by URL: WeChat and Alipay responses
 * go back to payPresenter.payCallback, while balance and card successes open a result screen and
 * close this one.
 */
package com.quavedex.mutual.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.MyOrderActivity;
import com.quavedex.mutual.activity.shop.BeltResultActivity;
import com.quavedex.mutual.activity.shop.VenueResultActivity;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.pay.PayPresenter;
import com.quavedex.mutual.utils.CountDownTmeUtils;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.view.SelectVenuePaymentView;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.SPUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:会员卡支付
 */
public class VipPayActivity extends BaseNewActivity {
    /**
     * Read in beforeInitView; initView uses its order timeout, so it must be in the intent.
     */
    private OrderPayInfoBean payInfo;
    private EditText et_vip_pay;
    private CountDownTimer timer;
    private LinearLayout ll_submit_pay;
    PayPresenter payPresenter;
    TextView tv_time, tv_pay_balance;
    private SelectVenuePaymentView payment;
    private String balance = "";
    private String payamount = "";
    /**
     * 0 means Alipay, so that is the method until the payment view reports another.
     */
    private int paytype = 0;
    private String orderId = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_vip_payment);
    }

    @Override
    public void beforeInitView() {
        payInfo = (OrderPayInfoBean) getIntent().getSerializableExtra("payInfo");
        balance = getIntent().getStringExtra("balance");
        payamount = getIntent().getStringExtra("price");
        orderId = getIntent().getStringExtra("orderId");
        payPresenter = new PayPresenter(this);
    }

    @Override
    public void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_vip_pay = (EditText) findViewById(R.id.et_vip_pay);
        TextView tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        tv_pay_amount.setText("￥" + payamount);
        ImageView iv_close_pay = (ImageView) findViewById(R.id.iv_close_pay);

        // Restores the phone number saved at the last submit.
        et_vip_pay.setText(SPUtil.get("vip_phone","vip_phone","",this));

        // The timeout is used as milliseconds; on each tick the int cast comes before dividing by
        // 1000, giving whole seconds, e.g. 125400 ms left becomes 125 for
        // CountDownTmeUtils.getTime.
        timer = new CountDownTimer(payInfo.getOrderInfo().getTimeout(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText(CountDownTmeUtils.getTime(((int) millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();


        ll_submit_pay = (LinearLayout) findViewById(R.id.ll_submit_pay);
        payment = (SelectVenuePaymentView) findViewById(R.id.payment);
        tv_pay_balance = (TextView) payment.findViewById(R.id.tv_pay_balance);
        payment.setOnSelectPaymentListener(new SelectVenuePaymentView.SelectPaymentListener() {
            @Override
            public void onResult(int num) {
                paytype = num;
            }
        });
        // The balance label is only set when a balance extra was passed.
        if (!StringUtil.isEmpty(balance)) {
            tv_pay_balance.setText("(余额:" + MoneyFormatUtil.getDf(Double.parseDouble(balance)) + ")");
        }


        ll_submit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the card payment checks the number: anything but 11 characters, e.g. 10,
                // shows a toast and returns before any request or save.
                if (paytype == 3) {
                    if (et_vip_pay.getText().length() != 11) {
                        Toast.makeText(VipPayActivity.this,"请输入会员卡手机号",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    }
                    
                if (paytype == 1) {
                    payPresenter.toGetWXpayInfo(orderId);
                }else if (paytype == 0) {
                    payPresenter.toGetAlipayInfo(orderId);
                }else if (paytype == 2) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    getHttpPresenter().sendRequest(Constant.BALANCE_PAY, params);
                }else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    params.put("vipNo", et_vip_pay.getText().toString());

                    getHttpPresenter().sendRequest(Constant.VIP_PAY, params);
                }
                    // Saved for every method, so the field keeps its last text for next time.
                    SPUtil.put("vip_phone","vip_phone",et_vip_pay.getText().toString(),VipPayActivity.this);

            }
        });

        iv_close_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VipPayActivity.this, MyOrderActivity.class);
                // 清除栈中其上的页面并回到我的订单
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Responses are told apart by URL; other URLs are ignored here.
        if (Constant.WEIXIN_PAY.equals(r.getUrl())) {
            payPresenter.payCallback(r,"WX");

        }else if (Constant.ALI_PAY.equals(r.getUrl())) {
            payPresenter.payCallback(r,"ALI");

        }else if (Constant.BALANCE_PAY.equals(r.getUrl())) {
            // Balance success opens the belt result screen and closes this one.
            startActivity(new Intent().setClass(this,BeltResultActivity.class));
            finish();
        }else if (Constant.VIP_PAY.equals(r.getUrl())) {
            // Card success opens the venue result screen with an empty vipFailRemark.
            startActivity(new Intent().putExtra("vipFailRemark","").setClass(this,VenueResultActivity.class));
            finish();
        }
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
    }

}
