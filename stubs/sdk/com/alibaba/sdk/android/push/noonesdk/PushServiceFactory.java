// Stand-in for the Aliyun mobile push SDK (not served by any registry): where an Application
// gets the push service: PushServiceFactory.init(context) once per process start (each call
// starts a fresh service for that context), then getCloudPushService() and
// register(context, callback) on it.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        service = new CloudPushService(context);
    }

    /** The service made by init, or null before it. */
    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}
