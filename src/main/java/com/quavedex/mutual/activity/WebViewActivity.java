package com.quavedex.mutual.activity;

import com.quavedex.mutual.BaseNewActivity;

// SKELETON: placeholder so the build compiles; the job that owns this screen writes it.
public class WebViewActivity extends BaseNewActivity {
    @Override
    public void setContentLayout() {
    }

    @Override
    public void beforeInitView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void afterInitView() {
    }

    @Override
    public void bindListener() {
    }
}
