/*
 * Implements the networking operations with two lazily built clients: OkHttp for the blocking
 * calls and AsyncHttpClient for uploads and downloads. Callers pass a params map whose
 * Constant.HTTP_HEADER entry is a RequestHeader and whose Constant.HTTP_BODY entry is the payload.
 * syncExecute sends that payload as a form, syncExecute2 as JSON, and upload and download as
 * multipart or form parameters. When a certificate string is given, getSSLContext builds a trust
 * store holding only that certificate, and both clients use it. cancel looks for a matching tag in
 * OkHttp first and only then in the async client.
 */
package com.prirevo.commonlibrary.net.okhttp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirevo.commonlibrary.constance.Constant;
import com.prirevo.commonlibrary.log.L;
import com.prirevo.commonlibrary.util.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Description:基于 OkHttp 和 AsyncHttpClient 的请求实现，设置证书时只信任该证书
 */

public class HttpClientImpl extends HttpClient {

    /**
     * Content type for the JSON bodies built in syncExecute2.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Used only to serialise request bodies, for sending and for logging.
     */
    private Gson gsonBody = new Gson();
    /**
     * PEM-style certificate text. When it is null or empty, the clients use the platform's default
     * trust.
     */
    private String certificate;

    public HttpClientImpl() {
        this(null);
    }

    public HttpClientImpl(String certificate) {
        this.certificate = certificate;
    }

    /**
     * Built on first use by getAsynClient and then reused, including any headers added to it.
     */
    private AsyncHttpClient asynClient;


    public AsyncHttpClient getAsynClient() {
        if (asynClient == null) {
            asynClient = new AsyncHttpClient();
            // AsyncHttpClient takes milliseconds, so 25 seconds becomes 25 * 1000 = 25000 ms.
            asynClient.setTimeout(MAX_TIMEOUT * 1000);
            asynClient.setResponseTimeout(MAX_TIMEOUT * 1000);
            asynClient.setConnectTimeout(MAX_TIMEOUT * 1000);
            if (!StringUtil.isEmpty(certificate)) {
                // The certificate text is turned into a stream through an okio Buffer and fed to
                // getSSLContext.
                SSLContext sslContext = getSSLContext(new Buffer().writeUtf8(certificate).inputStream());
                SSLSocketFactory sslFactory = new SSLSocketFactory(sslContext);
                sslFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                asynClient.setSSLSocketFactory(sslFactory);
            }
        }
        return asynClient;
    }

    /**
     * Built once by getClient; the timeouts, cookies and trust settings are fixed from then on.
     */
    private OkHttpClient client;
    /**
     * Cookies keyed by host name, shared by every call made through this instance's OkHttp client.
     */
    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    /**
     * Seconds, applied to connect, read and write on both clients.
     */
    private final int MAX_TIMEOUT = 25;

