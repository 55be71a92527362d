/*
 * Keeps one shared entry point that hands each network call to one of two lazily built
 * HttpClientImpl instances. With no certificate set it uses a plain client; with one set it uses a
 * client pinned to that certificate. getDefault updates the certificate on every call, and each
 * operation then asks getClient which instance to use. A change of certificate drops the cached
 * pinned client, so the next call rebuilds it with the new trust.
 */
package com.prirevo.commonlibrary.net.okhttp;

import com.prirevo.commonlibrary.util.StringUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.InterruptedIOException;
import java.util.Map;

import okhttp3.Response;

public class HttpClientWrapper extends HttpClient {

    private HttpClient httpsClient;
    private HttpClient httpClient;
    private String certificate;

    public void setCertificate(String certificate) {
        // Only a non-empty certificate that differs from the current one is accepted. Example:
        // after "A" is set, "B" replaces it and resets the client, a repeated "A" does nothing,
        // and null or "" keeps "A", so the pinned mode cannot be switched off here.
        if (!StringUtil.isEmpty(certificate) && (StringUtil.isEmpty(this.certificate) || !this.certificate.equals(certificate))) {
            this.certificate = certificate;
            // Clearing the cached client makes getHttpsClient build a new HttpClientImpl with the
            // new certificate on its next use.
            httpsClient = null;
        }

    }

    private HttpClient getHttpsClient() throws IllegalAccessException {
        if (httpsClient == null) {
            // getClient already avoids this path when no certificate is set; the check covers
            // direct calls.
            if (StringUtil.isEmpty(certificate))
                throw new IllegalAccessException("Make sure the certificate is not null");
            httpsClient = new HttpClientImpl(certificate);
        }
        return httpsClient;
    }

    private HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new HttpClientImpl(null);
        }
        return httpClient;
    }

    public HttpClient getClient() throws IllegalAccessException {
        return StringUtil.isEmpty(certificate) ? getHttpClient() : getHttpsClient();
    }

    /**
     * Created eagerly; the constructors are private, so getDefault is the only way to reach it.
     */
    private static HttpClientWrapper instance = new HttpClientWrapper();

    private HttpClientWrapper() {
        this(null);
    }

    private HttpClientWrapper(String certificate) {
        this.certificate = certificate;
    }


    /**
     * Passing null leaves any certificate set earlier in place.
     */
    public static HttpClientWrapper getDefault() throws InterruptedIOException {
        return getDefault(null);
    }

    public static HttpClientWrapper getDefault(String certificate) {
        if (instance == null) {
            synchronized (HttpClientWrapper.class) {
                instance = new HttpClientWrapper(certificate);
            }
        }
        // Runs on every call, so the certificate argument takes effect even when the instance
        // already exists.
        instance.setCertificate(certificate);
        return instance;
    }


    @Override
    public void cancel(String tag) {
        // Failures, including a missing certificate, are printed and swallowed, so cancel never
        // throws.
        try {
            getClient().cancel(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The calls below synchronize on the wrapper, so only one of them runs at a time; a slow
     * syncExecute delays uploads and downloads that are waiting to start.
     */
    @Override
    public synchronized Response syncExecute(String url, Map<String, Object> params, String tag) throws Exception {
        return getClient().syncExecute(url, params, tag);
    }

    @Override
    public synchronized Response syncExecute2(String url, Map<String, Object> params, String tag) throws Exception {
        return getClient().syncExecute2(url, params, tag);
    }

    @Override
    public synchronized void upload(String url, Map<String, Object> params, Map<String, File> files, String tag, AsyncHttpResponseHandler responseHandler) throws Exception {
        getClient().upload(url, params, files, tag, responseHandler);
    }

    @Override
    public synchronized void download(String url, Map<String, Object> params, String tag, FileAsyncHttpResponseHandler responseHandler) throws Exception {
        getClient().download(url, params, tag, responseHandler);
    }
}
