/*
 * Shows a web page in MyWebView. The "title" extra goes to the title bar, and the "url" extra is
 * loaded as soon as the view is found. Back first walks the page history and leaves the screen
 * only when there is nothing to go back to. The web view is destroyed along with the activity.
 */
package com.quavedex.mutual.activity;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.view.MyWebView;

/**
 * 网页：标题栏显示传入的 title，MyWebView 中加载传入的 url
 */
public class WebViewActivity extends BaseNewActivity {

    private MyWebView webView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_webview);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getIntent().getStringExtra("title"));
    }

    @Override
    public void initView() {
        webView = (MyWebView) findViewById(R.id.my_webview);
        // The URL is taken straight from the extra, with no check, before any listener is bound.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onBackPressed() {
        // 网页内有上一页时先回到上一页
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is assigned in initView, so this relies on initView having run before the
        // activity is destroyed.
        webView.destroy();
        super.onDestroy();
    }
}
