/*
 * Defines the networking operations. Synchronous calls return an OkHttp Response. Upload and
 * download report to AsyncHttpClient handlers. Each request carries a tag that cancel later
 * matches.
 */
package com.prirevo.commonlibrary.net.okhttp;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

/**
 * Description:http的操作 okhttp lib的封装
 */

public abstract class HttpClient {


    public abstract void cancel(String tag);

    /**
     * syncExecute2 has the same signature; the implementation decides how the params map is
     * encoded.
     */
    public abstract Response syncExecute(String url, Map<String, Object> params, String tag) throws Exception;

    public abstract Response syncExecute2(String url, Map<String, Object> params, String tag) throws Exception;

    public abstract void upload(String url, Map<String, Object> params, Map<String, File> files, String tag, AsyncHttpResponseHandler responseHandler) throws Exception;

    public abstract void download(String url, Map<String, Object> params, String tag, FileAsyncHttpResponseHandler responseHandler) throws Exception;

}
