/*
 * Logs a user in with a phone number and an SMS captcha. The login button is enabled only while
 * the phone field holds exactly 11 characters and the captcha exactly 6. Requesting a captcha
 * starts a 60-second countdown on the obtain label. On a login response the phone, user id and
 * uInfo are cached, the push alias is rebound to the user id, and the chat client logs in on a
 * background thread. Code 100 leads to RegisterActivity and any other code to MainActivity. The
 * failure callback handles code 100 the same way it is handled on success.
 */
package com.quavedex.mutual.activity.my;

import android.content.Intent;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.chat.ChatClient;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.WebViewActivity;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.SPUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登入页面
 */
public class LoginActivity extends BaseNewActivity {

    @BindView(R.id.et_login_phone)
    EditText et_login_phone;
    @BindView(R.id.et_login_captcha)
    EditText et_login_captcha;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.tv_login_protocol)
    TextView tv_login_protocol;
    @BindView(R.id.tv_login_private)
    TextView tv_login_private;
    @BindView(R.id.tv_login_obtain)
    TextView tv_login_obtain;
    /**
     * Built in initView, started when a captcha is requested, and cancelled when the captcha
     * request fails and in onDestroy.
     */
    private CountDownTimer timer;

    static final int REFRESH_COMPLETE = 0X1112;

    /**
     * Countdown length in milliseconds: 60 × 1000 = 60,000, which is 60 seconds.
     */
    int Verification = 60 * 1000;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
        // The static push service may be null, so the alias is cleared only when it exists.
        if (MyApplication.pushService != null) {
            MyApplication.pushService.removeAlias("", null);
        }
        init();
        // An already logged-in user is forwarded to MainActivity with this intent's extras copied
        // over. finish() then removes the login screen from the back stack.
        if (MyApplication.applicationContext.isUserLogin()){
            startActivity(new Intent().setClass(this, MainActivity.class).putExtras(getIntent()));
            finish();
        }
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.login_text));
        // INVISIBLE hides the back button but keeps its space in the title bar.
        backBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getRequestURL() {
        return Constant.LOGIN;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // Phone and captcha are read from the fields when the request is built, so they match what
        // the user sees when pressing login.
        params.put("phone", et_login_phone.getText().toString());
        params.put("captcha", et_login_captcha.getText().toString());
        params.put("os", "android");
        // The channel comes from the app's manifest meta-data under that key.
        params.put("channel", Constant.getAppMetaData(this, "BaiduMobAd_CHANNEL"));
        // When push registration did not succeed, an empty deviceId is sent instead of calling the
        // push service.
        params.put("deviceId", MyApplication.isPushSuccess ? MyApplication.pushService.getDeviceId() : "");
        return params;
    }

    @Override
    public void initView() {

        //初始化倒计时
        timer = new CountDownTimer(Verification, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds are truncated by integer division: 59,400 ms left gives 59,400 /
                // 1000 = 59, shown as "59秒".
                tv_login_obtain.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                // Re-enabling the label lets the user request another code once the 60 seconds run
                // out.
                tv_login_obtain.setEnabled(true);
                tv_login_obtain.setText("获取验证码");
            }
        };

        //给登陆界面监听软键盘
        et_login_phone.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the tree, not only when the keyboard opens.
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Approximates the keyboard height as root height minus the bottom of the visible
                // frame, for example 1920 − 1100 = 820. The result is only logged.
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                Log.d("Keyboard Size", "Size: " + heightDiff);
                // Asks for a scroll as far as the full root height, which ScrollView clamps to its
                // maximum offset. This keeps the bottom of the form (the fields and button) above
                // the keyboard.
                scrollView.scrollTo(0,getWindow().getDecorView().getRootView().getHeight());
            }
        });

        //获取手机号码
        et_login_phone.setText(SPUtil.get("USERINFO_CACHE","phone","",this));
        // Needed because the cached phone is set before the text watcher exists, so that setText
        // does not trigger the check.
        isAllowedClicke();
        et_login_captcha.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                scrollView.scrollTo(0,getWindow().getDecorView().getRootView().getHeight());
            }
        });
        et_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to the phone rechecks whether the login button may be enabled.
                isAllowedClicke();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_login_captcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every captcha edit runs the same check, so the button follows both fields.
                isAllowedClicke();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void afterInitView() {

    }

    /*手机验证码是否已经输入完成*/
    private void isAllowedClicke() {
        // The check counts characters only: an 11-character phone with a 5-character captcha
        // leaves the button grey and disabled.
        if (et_login_phone.getText().toString().length() ==11 && et_login_captcha.getText().toString().length() ==6){
            btn_login.setBackgroundColor(getResources().getColor(R.color.text_red));
            btn_login.setTextColor(getResources().getColor(R.color.white));
            btn_login.setEnabled(true);
        }else {
            btn_login.setBackgroundColor(getResources().getColor(R.color.btn_text_color_bg));
            btn_login.setTextColor(getResources().getColor(R.color.btn_text_color));
            btn_login.setEnabled(false);
        }
    }

    @Override
    public void bindListener() {
        btn_login.setOnClickListener(this);
        tv_login_obtain.setOnClickListener(this);
        tv_login_protocol.setOnClickListener(this);
        tv_login_private.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccessful(final Result r) {
        super.onRequestSuccessful(r);
        // The server message is shown as a toast for every successful response, including the SMS
        // code request.
        showToast(r.getrMessage());
        if (getRequestURL().equals(r.getUrl())) {
            // Code 100 marks a phone with no account yet, so the user continues to registration
            // after the session is stored.
            if (r.getrCode() == 100) {
                //==100 走注册逻辑
                SPUtil.put("USERINFO_CACHE", "phone", et_login_phone.getText().toString(), this);
                BaseUserInfo.getInstance().setUInfo(r.getResult().get("uInfo").getAsString());
                BaseUserInfo.getInstance().setUserId(r.getResult().get("userId").getAsString());
                BaseUserInfo.getInstance().setPhone(et_login_phone.getText().toString());
                // commit() persists the user info set on the lines above, before the push alias is
                // built from getUserId().
                BaseUserInfo.getInstance().commit();
                if (MyApplication.isPushSuccess) {
                    MyApplication.pushService.removeAlias("", MyApplication.applicationContext);//解绑之前的别名
                    // The previous alias is removed first, so pushes go only to the alias built
                    // from the new user id.
                    MyApplication.pushService.addAlias(Constant.IS_DEV ? "push_" + BaseUserInfo.getInstance().getUserId(): "push_" + BaseUserInfo.getInstance().getUserId()+"_dev", MyApplication.applicationContext);//添加推送别名(推送到特定的人)
                }

                // The chat login runs on its own thread so it does not block the UI. r is final so
                // the Runnable can read the credentials.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        login(r.getResult().get("imAccount").getAsString(),r.getResult().get("imPwd").getAsString());
                    }
                }).start();
                // The login screen is not finished here, so going back from registration returns
                // to it.
                startActivity(new Intent().setClass(this, RegisterActivity.class));
            } else {
                //IM登录用到的
                //其余走登陆逻辑
                SPUtil.put("USERINFO_CACHE", "phone", et_login_phone.getText().toString(), this);
                BaseUserInfo.getInstance().setUInfo(r.getResult().get("uInfo").getAsString());
                BaseUserInfo.getInstance().setUserId(r.getResult().get("userId").getAsString());
                BaseUserInfo.getInstance().setPhone(et_login_phone.getText().toString());
                BaseUserInfo.getInstance().commit();
                startActivity(new Intent().setClass(this, MainActivity.class));

                // Only the regular login path caches the chat account and password under
                // "im_number".
                SPUtil.put("im_number", "im_id",r.getResult().get("imAccount").getAsString(), this);
                SPUtil.put("im_number", "im_pwd", r.getResult().get("imPwd").getAsString(),this);


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        login(r.getResult().get("imAccount").getAsString(),r.getResult().get("imPwd").getAsString());
                    }
                }).start();
                // finish() runs right after MainActivity is started, so back does not return to
                // the login form.
                finish();
                if (MyApplication.isPushSuccess) {
                    MyApplication.pushService.removeAlias("", MyApplication.applicationContext);//解绑之前的别名
                    MyApplication.pushService.addAlias(Constant.IS_DEV ? "push_" + BaseUserInfo.getInstance().getUserId(): "push_" + BaseUserInfo.getInstance().getUserId()+"_dev", MyApplication.applicationContext);//添加推送别名(推送到特定的人)
                }
            }
        } else if (Constant.SMS_CODE.equals(r.getUrl())) {

        }
    }

    /**
     * Only failures are reported, and only to the log. Success and progress are ignored and there
     * is no retry.
     */
    private void login(String uname,String upwd) {
        //IM消息
        ChatClient.getInstance().login(uname, upwd, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String error) {
                Log.e(TAG, "login fail,code:" + code + ",error:" + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @Override
    public void onRequestFailed(final Result r) {
        super.onRequestFailed(r);
        // The server can report code 100 through the failure callback. It gets the same session
        // caching, alias rebinding, chat login and registration navigation as on success.
        if (r.getrCode() == 100) {
            SPUtil.put("USERINFO_CACHE", "phone", et_login_phone.getText().toString(), this);
            BaseUserInfo.getInstance().setUInfo(r.getResult().get("uInfo").getAsString());
            BaseUserInfo.getInstance().setUserId(r.getResult().get("userId").getAsString());
            BaseUserInfo.getInstance().setPhone(et_login_phone.getText().toString());
            BaseUserInfo.getInstance().commit();
            if (MyApplication.isPushSuccess) {
                MyApplication.pushService.removeAlias("", MyApplication.applicationContext);
                MyApplication.pushService.addAlias("push_" + BaseUserInfo.getInstance().getUserId(), MyApplication.applicationContext);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    login(r.getResult().get("imAccount").getAsString(),r.getResult().get("imPwd").getAsString());
                }
            }).start();
            startActivity(new Intent().setClass(this, RegisterActivity.class));

        }else if (r.getUrl().equals(Constant.SMS_CODE)){
            timer.cancel();
            tv_login_obtain.setEnabled(true);
            tv_login_obtain.setText("获取验证码");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.tv_login_obtain:
                // The captcha is requested only for a non-empty, 11-character phone. Otherwise a
                // toast explains what is wrong and no request is sent.
                if (StringUtil.isEmpty(et_login_phone.getText().toString())) {
                    showToast("请输入手机号码");
                } else {
                    if (et_login_phone.getText().toString().length() == 11) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("phone", et_login_phone.getText().toString());
                        getHttpPresenter().sendRequest(Constant.SMS_CODE, params);
                        // The label stays disabled until the timer finishes or the SMS request
                        // fails, so repeated taps cannot send more requests meanwhile.
                        tv_login_obtain.setEnabled(false);
                        timer.start();
                    } else {
                        showToast("请输入正确的手机号");
                    }
                }
                break;
            case R.id.btn_login:
                // Shows the loading indicator before the login request is sent.
                displayLoading();
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
            case R.id.tv_login_protocol:
                // The terms and privacy pages both open in WebViewActivity, which receives a title
                // and a url extra.
                startActivity(new Intent().setClass(this, WebViewActivity.class)
                        .putExtra("title","服务条款")
                        .putExtra("url", "http://static.site.example/api/html/protocol.html"));
                break;
            case R.id.tv_login_private:
                startActivity(new Intent().setClass(this, WebViewActivity.class)
                        .putExtra("title","隐私策略")
                        .putExtra("url", "http://static.site.example/api/html/private.html"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        timer.cancel();
    }
}
