/*
 * Shows a new-order notice that counts down 10 seconds, then opens OrderDetailActivity for the
 * orderId from the launching intent and closes itself; tapping the look view does the same at
 * once. A daemon Timer ticks once a second off the main thread and posts the seconds left, as
 * Message.what, to a Handler created on the main thread. That Handler updates the label or, at
 * zero, navigates. Both paths and onDestroy cancel the timer so no more ticks arrive.
 */
package com.quavedex.mutual.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.order.OrderDetailActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DialogActivity extends Activity {
    private String orderId = "";
    private TextView mOffTextView,look;
    private Timer mOffTime;
    private Handler mOffHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_new_order);
        initView();
    }
    private void initView() {
        orderId = getIntent().getStringExtra("orderId");
        mOffTextView = (TextView) findViewById(R.id.tv_count);
        look = (TextView) findViewById(R.id.look);
        mOffHandler = new Handler() {
            public void handleMessage(Message msg) {
                // what holds the seconds left; 0 means the countdown has run out.
                if(msg.what>0){
                    mOffTextView.setText("您有一笔新的订单("+msg.what+"s后自动跳转)");
                }else{
                    startActivity(new Intent().setClass(DialogActivity.this,OrderDetailActivity.class).putExtra("orderId", orderId));
                    mOffTime.cancel();
                    finish();
                }
                super.handleMessage(msg);
            }

        };

        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(DialogActivity.this,OrderDetailActivity.class).putExtra("orderId", orderId));
                mOffTime.cancel();
                finish();
            }
        });

        // Daemon timer, so its thread does not keep the process alive.
        mOffTime = new Timer(true);
        TimerTask tt = new TimerTask() {
            // Decremented before each send, so the first tick sends 9 and the tenth, 10 s in,
            // sends 0; it never drops below 0.
            int countTime = 10;
            @Override
            public void run() {
                if (countTime > 0) {
                    --countTime;
                }
                Message msg = new Message();
                msg.what = countTime;
                mOffHandler.sendMessage(msg);

            }
        };
        // First run after 1 s, then once every second.
        mOffTime.schedule(tt, 1000, 1000);



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed before the countdown ends (e.g. by Back): no jump comes later.
        mOffTime.cancel();
    }

}
