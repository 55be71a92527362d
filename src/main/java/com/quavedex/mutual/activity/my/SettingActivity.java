/*
 * Settings screen that clears the image cache, shows the app version and logs out. Logout takes
 * two steps: first a LOGOUT request to the server, then, only when it succeeds, the application's
 * logout clears local state and opens the login screen.
 */
package com.quavedex.mutual.activity.my;

import android.view.View;
import android.widget.TextView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.prirevo.commonlibrary.gilde.GlideCacheUtil;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.SysUtil;

import java.util.HashMap;

/**
 * 设置：清除缓存、当前版本、退出登录
 */
public class SettingActivity extends BaseNewActivity {

    private TextView tv_setting_cache;
    private TextView tv_setting_version;
    private View btn_logout;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setting);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.setting_title));
    }

    @Override
    public void initView() {
        tv_setting_cache = (TextView) findViewById(R.id.tv_setting_cache);
        tv_setting_version = (TextView) findViewById(R.id.tv_setting_version);
        btn_logout = findViewById(R.id.btn_logout);
        // For example, version 1.2.0 shows as "v1.2.0".
        tv_setting_version.setText("v" + SysUtil.getAppVersion());
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        tv_setting_cache.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_setting_cache:
                GlideCacheUtil.getInstance().clearImageAllCache(this);
                // The toast is shown right after the call; it does not wait for any completion
                // signal.
                showToast("缓存已清除");
                break;
            case R.id.btn_logout:
                displayLoading();
                // The logout request carries no parameters.
                getHttpPresenter().sendRequest(Constant.LOGOUT, new HashMap<String, Object>());
                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Local logout happens only after the server confirms. Nothing here logs out locally when
        // the request fails.
        if (Constant.LOGOUT.equals(r.getUrl())) {
            showToast(r.getrMessage());
            // 清除登录信息、退出聊天，回到登录页
            MyApplication.applicationContext.logout();
            // The login screen has already been opened by logout, so closing this screen does not
            // leave the user without one.
            finish();
        }
    }
}
