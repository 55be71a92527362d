/*
 * Wraps a WebView and a ProgressBar inflated from my_webview, and configures the WebView once in
 * init. The WebViewClient shows or hides the bar when a page starts and hides it when the page
 * finishes, while the WebChromeClient feeds loading progress into it. Callers drive navigation
 * through loadUrl, canGoBack and goBack, and call destroy when done with the view. Only the
 * constructors that take an AttributeSet call init; the one-argument constructor leaves contentWv
 * and loddingBar null.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavedex.mutual.R;

public class MyWebView extends RelativeLayout {
    protected WebView contentWv;
    protected ProgressBar loddingBar;
    private View root;// 布局
    private boolean isShowLoddingBar = true;// 是否显示加载动画

    private Context context;

    public MyWebView(Context context) {
        super(context);
        this.context = context;
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's views to this layout and returns this,
        // so the lookups below search those children.
        root = inflate(context, R.layout.my_webview, this);
        contentWv = (WebView) root.findViewById(R.id.my_wv_content_webview);
        loddingBar = (ProgressBar) root
                .findViewById(R.id.my_wv_lodding_progressbar);
        configWebView();
    }

    private void configWebView() {
        WebSettings settings = contentWv.getSettings();
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Built-in zoom is on but its on-screen buttons are hidden, which leaves pinch zoom as the
        // way to zoom.
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应屏幕大小
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);// 图片加载
        contentWv.setWebViewClient(new WebViewClient() {
            @Override
            // 证书错误时取消加载
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // isShowLoddingBar decides whether the bar appears for each new page; it is
                // private and set only at its declaration.
                if (loddingBar != null)
                    if (isShowLoddingBar) {
                        loddingBar.setVisibility(View.VISIBLE);
                    } else {
                        loddingBar.setVisibility(View.GONE);
                    }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loddingBar != null)
                    loddingBar.setVisibility(View.GONE);
            }
        });

        contentWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum
                // of 100.
                if (loddingBar != null)
                    loddingBar.setProgress(newProgress);
            }
        });

    }

    /**
     * Requires loddingBar to be non-null, that is, a view built through a constructor that calls
     * init.
     */
    protected void setLoddingBarStatus(boolean isShow) {
        loddingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected WebSettings getWebSettings() {
        return contentWv.getSettings();
    }

    public WebView getContentWv() {
        return contentWv;
    }

    public ProgressBar getLoddingBar() {
        return loddingBar;
    }

    /**
     * Child views are removed before WebView.destroy; the WebView must not be used after this
     * call.
     */
    public void destroy() {
        if (contentWv != null) {
            contentWv.removeAllViews();
            contentWv.destroy();
        }
    }

    /**
     * Does nothing when the view was built without an AttributeSet, since contentWv is then null.
     */
    public void loadUrl(String url) {
        if (contentWv != null) {
            contentWv.loadUrl(url);
        }
    }

    /**
     * Like goBack, this relies on contentWv having been created by init.
     */
    public boolean canGoBack() {
        return contentWv.canGoBack();
    }

    public void goBack() {
        contentWv.goBack();
    }

}
