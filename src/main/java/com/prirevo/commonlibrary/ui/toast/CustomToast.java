/*
 * Shows one application-wide toast with a custom centred layout, reusing it across calls. All
 * state is static (the toast, a main-looper Handler and the hide runnable), and showToast is
 * synchronized on the class.
 */
package com.prirevo.commonlibrary.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevo.commonlibrary.R;
import com.prirevo.commonlibrary.util.StringUtil;

/**
 * 自定义Toast
 */

public class CustomToast {
    /**
     * One toast shared by all callers; hideToast cancels and clears it 2000 ms after the latest show.
     */
    private static android.widget.Toast mToast;
    private static Handler mHandler;
    private static Runnable hideToast = new Runnable() {
        @Override
        public void run() {
            // Clearing the reference makes the next showToast inflate a new toast.
            mToast.cancel();
            mToast = null;
        }
    };

    public synchronized static void showToast(final Context context, final String text) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        // Removing the pending hide before rescheduling extends the toast's lifetime: calls at 0
        // ms and 1500 ms hide it at 3500 ms.
        mHandler.removeCallbacks(hideToast);

        if (mToast == null && context != null && !StringUtil.isEmpty(text)) {
            View rootView = View.inflate(context, R.layout.custom_toast, null);
            TextView contentText = rootView.findViewById(R.id.content_text);
            contentText.setText(text);
            mToast = new android.widget.Toast(context);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(rootView);
            mToast.setDuration(android.widget.Toast.LENGTH_SHORT);
        } else if (mToast != null) {
            // An existing toast has its text replaced on the main thread; empty text keeps the old
            // message.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!StringUtil.isEmpty(text)) {
                        ((TextView) mToast.getView().findViewById(R.id.content_text)).setText(text);
                    }
                }
            });
        }
        // nothing to show when no toast exists and none could be created
        if (mToast == null) {
            return;
        }
        mHandler.postDelayed(hideToast, 2000);

        // show is called on every call that reaches here, including calls that only updated the
        // text.
        mToast.show();
    }
}
