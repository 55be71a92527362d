/*
 * Handles an incoming broadcast: it returns at once unless the chat client has logged in before,
 * then reads the from, type and to extras and writes a debug log entry.
 */
package com.quavedex.mutual.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.util.EMLog;

/**
 * 广播接受器
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //接收环信推送
        if(!ChatClient.getInstance().isLoggedInBefore()){
            return ;
        }
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        String to = intent.getStringExtra("to");
        EMLog.d("callreceiver", "app receiver");
    }
}
