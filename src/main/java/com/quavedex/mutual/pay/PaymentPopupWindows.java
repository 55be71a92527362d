/*
 * Shows a full-screen payment popup over an Activity, with the amount, an optional formatted
 * balance and a countdown, and lets the user pick a payment type. Tapping the submit row reports
 * that type to a registered PaymentSubmit. The constructor builds and shows the popup at once, so
 * callers register the callback afterwards through PaymentSubmit(...). Dimming and restoring share
 * the alpha field: worker threads step it and post each value to mHandler, which applies it
 * through backgroundAlpha. Dismissing cancels the countdown and fades the window back.
 */
package com.quavedex.mutual.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.MyOrderActivity;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.utils.CountDownTmeUtils;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.view.SelectPaymentView;
import com.prirevo.commonlibrary.util.StringUtil;

public class PaymentPopupWindows extends PopupWindow {


    private static final String TAG = "PaymentPopupWindows";
    private Activity context;
    private View mView;
    private LinearLayout ll_submit_pay;
    private SelectPaymentView payment;
    //倒计时
    private CountDownTimer timer;

    /**
     * Host window alpha shared by the fade threads. Each step is copied into a message, so the
     * handler applies the value from the moment the message was sent.
     */
    float alpha = 1.0f;
    private PaymentSubmit paymentSubmit;
    /**
     * Last type reported by SelectPaymentView. It stays 0 if the user never picks one, and submit
     * then passes 0.
     */
    private int paytype = 0;

    TextView tv_time, tv_pay_balance;

    /**
     * view is only the anchor for showAtLocation. orderPayInfo supplies the countdown length.
     * IsFinish selects both the close behaviour and the focus mode.
     */
    public PaymentPopupWindows(final Activity context, View view, OrderPayInfoBean orderPayInfo, String balance, String payamount, final boolean IsFinish) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // 加载popupWindow的布局文件
        mView = inflater.inflate(R.layout.activity_payment,
                null);
        tv_time = (TextView) mView.findViewById(R.id.tv_time);
        TextView tv_pay_amount = (TextView) mView.findViewById(R.id.tv_pay_amount);
        tv_pay_amount.setText("￥" + payamount);
        ImageView iv_close_pay = (ImageView) mView.findViewById(R.id.iv_close_pay);
        //倒计时
        timer = new CountDownTimer(orderPayInfo.getOrderInfo().getTimeout(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The long is cast to int before dividing, and integer division truncates: 59,500
                // ms left gives 59 seconds for CountDownTmeUtils to format.
                tv_time.setText(CountDownTmeUtils.getTime((int) millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // On expiry the whole host activity is finished, not just the popup.
                context.finish();
            }
        }.start();
        //提交
        ll_submit_pay = (LinearLayout) mView.findViewById(R.id.ll_submit_pay);
        //支付选择
        payment = (SelectPaymentView) mView.findViewById(R.id.payment);
        tv_pay_balance = (TextView) payment.findViewById(R.id.tv_pay_balance);
        payment.setOnSelectPaymentListener(new SelectPaymentView.SelectPaymentListener() {
            @Override
            public void onResult(int num) {
                paytype = num;
            }
        });

        // An empty balance leaves the label as the layout has it. A non-empty value must parse as
        // a double, or NumberFormatException escapes the constructor.
        if (!StringUtil.isEmpty(balance)) {
            tv_pay_balance.setText("(余额:" + MoneyFormatUtil.getDf(Double.parseDouble(balance)) + ")");
        }
        ll_submit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit only reports the selected type and leaves the popup open. With no
                // callback registered, the tap does nothing.
                if (paymentSubmit != null) {
                    paymentSubmit.onResult(paytype);
                }

            }
        });
        iv_close_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With IsFinish, closing goes to MyOrderActivity. CLEAR_TOP removes activities
                // above an existing instance of it, and the host is finished as well.
                if (IsFinish) {
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    context.finish();
                }
                dismiss();
            }
        });

        // 设置popupWindow的View
        this.setContentView(mView);
        // 设置popupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popupWindow弹出窗体可点击
        if (IsFinish) {
            // In IsFinish mode the popup does not take focus and taps outside it may dismiss it.
            // Otherwise it takes focus and ignores outside taps.
            this.setFocusable(false);
            this.setOutsideTouchable(true);//设置点击外部隐藏popuwindow
        } else {
            this.setFocusable(true);
            this.setOutsideTouchable(false);
        }

        // 设置popupWindow弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置popupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation);

        this.setOnDismissListener(new poponDismissListener());
        // The popup is shown at the bottom of the anchor's window before the dim thread starts.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //背景变灰
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Lowers alpha by 0.01 about every 4 ms until it reaches 0.5, roughly 50 steps or
                // 200 ms. mHandler already exists here because field initialisers run before the
                // constructor body.
                while (alpha > 0.5f) {
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    //每次减少0.01，精度越高，变暗的效果越流畅
                    alpha -= 0.01f;
                    msg.obj = alpha;
                    mHandler.sendMessage(msg);
                }

            }
        }).start();
    }

    public void PaymentSubmit(PaymentSubmit paymentSubmit) {
        this.paymentSubmit = paymentSubmit;

    }

    public interface PaymentSubmit {
        void onResult(int paytype);
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the popup.
     * Window attributes are then changed on that thread rather than on the fade threads.
     */
    Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj holds a boxed Float, which this cast unboxes.
                    backgroundAlpha((float) msg.obj);
                    break;

            }
        }

    };

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the host Activity's window, not the popup's. Lowering lp.alpha makes the screen
        // behind the popup translucent, and FLAG_DIM_BEHIND is added again on every call.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    class poponDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            // A closed popup's countdown no longer closes the host activity.
            timer.cancel();
            //在dismiss中恢复透明度
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Raises alpha in 0.01 steps until it is at least 1.0, starting from wherever
                    // the dim loop left it.
                    while (alpha < 1.0f) {
                        try {
                            Thread.sleep(4);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1;
                        //每次增加0.01，精度越高，恢复的效果越流畅
                        alpha += 0.01f;
                        msg.obj = alpha;
                        mHandler.sendMessage(msg);
                    }

                }
            }).start();
        }

    }

}
