package com.prirevo.commonlibrary.net.okhttp;

public interface IRequestCallBack {


    /**
     * 网络请求响应回调
     */

    void onHttpResponse();

    /**
     * RequestSuccessful
     *
     * @param result
     */
    void onRequestSuccessful(Result result);

    /**
     * Request fail
     *
     * @param result
     */
    void onRequestFailed(Result result);

    void onAuthorFailed(Result result);
}