    public OkHttpClient getClient() {

        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 设置超时时间
            builder.connectTimeout(MAX_TIMEOUT, TimeUnit.SECONDS);
            builder.writeTimeout(MAX_TIMEOUT, TimeUnit.SECONDS);
            builder.readTimeout(MAX_TIMEOUT, TimeUnit.SECONDS);
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                    // Each response replaces the host's whole cookie list instead of merging with
                    // it.
                    cookieStore.put(httpUrl.host(), list);
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                    List<Cookie> cookies = cookieStore.get(httpUrl.host());
                    // Returns an empty list rather than null when the host has no cookies.
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }
            });
            if (!StringUtil.isEmpty(certificate)) {
                // 证书固定时仍按平台默认方式校验主机名
                builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                // Trust comes from the single pinned certificate, and the hostname check above
                // still applies.
                builder.sslSocketFactory(getSSLContext(new Buffer().writeUtf8(certificate).inputStream()).getSocketFactory());
            }
            client = builder.build();
        }
        return client;
    }


    /**
     * A null or empty tag is ignored. Otherwise only the first matching OkHttp call is cancelled
     * and the method returns, so duplicate tags need repeated calls. The async client is reached
     * only when no OkHttp call matches.
     */
    @Override
    public void cancel(String tag) {
        if (tag == null || tag.length() == 0) {
            return;
        }
        List<Call> callList = getClient().dispatcher().runningCalls();
        if (callList != null) {
            for (Call call : callList) {
                // The tag is compared through String.valueOf, so the stored tag object is matched
                // by its string form.
                if (tag.equals(String.valueOf(call.request().tag()))) {
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                    return;
                }
            }
        }
        // Queued calls are searched only when no running call matched.
        callList = getClient().dispatcher().queuedCalls();
        if (callList != null) {
            for (Call call : callList) {
                if (tag.equals(String.valueOf(call.request().tag()))) {
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                    return;
                }
            }
        }
        // The second argument asks AsyncHttpClient to interrupt requests that are already in
        // progress.
        getAsynClient().cancelRequestsByTAG(tag, true);
    }

    /**
     * Sends a form-encoded POST and blocks until the reply arrives. Synchronized, so calls on one
     * instance run one at a time.
     */
    @Override
    public synchronized Response syncExecute(String url, Map<String, Object> params, String tag) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        builder.tag(tag);

        // Each HTTP_BODY value is sent as its toString form. Example: an Integer 5 is sent as "5".
        FormBody.Builder builderBody = new FormBody.Builder();
        if (params.get(Constant.HTTP_BODY) != null) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) params.get(Constant.HTTP_BODY)).entrySet()) {
                builderBody.add(entry.getKey(), entry.getValue().toString());
            }
        }

        if (params != null) {
            // Headers.of replaces any headers set earlier on the builder, so the two fixed headers
            // below must be added after it.
            RequestHeader header = (RequestHeader) params.get(Constant.HTTP_HEADER);
            if (header != null)
                builder.headers(Headers.of(header.getHeader()));
            builder.addHeader("Connection", "close");
            builder.addHeader("Origin", "http://stackexchange.com");

            if (header != null)
                L.e("HTTP headers:", header.getHeader());

            L.d("HTTP body:", gsonBody.toJson(params.get(Constant.HTTP_BODY)));

            // A POST body is always attached, even when HTTP_BODY is absent.
            RequestBody body = builderBody.build();
            builder.post(body).build();
        }

        Call okHttpCall = getClient().newCall(builder.build());
        return okHttpCall.execute();
    }


    /**
     * Sends the HTTP_BODY JsonObject as a JSON POST. With no body, OkHttp's builder keeps its
     * default GET method.
     */
    @Override
    public Response syncExecute2(String url, Map<String, Object> params, String tag) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        builder.tag(tag);

        if (params != null) {
            RequestHeader header = (RequestHeader) params.get(Constant.HTTP_HEADER);
            if (header != null)
                builder.headers(Headers.of(header.getHeader()));

            // HTTP_BODY must be a JsonObject here; another type throws ClassCastException.
            JsonObject body = (JsonObject) params.get(Constant.HTTP_BODY);

            if (body != null) {
                L.d("HTTP body:", gsonBody.toJson(body));
                RequestBody requestBody = RequestBody.create(JSON, gsonBody.toJson(body));
                builder.post(requestBody);
            }
        }

        L.d("HTTP:", gsonBody.toJson(builder));
        Call okHttpCall = getClient().newCall(builder.build());
        return okHttpCall.execute();
    }

    /**
     * Posts a multipart form without blocking. The reply goes to responseHandler, and the tag is
     * attached for cancel.
     */
    @Override
    public void upload(String url, Map<String, Object> params, Map<String, File> files, String tag, AsyncHttpResponseHandler responseHandler) throws Exception {
        //定义请求头
        RequestParams requestParams = new RequestParams();
        // Forces the multipart content type even when no files end up attached.
        requestParams.setForceMultipartEntityContentType(true);

        if (params != null) {
            RequestHeader header = (RequestHeader) params.get(Constant.HTTP_HEADER);
            if (header != null) {
                Map<String, String> headMap = header.getHeader();
                for (String key : headMap.keySet()) {
                    // Headers are added to the shared async client rather than to this request, so
                    // they remain set for later uploads and downloads.
                    getAsynClient().addHeader(key, headMap.get(key));
                }
            }

            Map<String, Object> data = (Map<String, Object>) params.get(Constant.HTTP_BODY);
            if (data != null) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    // Form fields are sent as toString values, the same as in syncExecute.
                    requestParams.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }

        if (files != null) {
            Iterator<String> it = files.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                File value = files.get(key);
                // Files that do not exist are skipped silently, and the rest are sent as generic
                // binary.
                if (value.exists())
                    requestParams.put(key, value, "application/octet-stream");
            }
        }
        getAsynClient().post(url, requestParams, responseHandler).setTag(tag);
    }

    /**
     * Posts form parameters; the FileAsyncHttpResponseHandler receives the response body as a
     * file.
     */
    @Override
    public void download(String url, Map<String, Object> params, String tag, FileAsyncHttpResponseHandler responseHandler) throws Exception {
        //定义请求头
        RequestParams requestParams = new RequestParams();

        if (params != null) {
            RequestHeader header = (RequestHeader) params.get(Constant.HTTP_HEADER);
            if (header != null) {
                Map<String, String> headMap = header.getHeader();
                for (String key : headMap.keySet()) {
                    getAsynClient().addHeader(key, headMap.get(key));
                }
            }

            Map<String, Object> data = (Map<String, Object>) params.get(Constant.HTTP_BODY);
            if (data != null) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    requestParams.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }

        getAsynClient().post(url, requestParams, responseHandler).setTag(tag);
    }

    /**
     * Builds a TLS context whose trust store holds only the given certificate. It returns null
     * when any step fails, for example unparsable certificate text.
     */
    public SSLContext getSSLContext(InputStream certificate) {
        SSLContext sslContext = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so the trust managers below accept only
            // chains that end in the pinned certificate.
            keyStore.load(null);
            // Any alias works here because the store holds exactly one entry.
            String certificateAlias = Integer.toString(1);
            keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(certificate));
            try {
                if (certificate != null)
                    certificate.close();
            } catch (IOException e) {
            }

            sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

        } catch (Exception e) {
            e.printStackTrace();
            sslContext = null;
        }
        return sslContext;
    }
}
