/*
 * Sets up process-wide services when the app starts: a crash-log handler, an OSS client for
 * uploads, the cloud push channel and a chat connection listener. Other screens read the static
 * fields directly, so applicationContext, oss, endpoint and pushService hold nothing until
 * onCreate has run. Push registration is asynchronous, so isPushSuccess and the real device id
 * change only when its callback fires. The class also receives push alias results and owns the
 * logout sequence used by the settings screen.
 */
package com.quavedex.mutual;

import android.content.Intent;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.Error;
import com.prirevo.commonlibrary.constance.Path;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.log.ExceptionHandler;
import com.prirevo.commonlibrary.log.L;
import com.prirevo.commonlibrary.ui.BaseApplication;
import com.prirevo.commonlibrary.util.StringUtil;

/**
 * 应用入口：推送、OSS 上传客户端、崩溃日志
 */
public class MyApplication extends BaseApplication implements CommonCallback {

    /**
     * Set in onCreate. The static connection listener uses it to start activities, so it has no
     * activity of its own to start from.
     */
    public static MyApplication applicationContext;
    // OSS 服务地址，运行在本机时由 mutual.oss.endpoint 指向替身服务器
    public static String endpoint = System.getProperty("mutual.oss.endpoint", "oss-cn-hangzhou.aliyuncs.com");
    public static OSS oss;
    public static CloudPushService pushService;
    public static boolean isPushSuccess = false;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        new ExceptionHandler(this).init(Path.ERROR_LOG_PATH(this), true);
        oss = new OSSClient(this, "http://" + endpoint,
                new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET"));
        initPush();
        ChatClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * 聊天账号在其他设备登录或被删除：打开主界面并带上标记，由 BaseActivity 弹出对应的下线提示
     */
    private static final ChatClient.ConnectionListener connectionListener = new ChatClient.ConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int errorcode) {
            // Only these two codes lead to navigation; any other disconnect is ignored.
            // USER_REMOVED sets the extra "account_removed", and USER_LOGIN_ANOTHER_DEVICE sets
            // "kicked_by_change_password". FLAG_ACTIVITY_NEW_TASK is needed because the start
            // comes from the application context, not from an activity.
            if (errorcode == Error.USER_REMOVED || errorcode == Error.USER_LOGIN_ANOTHER_DEVICE) {
                applicationContext.startActivity(new Intent(applicationContext, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(errorcode == Error.USER_REMOVED ? "account_removed" : "kicked_by_change_password", true));
            }
        }
    };

    private void initPush() {
        // The factory must be initialised before getCloudPushService can hand out the service.
        PushServiceFactory.init(this);
        pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                isPushSuccess = true;
                // The device id comes from the push service only after registration succeeds.
                BaseUserInfo.getInstance().setDeviceid(pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                isPushSuccess = false;
                L.e("push", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // This runs right after register is called and does not wait for its callback. A null
        // device id therefore becomes an empty string until onSuccess stores the real one.
        if (BaseUserInfo.getInstance().getDeviceid() == null) {
            BaseUserInfo.getInstance().setDeviceid("");
        }
    }

    /**
     * 是否已登录
     */
    public boolean isUserLogin() {
        // Both the stored user info and the user id must be non-empty. If either one is missing,
        // the user counts as logged out.
        return !StringUtil.isEmpty(BaseUserInfo.getInstance().getuInfo())
                && !StringUtil.isEmpty(BaseUserInfo.getInstance().getUserId());
    }

    /**
     * 退出登录：清除登录信息，退出聊天，回到登录页
     */
    @Override
    public void logout() {
        // Local login data is cleared first, then the chat session ends, and then the login screen
        // opens.
        clearUserInfo();
        ChatClient.getInstance().logout(true, null);
        ActivityGoto.getInstance().gotoLoginActivity(this, true);
    }

    // 推送别名绑定结果
    @Override
    public void onSuccess(String response) {
        L.i("push", "alias: " + response);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        L.e("push", "alias failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
    }
}
