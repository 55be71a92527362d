/*
 * Runs the checkout step for one order. It loads the order's payment info, shows the price, the
 * balance and a countdown to expiry, and lets the user pay by Alipay, WeChat or account balance.
 * The order id comes from the launching intent and is reused as the request parameter, the
 * third-party pay argument and the extra passed to the order detail screen. Third-party payments
 * report back through the "PayResult" RxBus event, and balance payments through the HTTP callback.
 * In both cases the screen moves to BeltResultActivity when the intent's "type" is "2", otherwise
 * to OrderDetailActivity, and then closes.
 */
package com.quavedex.mutual.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.MyOrderActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.pay.PayPresenter;
import com.quavedex.mutual.rxbusinfo.PayResultEvent;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.view.SelectPaymentView;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PaymentActivity extends BaseNewActivity {
    @BindView(R.id.ll_submit_pay)
    LinearLayout ll_submit_pay;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_pay_amount)
    TextView tv_pay_amount;
    @BindView(R.id.tv_pay_balance)
    TextView tv_pay_balance;
    /**
     * Set only by the SelectPaymentView callback, so a user who never picks a mode pays with
     * Alipay. onClick treats any value other than 0 or 1 as balance payment.
     */
    private int paytype = 0;//0:支付宝  1:微信支付 2.余额支付
    private SelectPaymentView payment;
    /**
     * Cancelled in onDestroy so that onFinish cannot toast and finish a screen that is already
     * gone.
     */
    private CountDownTimer timer;
    /**
     * May be null if the intent lacks the extra. It is still sent as is to every request and
     * forwarded to OrderDetailActivity.
     */
    private String orderId;
    PayPresenter payPresenter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_payment);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribes again on every resume, for example when returning from the payment app. The
        // handler removes the subscription after any event, so each resume handles at most one
        // result.
        RxBus.getInstance().toObserverableChildThread("PayResult", new RxBusResult() {
            @Override
            public void onRxBusResult(Object o) {
                PayResultEvent eventInfo = (PayResultEvent) o;
                showToast(eventInfo.msg);
                // Only isSucc == 0 moves on. Any other value just shows the event's message and
                // leaves the user on this screen to retry.
                if (eventInfo.isSucc == 0) {
                    // Type "2" goes to BeltResultActivity without the order id. Every other type,
                    // including a missing one, goes to the order detail for orderId.
                    if("2".equals(getIntent().getStringExtra("type"))){
                        startActivity(new Intent().setClass(PaymentActivity.this, BeltResultActivity.class));
                    }else{
                        startActivity(new Intent().putExtra("orderId", orderId).setClass(PaymentActivity.this, OrderDetailActivity.class));
                    }
                    finish();
                }

                // Runs for failed results too. After a failure nothing is listening until the next
                // onResume subscribes again.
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
    public void beforeInitView() {
        orderId = getIntent().getStringExtra("orderId");
        setTitleText(getResources().getString(R.string.payment_title));
        // Created before initView so that the submit click and the pay callbacks always have a
        // presenter.
        payPresenter = new PayPresenter(this);
    }

    @Override
    public void initView() {
        payment = (SelectPaymentView) findViewById(R.id.payment);
        // The view reports the chosen mode; only the latest choice is kept and read at submit
        // time.
        payment.setOnSelectPaymentListener(new SelectPaymentView.SelectPaymentListener() {
            @Override
            public void onResult(int mode) {
                paytype = mode;
            }
        });
        // The title-bar back button shows the same confirmation as the hardware back key. The
        // first button's listener is empty, so "再想想" only closes the dialog.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogUtil(PaymentActivity.this).showConfirmDialog("取消支付", "您距离理想中的段位只差最后一步，确定离开么？", "再想想", "去意已决",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                startActivity(new Intent().setClass(PaymentActivity.this, MyOrderActivity.class));
                            }
                        });
            }
        });
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // One callback serves every request this screen sends, so the response URL decides which
        // branch handles it.
        if (Constant.PAY_INFO.equals(result.getUrl())) {
            OrderPayInfoBean orderPayInfoBean = JsonUtil.json2Entity(result.getResult().toString(), OrderPayInfoBean.class);
            // The timeout is passed straight to CountDownTimer, so it is read as milliseconds,
            // ticking once per second.
            timer = new CountDownTimer(orderPayInfoBean.getOrderInfo().getTimeout(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast binds before the division: 65500 ms becomes 65500, then 65 seconds,
                    // shown as "01:05".
                    int second = (int) millisUntilFinished / 1000;
                    tv_time.setText(getTime(second));

                }

                @Override
                public void onFinish() {
                    showToast("订单已失效，请重新下单");
                    finish();
                }
            }.start();
            // The price is shown unformatted after the ￥ sign, unlike the balance, which goes
            // through MoneyFormatUtil.
            tv_pay_amount.setText("￥"+orderPayInfoBean.getOrderInfo().getPrice());
            // The balance label is filled only when the response's "balance" string is non-empty;
            // otherwise the layout's default text stays.
            if (!StringUtil.isEmpty(result.getResult().get("balance").getAsString())) {
                tv_pay_balance.setText("(余额:"+MoneyFormatUtil.getDf(result.getResult().get("balance").getAsDouble())+")");
            }
        } else if (Constant.WEIXIN_PAY.equals(result.getUrl())) {
            // WeChat and Alipay responses go to PayPresenter with a channel tag. Their outcome
            // returns later through the "PayResult" event, not here.
            payPresenter.payCallback(result, "WX");
        } else if (Constant.ALI_PAY.equals(result.getUrl())) {
            payPresenter.payCallback(result, "ALI");
        }else if(Constant.BALANCE_PAY.equals(result.getUrl())){
            // A balance payment finishes within this request, so it routes exactly like a
            // successful RxBus result.
            if("2".equals(getIntent().getStringExtra("type"))){
                startActivity(new Intent().setClass(PaymentActivity.this, BeltResultActivity.class));
            }else{
                startActivity(new Intent().putExtra("orderId", orderId).setClass(PaymentActivity.this, OrderDetailActivity.class));
            }
            finish();
        }
    }

    //计时器格式化方法
    public static String getTime(int second) {
        // Below an hour the result is "mm:ss", and from an hour up it is "HH时MM分SS秒". For example,
        // 5 gives "00:05", 125 gives minute 2 and second 5, so "02:05", and 3725 gives hour 1,
        // minute 2 and second 5, so "01时02分05秒".
        String time;
        if (second < 10) {
            time = "00:0" + second;
        } else if (second < 60) {
            time = "00:" + second;
        } else if (second < 3600) {
            int minute = second / 60;
            // Leaves only the seconds past the whole minutes, 0 to 59.
            second = second - minute * 60;
            if (minute < 10) {
                if (second < 10) {
                    time = "0" + minute + ":0" + second;
                } else {
                    time = "0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    time = minute + ":0" + second;
                } else {
                    time = minute + ":" + second;
                }
            }
        } else {
            int hour = second / 3600;
            int minute = (second - hour * 3600) / 60;
            second = second - hour * 3600 - minute * 60;
            if (hour < 10) {
                if (minute < 10) {
                    if (second < 10) {
                        // The left operand is already a String, so "+ 0 +" appends the digit "0"
                        // as zero padding rather than adding numbers.
                        time = "0" + hour + "时" + 0 + minute + "分" + 0 + second + "秒";
                    } else {
                        time = "0" + hour + "时" + 0 + minute + "分" + second + "秒";
                    }
                } else {
                    if (second < 10) {
                        time = "0" + hour + "时" + minute + "分" + 0 + second + "秒";
                    } else {
                        time = "0" + hour + "时" + minute + "分" + second + "秒";
                    }
                }
            } else {
                if (minute < 10) {
                    if (second < 10) {
                        // Hours of 10 or more are printed unpadded; 36005 seconds gives
                        // "10时00分05秒".
                        time = hour + "时" + 0 + minute + "分" + 0 + second + "秒";
                    } else {
                        time = hour + "时" + 0 + minute + "分" + second + "秒";
                    }
                } else {
                    if (second < 10) {
                        time = hour + "时" + minute + "分" + 0 + second + "秒";
                    } else {
                        time = hour + "时" + minute + "分" + second + "秒";
                    }
                }
            }
        }
        return time;
    }

    @Override
    public void afterInitView() {
        // The only request sent on entry; its response builds the price, balance and timer in
        // onRequestSuccessful.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public String getRequestURL() {
        return Constant.PAY_INFO;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Used both for the pay-info request and for the balance-pay request, so both carry only
        // the order id.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        return map;
    }

    @Override
    public void bindListener() {
        // The activity itself handles the click; its onClick picks the payment channel.
        ll_submit_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_submit_pay:
                // Reads paytype at click time, so a change made after an earlier failed attempt
                // takes effect on the next submit.
                if (paytype == 1) {
                    payPresenter.toGetWXpayInfo(orderId);
                } else if (paytype == 0) {
                    payPresenter.toGetAlipayInfo(orderId);
                }else {
                    getHttpPresenter().sendRequest(Constant.BALANCE_PAY, getRequestParams());
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish does not run; leaving happens
        // only through the dialog. Other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogUtil(PaymentActivity.this).showConfirmDialog("取消支付", "您距离理想中的段位只差最后一步，确定离开么？", "再想想", "去意已决",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishes before starting the order list, so this screen is not left
                            // beneath it.
                            finish();
                            startActivity(new Intent().setClass(PaymentActivity.this, MyOrderActivity.class));
                        }
                    });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the countdown with the screen so its ticks stop touching the views after
        // destruction.
        super.onDestroy();
        // the timer exists only once the pay info has arrived
        if (timer != null) {
            timer.cancel();
        }
    }
}
