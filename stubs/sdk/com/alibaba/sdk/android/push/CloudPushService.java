// Stand-in for the Aliyun mobile push SDK (not served by any registry): the push service of
// this device (get it from noonesdk.PushServiceFactory). The device id is made once per install
// and kept in the app's preferences; aliases are kept in memory. Callbacks run at once on the
// calling thread; a null callback is allowed.
// In place of the push server, sendNotification / openNotification / clickNotification /
// sendMessage hand a push to this app's MessageReceiver (by broadcast, see MessageReceiver),
// once register has been called.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private final Context context;
    private final String deviceId;
    private final Set<String> aliases = new LinkedHashSet<String>();
    private boolean registered;

    /** Made by PushServiceFactory.init. */
    public CloudPushService(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
    }

    public void register(Context context, CommonCallback callback) {
        registered = true;
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void addAlias(String alias, CommonCallback callback) {
        synchronized (aliases) {
            aliases.add(alias);
        }
        if (callback != null) {
            callback.onSuccess(alias);
        }
    }

    /** An empty or null alias removes every alias of this device. */
    public void removeAlias(String alias, CommonCallback callback) {
        synchronized (aliases) {
            if (TextUtils.isEmpty(alias)) {
                aliases.clear();
            } else {
                aliases.remove(alias);
            }
        }
        if (callback != null) {
            callback.onSuccess(alias);
        }
    }

    /** Answers the aliases of this device, joined by ",". */
    public void listAliases(CommonCallback callback) {
        synchronized (aliases) {
            callback.onSuccess(TextUtils.join(",", aliases));
        }
    }

    /** A notification arrives: MessageReceiver.onNotification. */
    public void sendNotification(String title, String summary, Map<String, String> extraMap) {
        deliver(MessageReceiver.EVENT_NOTIFICATION, title, summary, extraMap);
    }

    /** The user taps a notification: MessageReceiver.onNotificationOpened (extras as JSON). */
    public void openNotification(String title, String summary, Map<String, String> extraMap) {
        deliver(MessageReceiver.EVENT_OPENED, title, summary, extraMap);
    }

    /** The user taps a notification that has no open action: MessageReceiver.onNotificationClickedWithNoAction. */
    public void clickNotification(String title, String summary, Map<String, String> extraMap) {
        deliver(MessageReceiver.EVENT_CLICKED_NO_ACTION, title, summary, extraMap);
    }

    /** A pass-through message arrives: MessageReceiver.onMessage. */
    public void sendMessage(String title, String content) {
        deliver(MessageReceiver.EVENT_MESSAGE, title, content, null);
    }

    private void deliver(String event, String title, String summary, Map<String, String> extraMap) {
        if (!registered) {
            return;
        }
        context.sendBroadcast(new Intent(MessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(MessageReceiver.EXTRA_EVENT, event)
                .putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_SUMMARY, summary)
                .putExtra(MessageReceiver.EXTRA_MAP, extraMap == null ? null : new HashMap<String, String>(extraMap)));
    }
}
