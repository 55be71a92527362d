// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served by any registry). QQ is
// not installed here, so every share reports to its listener at once, through onError, that it
// could not share; no QQ screen is opened, so there is never an activity result to hand back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** The error code reported when QQ is missing. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ未安装", "cannot share \"" + params.getString("title") + "\" (" + params.getString("targetUrl") + ") to QQ"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ未安装", "cannot share \"" + params.getString("title") + "\" (" + params.getString("targetUrl") + ") to Qzone"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
