/*
 * Collects a nickname and sex after first login and submits them to UPDATA_INFO. getRequestURL and
 * getRequestParams supply the URL and fields, onClick checks the nickname before sending, and
 * onRequestSuccessful stores the returned user info. After that it replaces the whole task with
 * MainActivity.
 */
package com.quavedex.mutual.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.UserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：首次登录后填写昵称和性别，完成后进入首页
 */
public class RegisterActivity extends BaseNewActivity {

    private EditText et_register_nickname;
    private RadioGroup rg_register_sex;
    private View btn_register;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_register);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.register_title));
    }

    @Override
    public void initView() {
        et_register_nickname = (EditText) findViewById(R.id.et_register_nickname);
        rg_register_sex = (RadioGroup) findViewById(R.id.rg_register_sex);
        btn_register = findViewById(R.id.btn_register);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        btn_register.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        return Constant.UPDATA_INFO;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", et_register_nickname.getText().toString().trim());
        // The boy button maps to "1". Anything else, including no selection, maps to "0".
        params.put("sex", rg_register_sex.getCheckedRadioButtonId() == R.id.rb_register_boy ? "1" : "0");
        return params;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_register) {
            // Trimmed first, so input made only of spaces counts as empty and nothing is sent.
            if (StringUtil.isEmpty(et_register_nickname.getText().toString().trim())) {
                showToast("请输入昵称");
            } else {
                displayLoading();
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Responses for other URLs are left to the base class.
        if (getRequestURL().equals(r.getUrl())) {
            // The returned profile is stored before MainActivity starts, so the next screen reads
            // the submitted nickname and sex.
            JsonUtil.json2Entity(r.getResult().toString(), UserInfo.class).commit();
            // 登录页也一并关闭
            startActivity(new Intent().setClass(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // The task is already cleared, so this only ends this instance.
            finish();
        }
    }
}
