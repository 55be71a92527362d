// Stand-in for the Aliyun mobile push SDK (not served by any registry): the receiver an app
// extends to get pushes. CloudPushService broadcasts each push with action ACTION to this
// app's package; the app's subclass must be declared in the manifest with an intent-filter for
// that action. onReceive hands the push to the matching method, as the real receiver does.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONObject;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE";
    static final String EXTRA_EVENT = "event";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SUMMARY = "summary";
    static final String EXTRA_MAP = "extraMap";
    static final String EVENT_NOTIFICATION = "notification";
    static final String EVENT_OPENED = "opened";
    static final String EVENT_CLICKED_NO_ACTION = "clickedWithNoAction";
    static final String EVENT_MESSAGE = "message";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        Map<String, String> extraMap = (Map<String, String>) intent.getSerializableExtra(EXTRA_MAP);
        if (EVENT_NOTIFICATION.equals(event)) {
            onNotification(context, title, summary, extraMap);
        } else if (EVENT_OPENED.equals(event)) {
            onNotificationOpened(context, title, summary, new JSONObject(extraMap).toString());
        } else if (EVENT_CLICKED_NO_ACTION.equals(event)) {
            onNotificationClickedWithNoAction(context, title, summary, new JSONObject(extraMap).toString());
        } else if (EVENT_MESSAGE.equals(event)) {
            onMessage(context, new CPushMessage(title, summary));
        }
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onMessage(Context context, CPushMessage cPushMessage) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }
}
