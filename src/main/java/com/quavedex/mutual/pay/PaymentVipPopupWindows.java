/*
 * Shows a full-screen payment popup with a countdown, the amount, an optional balance and a phone
 * field prefilled from SPUtil under "vip_phone". Submitting passes both the selected payment type
 * and the field's text to PaymentSubmit. For type 3, submit is refused with a toast unless the
 * field holds exactly 11 characters; otherwise the callback runs and the popup dismisses. The
 * constructor shows the popup itself, so callbacks are registered afterwards. Dimming uses the
 * shared alpha field, stepped on worker threads and applied through mHandler, and dismissal
 * cancels the countdown and starts the restore thread.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.MyOrderActivity;
import com.quavedex.mutual.bean.OrderPayInfoBean;
import com.quavedex.mutual.utils.CountDownTmeUtils;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.view.SelectVenuePaymentView;
import com.prirevo.commonlibrary.util.SPUtil;
import com.prirevo.commonlibrary.util.StringUtil;

public class PaymentVipPopupWindows extends PopupWindow {


    private static final String TAG = "PaymentPopupWindows";
    private Activity context;
    private View mView;
    private LinearLayout ll_submit_pay;
    private SelectVenuePaymentView payment;
    //倒计时
    private CountDownTimer timer;

    /**
     * Host window alpha shared by the fade threads. Each value is copied into a message, so the
     * handler applies the step as it was when sent.
     */
    float alpha = 1.0f;
    private PaymentSubmit paymentSubmit;
    /**
     * Defaults to 0 until SelectVenuePaymentView reports a choice. The type 3 phone check is
     * therefore skipped if the user never selects a type.
     */
    private int paytype = 0;

    TextView tv_time, tv_pay_balance;
    /**
     * Its text goes to the callback on every submit, whatever payment type is selected.
     */
    private EditText et_vip_pay;

    public PaymentVipPopupWindows(final Activity context, View view, OrderPayInfoBean orderPayInfo, String balance, String payamount, final boolean IsFinish) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // 加载popupWindow的布局文件
        mView = inflater.inflate(R.layout.activity_vip_payment,
                null);
        tv_time = (TextView) mView.findViewById(R.id.tv_time);
        et_vip_pay = (EditText) mView.findViewById(R.id.et_vip_pay);
        TextView tv_pay_amount = (TextView) mView.findViewById(R.id.tv_pay_amount);
        tv_pay_amount.setText("￥" + payamount);
        ImageView iv_close_pay = (ImageView) mView.findViewById(R.id.iv_close_pay);
        // Prefills the field from the stored "vip_phone" value, with "" passed as the default.
        et_vip_pay.setText(SPUtil.get("vip_phone", "vip_phone", "",context));
        // Each setSoftInputMode call replaces the previous mode, so only SOFT_INPUT_ADJUST_RESIZE
        // stays in effect. The popup is resized when the keyboard opens instead of being covered.
        this.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //倒计时
        timer = new CountDownTimer(orderPayInfo.getOrderInfo().getTimeout(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast happens before the division and the division truncates: 59,500 ms left
                // shows as 59 seconds.
                tv_time.setText(CountDownTmeUtils.getTime((int) millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Expiry finishes the host activity, not just the popup.
                context.finish();
            }
        }.start();
        //提交
        ll_submit_pay = (LinearLayout) mView.findViewById(R.id.ll_submit_pay);
        //支付选择
        payment = (SelectVenuePaymentView) mView.findViewById(R.id.payment);
        tv_pay_balance = (TextView) payment.findViewById(R.id.tv_pay_balance);

        payment.setOnSelectPaymentListener(new SelectVenuePaymentView.SelectPaymentListener() {
            @Override
            public void onResult(int num) {
                paytype = num;

            }
        });

        // An empty balance leaves the label untouched. A non-empty value that is not a number
        // throws NumberFormatException out of the constructor.
        if (!StringUtil.isEmpty(balance)) {
            tv_pay_balance.setText("(余额:" + MoneyFormatUtil.getDf(Double.parseDouble(balance)) + ")");
        }
        ll_submit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked, not the characters. With type 3, a 10-character
                // entry shows the toast and nothing is submitted, while any 11 characters pass.
                if (paytype == 3 && et_vip_pay.getText().length() != 11) {
                    Toast.makeText(context, "请输入会员卡手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // With no callback registered, the popup neither reports nor dismisses.
                    if (paymentSubmit != null) {
                        paymentSubmit.onResult(paytype, et_vip_pay.getText().toString());
                        dismiss();
                    }
                }
            }
        });

        iv_close_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With IsFinish, closing opens MyOrderActivity with CLEAR_TOP and finishes the
                // host before the popup dismisses.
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
        this.setFocusable(true);

        // Unlike the plain popup, IsFinish does not change focus here. The popup always takes
        // focus, which the phone field needs for keyboard input, and it ignores outside taps.
        this.setOnDismissListener(new poponDismissListener());
        this.setOutsideTouchable(false);

        this.setBackgroundDrawable(new BitmapDrawable());

        // The same pair is set again, and again the later ADJUST_RESIZE overwrites
        // STATE_UNCHANGED.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A newly built popup is not yet showing, so this shows it at the bottom of the anchor's
        // window.
        if (!isShowing()) {
            // 在底部显示popupwindow
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }

        //背景变灰
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Steps alpha down by 0.01 about every 4 ms until it reaches 0.5, roughly 50
                // steps. mHandler already exists because field initialisers run before this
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
        void onResult(int paytype, String vip_phone);
    }

    /**
     * Bound to the looper of the constructing thread, because no Looper is passed. Alpha changes
     * therefore run on that thread rather than on the worker threads.
     */
    Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Unboxes the Float snapshot that the sender stored in msg.obj.
                    backgroundAlpha((float) msg.obj);
                    break;

            }
        }

    };

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Adjusts the host Activity's window behind the popup. Lower lp.alpha makes it more
        // translucent, and FLAG_DIM_BEHIND is added on every call.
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
                    // Raises alpha back toward 1.0 in 0.01 steps from wherever the dim loop
                    // stopped.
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
                        dismiss();
                    }

                }
            }).start();
        }

    }

}
