/*
 * Runs an Alipay payment on a worker thread and hands the outcome to one listener through a
 * Handler. pay stores the listener, then a new thread calls PayTask.payV2 with the order string
 * and posts the returned map as a Message. handleMessage wraps that map in PayResult and reports
 * success only for status "9000". The listener is a single shared field, so a second pay call
 * before the first finishes replaces the listener that the first result reaches.
 */
package com.quavedex.mutual.pay.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayManager {

    private Activity activity;

    public AlipayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Created without a Looper, so it binds to the looper of the thread that constructs this
     * manager, and the listener runs there rather than on the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult(((Map<String, String>) msg.obj));
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
            if (listener != null) {
                listener.onPayed(TextUtils.equals(resultStatus, "9000"), resultStatus, payResult.getMemo());
            }
        }
    };

    /**
     * 支付宝支付业务
     *
     * @param orderInfo
     */
    public void pay(final String orderInfo, IOnPayedListener listener) {
        // An empty order string returns at once: no thread starts and the listener is never
        // called.
        if (TextUtils.isEmpty(orderInfo)) {
            return;
        }
        this.listener = listener;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private IOnPayedListener listener;

    public interface IOnPayedListener {
        public void onPayed(boolean isSucceed, String result, String errorMsg);
    }
}
