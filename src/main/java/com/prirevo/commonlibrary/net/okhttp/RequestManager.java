/*
 * Sends the app's HTTP requests through one shared instance. Each call wraps a header object and a
 * body under the Constant.HTTP_HEADER and Constant.HTTP_BODY keys (getFullRequest or
 * getFullRequest2) and hands that map to the HttpClientWrapper chosen by the stored certificate.
 * doPost and doPost2 run the blocking syncExecute on an io thread and turn the reply text into a
 * Result with analyze or analyze2. They deliver that Result, or getErrorInfo's Result on failure,
 * to the listener on the main thread. Their subscriptions are kept per tag so cancel(tag) can stop
 * them; doUpload and doDownload use async-http handlers instead.
 */
package com.prirevo.commonlibrary.net.okhttp;

import android.os.Build;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirevo.commonlibrary.constance.Constant;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.log.L;
import com.prirevo.commonlibrary.util.SysUtil;
import com.prirevo.commonlibrary.util.ThreadPoolUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 
 * <p>
 * 网络请求基础类，任何通过http访问网络请求都通过此类发送，特殊情况可通过httpClientWrapper直接访问网络
 */
public class RequestManager {


	/**
	 * Default header for calls that pass none; getInstance refreshes it in place from SysUtil,
	 * Build and BaseUserInfo on each call.
	 */
	private RequestHeader header;

	/**
	 * Picks the client in HttpClientWrapper.getDefault for every request and for cancel; it stays
	 * null until setCertificate is called.
	 */
	private String certificate = null;

	/**
	 * Code-to-message table, built on first use by getHttpErrorMsg.
	 */
	private SparseArray<String> resultCodeMap;

	/**
	 * Created when the class loads; getInstance returns this object.
	 */
	private static RequestManager instance = new RequestManager();

	/**
	 * Maps a tag to the Rx subscriptions of its doPost/doPost2 calls. All access synchronizes on
	 * this map, because enqueue runs on the calling thread and dequeue runs on the main thread or
	 * in cancel.
	 */
	private Map<String, Queue<Subscription>> requestCallBacks = new HashMap<String, Queue<Subscription>>();

	/**
	 * 设置证书
	 * 
	 * @param certificate
	 * @return RequestManager
	 */
	public RequestManager setCertificate(String certificate) {
		// Stored before the client is built, so later requests and cancel look up the same client
		// by this value; returns the singleton for chaining.
		this.certificate = certificate;
		// 预先创建该证书对应的客户端
		HttpClientWrapper.getDefault(certificate);
		return instance;
	}

	/**
	 *
	 设置默认请求站头信息类
	 * @param header
	 * @return
	 */
	public RequestManager setHeader(RequestHeader header){
		// The given object becomes the default, and updateHeader resets all seven of its string
		// fields on the next getInstance call.
		this.header = header;
		return instance;
	}

	private Gson gson;

	private RequestManager() {
		gson = new Gson();
	}

	/**
	 * 返回RequestManager 单例
	 * 
	 * @return RequestManager
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			synchronized (RequestManager.class) {
				instance = new RequestManager();
			}
		}
		// Runs on every call, so requests made through the returned instance carry the user and
		// device values current at that moment.
		instance.updateHeader();
		return instance;
	}

	/**
	 * 初始化错误提示信息
	 */
	private synchronized void initErrorDetail() {
		// Six entries; codes such as CHECK_ERROR (405), AUTH_FAILED (901) or LOGIN_FAILED (205)
		// have none and get the fallback text in getHttpErrorMsg.
		resultCodeMap = new SparseArray<String>(5);
		resultCodeMap.put(RequestStates.ResultCode.SUCCESS, "请求成功");
		resultCodeMap.put(RequestStates.ResultCode.CONN_TIMEOUT, "服务器无响应");
		resultCodeMap.put(RequestStates.ResultCode.UNKNOW_URL, "连接服务器失败");
		resultCodeMap.put(RequestStates.ResultCode.SERVER_ERROR, "服务器端出现异常");
		resultCodeMap.put(RequestStates.ResultCode.OTHER_ERROR, "参数检验错误");
		resultCodeMap.put(RequestStates.ResultCode.AUTH_ERROR, "鉴权失效，请重新登录");
	}

	/**
	 * 通过http方式下载网络内容
	 * 
	 * @param url
	 *            : 下载资源url
	 * @param body
	 *            : 参数
	 * @param tag
	 *            : 唯一标志
	 * @param callback
	 *            : 回调
	 * @throws Exception
	 *            : Exception
	 */
	public void download(String url, Map<String, Object> body, String tag, FileAsyncHttpResponseHandler callback) throws Exception {
		download(url, header, body, tag, callback);
	}

	/**
	 * 通过http方式下载网络内容
	 * 
	 * @param url
	 *            : 下载资源url
	 * @param header
	 *            : 请求头数据
	 * @param body
	 *            : 参数
	 * @param tag
	 *            : 唯一标志
	 * @param callback
	 *            : 回调
	 * @throws Exception
	 *            : Exception
	 */
	public void download(String url, RequestHeader header, Map<String, Object> body, String tag, FileAsyncHttpResponseHandler callback) throws Exception {
		// The caller's body map is wrapped, and gains a Connection entry, before the wrapper
		// downloads with it.
		Map<String, Object> paras = getFullRequest(header, body);
		HttpClientWrapper.getDefault(certificate).download(url, paras, tag, callback);
	}

	/**
	 * 通过http方式同步执行网络请求
	 * 
	 * @param url
	 *            : 访问接口url
	 * @param body
	 *            : 参数
	 * @param tag
	 *            : 唯一标识
	 * @return Response : 返回
	 * @throws Exception
	 *             : 异常
	 */
	public Response syncExecute(String url, Map<String, Object> body, String tag) throws Exception {
		return syncExecute(url, header, body, tag);
	}

	/**
	 * 通过http同步方式执行网络请求
	 * 
	 * @param url
	 *            : 访问接口url
	 * @param header
	 *            : 请求头数据
	 * @param body
	 *            : 参数
	 * @param tag
	 *            : 唯一标识
	 * @return Response : 返回
	 * @throws Exception
	 *             : 异常
	 */
	public Response syncExecute(String url, RequestHeader header, Map<String, Object> body, String tag) throws Exception {
		// Blocks until the reply arrives; doPost calls it from an io scheduler thread.
		Map<String, Object> paras = getFullRequest(header, body);
		return HttpClientWrapper.getDefault(certificate).syncExecute(url, paras, tag);
	}

	/**
	 * 通过http同步方式执行网络请求
	 *
	 * @param url
	 *            : 访问接口url
	 * @param header
	 *            : 请求头数据
	 * @param body
	 *            : 参数
	 * @param tag
	 *            : 唯一标识
	 * @return Response : 返回
	 * @throws Exception
	 *             : 异常
	 */
	public Response syncExecute2(String url, RequestHeader header, JsonObject body, String tag) throws Exception {
		// Like syncExecute, but the body stays a JsonObject and goes through the wrapper's
		// syncExecute2.
		Map<String, Object> paras = getFullRequest2(header, body);
		return HttpClientWrapper.getDefault(certificate).syncExecute2(url, paras, tag);
	}

	/**
	 * 通过http方式上传网络内容
	 * 
	 * @param url
	 *            : 访问接口url
	 * @param body
	 *            : 参数
	 * @param files
	 *            : 需上传的文件
	 * @param tag
	 *            : 唯一标识
	 * @param callback
	 *            : 回调
	 * @throws Exception
	 *             : 异常
	 */
	public void upload(String url, Map<String, Object> body, Map<String, File> files, String tag, AsyncHttpResponseHandler callback) throws Exception {
		upload(url, header, body, files, tag, callback);
	}

	/**
	 * 通过http方式上传网络内容
	 * 
	 * @param url
	 *            : 访问接口url
	 * @param header
	 *            : 请求头数据
	 * @param body
	 *            : 参数
	 * @param files
	 *            : 需上传的文件
	 * @param tag
	 *            : 唯一标识
	 * @param callback
	 *            : 回调
	 * @throws Exception
	 *             : 异常
	 */
	public void upload(String url, RequestHeader header, Map<String, Object> body, Map<String, File> files, String tag, AsyncHttpResponseHandler callback) throws Exception {
		// After reassignment the wrapper receives the nested header/body map, not the caller's
		// flat parameters.
		body = getFullRequest(header, body);
		HttpClientWrapper.getDefault(certificate).upload(url, body, files, tag, callback);
	}

	/**
	 * Post方式发送请求
	 * 
	 * @param url
	 *            : 接口地址
	 * @param header
	 *            : 请求头数据
	 * @param body
	 *            : 参数
	 * @param callback
	 *            : 请求返回数据回调
	 * @param tag
	 *            : 唯一标识
	 */
	public synchronized void doPost(final String url, final RequestHeader header, final Map<String, Object> body, final IOnHttpResponseListener callback, final String tag) {
		// The instance lock is held only while the Observable is built and subscribed; the request
		// itself runs later on an io thread.
		L.i("HTTP", "URL>" + url);
		L.i("HTTP", "PARAMS>" + body);
		Observable<Result> obs = Observable.create(new Observable.OnSubscribe<Result>(){

			@Override
			public void call(Subscriber<? super Result> subscriber) {
				try {
					Response response = null;
					try {
						// A null response emits nothing but completion, so the listener gets no
						// callback in that case.
						response = syncExecute(url, header, body, tag);
						if (response != null) {
							if (response.isSuccessful()) {
								String responseText = response.body().string();
								L.i("HTTP", "url: " + url + "  RESPONSE>" + responseText);
								Result result = analyze(responseText, response.request().url().toString(), null);
								// 回调通知
								subscriber.onNext(result);
							} else {
								// A non-2xx reply becomes a plain Exception, which getErrorInfo
								// reports as SERVER_ERROR; e.g. an HTTP 404 yields code 500, not
								// UNKNOW_URL.
								throw new Exception(" (" + response.code() + ":" + response.message() + ")");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Closing the body frees the connection; when response is still null, the
						// NullPointerException is swallowed here.
						try {
							response.body().close();
						} catch (Exception ee) {
						}
						subscriber.onError(e);
					}
				} finally {
					// Completion is signalled from finally, so the emitter ends on every path.
					subscriber.onCompleted();
				}
			}
		});
		// Network work runs on the io scheduler and results arrive on the Android main thread, so
		// listeners may update views.
		obs = obs.subscribeOn(Schedulers.io());
		obs = obs.observeOn(AndroidSchedulers.mainThread());
		Subscription subscription = obs.subscribe(new Observer<Result>() {

			@Override
			public void onCompleted() {
				// Drops this tag's finished requests from its queue.
				dequeue(tag, false);
			}

			@Override
			public void onError(Throwable e) {
				if (callback != null) {
					// Failures reach the listener as a Result too, with the code chosen by the
					// exception's type.
					Result result = getErrorInfo(e, url.toString(), null);
					callback.onHttpResp(result);
				}
			}

			@Override
			public void onNext(Result result) {
				if (callback != null) {
					callback.onHttpResp(result);
				}
			}
		});
		// Registered after subscribing so cancel(tag) can unsubscribe it; a null tag leaves it
		// untracked.
		enqueue(subscription, tag);
	}

	/**
	 * Post方式发送请求
	 *
	 * @param url
	 *            : 接口地址
	 * @param header
	 *            : 请求头数据
	 * @param body
	 *            : 参数
	 * @param callback
	 *            : 请求返回数据回调
	 * @param tag
	 *            : 唯一标识
	 */
	public synchronized void doPost2(final String url, final RequestHeader header, final JsonObject body, final IOnHttpResponseListener callback, final String tag) {
		L.i("HTTP", "URL>" + url);
		L.i("HTTP", "PARAMS>" + body);
		Observable<Result> obs = Observable.create(new Observable.OnSubscribe<Result>(){

			@Override
			public void call(Subscriber<? super Result> subscriber) {
				try {
					Response response = null;
					try {
						// JsonObject pipeline: the caller's body is not changed, and the reply is
						// parsed by analyze2, which reads a string code.
						response = syncExecute2(url, header, body, tag);
						if (response != null) {
							if (response.isSuccessful()) {
								String responseText = response.body().string();
								L.i("HTTP", "url: " + url + "  RESPONSE>" + responseText);
								Result result = analyze2(responseText, response.request().url().toString(), null);
								// 回调通知
								subscriber.onNext(result);
							} else {
								throw new Exception(" (" + response.code() + ":" + response.message() + ")");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						try {
							response.body().close();
						} catch (Exception ee) {
						}
						subscriber.onError(e);
					}
				} finally {
					subscriber.onCompleted();
				}
			}
		});
		obs = obs.subscribeOn(Schedulers.io());
		obs = obs.observeOn(AndroidSchedulers.mainThread());
		Subscription subscription = obs.subscribe(new Observer<Result>() {

			@Override
			public void onCompleted() {
				dequeue(tag, false);
			}

			@Override
			public void onError(Throwable e) {
				if (callback != null) {
					Result result = getErrorInfo(e, url.toString(), null);
					callback.onHttpResp(result);
				}
			}

			@Override
			public void onNext(Result result) {
				if (callback != null) {
					callback.onHttpResp(result);
				}
			}
		});
		enqueue(subscription, tag);
	}

	/**
	 * 上传文件
	 * 
	 * @param url
	 *            : 接口地址
	 * @param header
	 *            : 请求头数据
	 * @param body
	 *            : 参数
	 * @param files
	 *            : 上传文件列表
	 * @param callback
	 *            : 回调
	 * @param tag
	 *            : 唯一标志
	 */
	public synchronized void doUpload(final String url, RequestHeader header, Map<String, Object> body, Map<String, File> files, final IOnHttpResponseListener callback, String tag) {
		L.i("HTTP", "URL>" + url);
		try {
			// Not kept in requestCallBacks; cancel(tag) reaches it only through the wrapper's own
			// cancel.
			upload(url, header, body, files, tag, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (callback != null) {
						// Parsed with analyze, the same way as doPost replies.
						Result result = analyze(new String(responseBody), getRequestURI().toString(), null);
						L.i("HTTP", "RESPONSE>" + new String(responseBody));
						callback.onHttpResp(result);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (callback != null) {
						Result result = getErrorInfo(error, url.toString(), null);
						callback.onHttpResp(result);
					}
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					// Progress is passed on only while the total is not below the bytes written;
					// e.g. 40 of 100 is reported, 40 of 30 is not.
					if (callback != null && totalSize >= bytesWritten) {
						callback.onProgress(getRequestURI().toString(), bytesWritten, totalSize);
					}
				}
			});
		} catch (Exception e) {
			// Exceptions thrown before the request starts are reported in the same Result form as
			// network failures.
			Result result = getErrorInfo(e, url.toString(), null);
			if (callback != null) {
				callback.onHttpResp(result);
			}
		}
	}

	/**
	 * 执行文件下载
	 * 
	 * @param url
	 *            : 接口地址
	 * @param header
	 *            : 请求头
	 * @param body
	 *            : 参数
	 * @param localPath
	 *            : 下载文件需要存储的文件路径，包含文件名
	 * @param callback
	 *            : 回调
	 * @param tag
	 *            : 唯一标志
	 */
	public synchronized void doDownload(final String url, RequestHeader header, Map<String, Object> body, String localPath, final IOnHttpResponseListener callback, String tag) {
		L.i("HTTP", "URL>" + url);
		try {
			// The two flags are android-async-http's append (off, so the file is overwritten) and
			// rename-if-exists options for localPath.
			download(url, header, body, tag, new FileAsyncHttpResponseHandler(new File(localPath), false, true) {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
					// The file handle from the failed download goes into the error Result.
					Result result = getErrorInfo(throwable, url.toString(), file);
					if (callback != null) {
						callback.onHttpResp(result);
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, File file) {
					if (callback != null) {
						// Success needs no JSON parsing: the Result carries the file with code
						// SUCCESS.
						Result result = new Result(file, null, false, RequestStates.ResultCode.SUCCESS, null, null, null, null, getRequestURI().toString(), false);
						callback.onHttpResp(result);
					}
				}

				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					if (callback != null && totalSize >= bytesWritten) {
						callback.onProgress(getRequestURI().toString(), bytesWritten, totalSize);
					}
				}
			});
		} catch (Exception e) {
			Result result = getErrorInfo(e, url.toString(), null);
			if (callback != null) {
				callback.onHttpResp(result);
			}
		}
	}

	/**
	 * 解析json数据
	 * 
	 * @param resultStr
	 *            : 接口返回的json字符串
	 * @param url
	 *            :访问接口url
	 * @param file
	 *            :文件类
	 * @return Result: 结果类
	 */
	@SuppressWarnings("unchecked")
	public synchronized Result analyze2(String resultStr, String url, File file) {
		// Unlike analyze, success comes from comparing the reply's string "code" with "SUCCESS",
		// and the Result code stays SUCCESS (200) unless parsing fails. Because the return sits in
		// finally, a Result is produced for every input, including malformed JSON.
		boolean isSuccess = true;
		int code = RequestStates.ResultCode.SUCCESS;
		String message = null;
		JsonObject jsonObject = null;
		JsonArray jsArray = null;
		String token = null;
		ResponseHeader head = null;
		try {

			// Malformed text throws JSONException here, which ends in code SERVER_ERROR with the
			// table message.
			JSONObject json = new JSONObject(resultStr);

			gson.fromJson(json.optString(Constant.HTTP_HEADER), ResponseHeader.class);

			JsonObject dataObject = null;
			JsonArray dataArray = null;

			// Body selection: a missing body, or one that is neither an object nor an array, gives
			// an empty JsonObject; an array fills only jsArray; an object fills only jsonObject.
			if (json.optJSONObject(Constant.HTTP_BODY) == null && json.optJSONArray(Constant.HTTP_BODY) == null) {
				dataObject = gson.fromJson("{}", JsonObject.class);
			} else if (json.optJSONArray(Constant.HTTP_BODY) != null) {
				dataArray = gson.fromJson(json.optJSONArray(Constant.HTTP_BODY).toString(), JsonArray.class);
			} else {
				dataObject = gson.fromJson(json.optJSONObject(Constant.HTTP_BODY).toString(), JsonObject.class);
			}

			if (!isSuccess) {
				throw new Exception(getHttpErrorMsg(RequestStates.ResultCode.SERVER_ERROR));
			} else {
				code = RequestStates.ResultCode.SUCCESS;
				// A missing "msg" or "code" throws here, before isSuccess is updated, so the
				// Result has code 500 while isSuccess is still true.
				ResponseHeader responseHeader = new ResponseHeader(code, json.getString("msg"), json.getString("code"));

				// E.g. {"code":"SUCCESS","msg":"ok"} gives isSuccess true, and
				// {"code":"FAIL","msg":"x"} gives false with message "x"; both keep code 200.
				if (json.getString("code").equals("SUCCESS")){
					isSuccess = true;
				}else {
					isSuccess = false;
				}
				message = json.getString("msg");

				responseHeader.setSuccess(isSuccess);
				responseHeader.setMessage(message);

				BaseResponse bsr = new BaseResponse(dataObject, dataArray, responseHeader);

				if (bsr == null || bsr.getHead() == null) {

					throw new Exception(getHttpErrorMsg(RequestStates.ResultCode.SERVER_ERROR));
				} else {
					jsonObject = bsr.getBody();
					jsArray = bsr.getBodyArray();
				}

			}
		} catch (Exception e) {
			// A message already read from the reply is kept; otherwise the table text for 500 is
			// used.
			code = RequestStates.ResultCode.SERVER_ERROR;
			if (message == null) {
				message = getHttpErrorMsg(code);
			}
		} finally {
			// 返回封装类
			return new Result(file, head, false, code, jsonObject, jsArray, message, token, url, isSuccess);
		}
	}

	/**
	 * 解析json数据
	 * 
	 * @param resultStr
	 *            : 接口返回的json字符串
	 * @param url
	 *            :访问接口url
	 * @param file
	 *            :文件类
	 * @return Result: 结果类
	 */
	@SuppressWarnings("unchecked")
	public synchronized Result analyze(String resultStr, String url, File file) {
		// Here the Result code is the reply's integer "code" and success is its boolean "success";
		// e.g. {"success":false,"code":403,"msg":"expired"} yields code 403, isSuccess false and
		// message "expired".
		boolean isSuccess = true;
		int code = RequestStates.ResultCode.SUCCESS;
		String message = null;
		JsonObject jsonObject = null;
		JsonArray jsArray = null;
		String token = null;
		ResponseHeader head = null;
		try {

			// Malformed text, or a missing "msg", "success" or "code", throws and ends in code
			// SERVER_ERROR with the table message.
			JSONObject json = new JSONObject(resultStr);

			gson.fromJson(json.optString(Constant.HTTP_HEADER), ResponseHeader.class);

			JsonObject dataObject = null;
			JsonArray dataArray = null;

			// Same body selection as analyze2.
			if (json.optJSONObject(Constant.HTTP_BODY) == null && json.optJSONArray(Constant.HTTP_BODY) == null) {
				dataObject = gson.fromJson("{}", JsonObject.class);
			} else if (json.optJSONArray(Constant.HTTP_BODY) != null) {
				dataArray = gson.fromJson(json.optJSONArray(Constant.HTTP_BODY).toString(), JsonArray.class);
			} else {
				dataObject = gson.fromJson(json.optJSONObject(Constant.HTTP_BODY).toString(), JsonObject.class);
			}

			if (!isSuccess) {
				throw new Exception(getHttpErrorMsg(RequestStates.ResultCode.SERVER_ERROR));
			} else {
				code = RequestStates.ResultCode.SUCCESS;
				ResponseHeader responseHeader = new ResponseHeader(code, json.getString("msg"), json.getBoolean("success"));
				// The server's code replaces SUCCESS, so values with no table entry, such as 205,
				// pass through unchanged.
				code = json.getInt("code");
				isSuccess = json.getBoolean("success");
				message = json.getString("msg");

				responseHeader.setSuccess(isSuccess);
				responseHeader.setMessage(message);

				BaseResponse bsr = new BaseResponse(dataObject, dataArray, responseHeader);

				if (bsr == null || bsr.getHead() == null) {

					throw new Exception(getHttpErrorMsg(RequestStates.ResultCode.SERVER_ERROR));
				} else {
					jsonObject = bsr.getBody();
					jsArray = bsr.getBodyArray();
				}

			}
		} catch (Exception e) {
			code = RequestStates.ResultCode.SERVER_ERROR;
			if (message == null) {
				message = getHttpErrorMsg(code);
			}
		} finally {
			// 返回封装类
			return new Result(file, head, false, code, jsonObject, jsArray, message, token, url, isSuccess);
		}
	}

	/**
	 * 获取http访问错误信息
	 * 
	 * @param e
	 *            : 异常
	 * @param url
	 *            : 访问接口url
	 * @param file
	 *            : 文件
	 * @return Result: 结果类
	 */
	public synchronized Result getErrorInfo(Throwable e, String url, File file) {
		// The returned Result always has isSuccess false and no body.
		String message = null;
		boolean isSuccess = false;
		int code = RequestStates.ResultCode.OTHER_ERROR;
		try {
			// ConnectException is a SocketException, so both map to UNKNOW_URL (404). Timeouts map
			// to CONN_TIMEOUT (900); e.g. a SocketTimeoutException gives "服务器无响应". Anything else,
			// including HTTP status failures, maps to SERVER_ERROR (500).
			if ((e instanceof java.net.ConnectException) || (e instanceof SocketException)) {
				code = RequestStates.ResultCode.UNKNOW_URL;
			} else if ((e instanceof ConnectTimeoutException) || (e instanceof SocketTimeoutException)) {
				code = RequestStates.ResultCode.CONN_TIMEOUT;
			} else {
				code = RequestStates.ResultCode.SERVER_ERROR;
			}
			message = getHttpErrorMsg(code);

		} catch (Exception ee) {
			code = RequestStates.ResultCode.OTHER_ERROR;
			message = getHttpErrorMsg(code);
		} finally {
			return new Result(file, null, isSuccess, code, null, null, message, null, url, isSuccess);
		}
	}


	/**
	 * 更新请求接口的头基础信息
	 */
	public void updateHeader() {
		// Creates the default header if none was set, then overwrites its fields in place, so an
		// object passed to setHeader is changed as well.
		if (header == null) {
			header = new RequestHeader();
		}
		// 重新绑定App版本、用户信息、操作系统版本、设备信息
		header.setAppVersion(SysUtil.getAppVersion());
		// User values are read from BaseUserInfo again at each refresh.
		header.setUserId(BaseUserInfo.getInstance().getUserId());
		header.setSysVersion(android.os.Build.VERSION.RELEASE);
		header.setPdaModel(android.os.Build.MODEL);
		header.setUInfo(BaseUserInfo.getInstance().getuInfo());
		header.setDeviceid(BaseUserInfo.getInstance().getDeviceid());
		header.setPdaType("android");
	}

	/**
	 * 组装包含header和data的请求参数Map
	 * 
	 * @param header
	 * @param body
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getFullRequest(RequestHeader header, Map<String, Object> body) {
		Map<String, Object> params = new HashMap<String, Object>();
		// A null header falls back to the refreshed default.
		params.put(Constant.HTTP_HEADER, header == null ? this.header : header);
		// The caller's own map receives the Connection entry, so this call changes it; a null body
		// becomes a new map holding only that entry.
		if (body != null) {
			body.put("Connection", "close");
		} else {
			body = new HashMap<String, Object>();
			body.put("Connection", "close");
		}
		params.put(Constant.HTTP_BODY, body);
		return params;
	}

	/**
	 * 组装包含header和data的请求参数Map
	 *
	 * @param header
	 * @param object
	 * @return Map<String, Object>
	 */
	public Map<String, Object> getFullRequest2(RequestHeader header, JsonObject object) {
		// Unlike getFullRequest, this adds no Connection entry and leaves the caller's object
		// unchanged; a null body becomes an empty JsonObject.
		Map<String, Object> params = new HashMap<String, Object>(2);
		params.put(Constant.HTTP_HEADER, header == null ? this.header : header);
		params.put(Constant.HTTP_BODY, object == null ? new JsonObject() : object);
		return params;
	}

	// 根据错误码给出具体错误信息
	public String getHttpErrorMsg(int errorNo) {
		// Builds the table on first use.
		if (resultCodeMap == null) {
			initErrorDetail();
		}
		String errorStr = resultCodeMap.get(errorNo);
		// Codes with no entry, e.g. CHECK_ERROR (405) or a server code such as 205 passed through
		// analyze, yield the fallback text.
		if (errorStr == null) {
			errorStr = "未知错误码";
		}
		return errorStr;
	}

	/*
	 * 取消启动的请求网络
	 */
	public void cancel(final String tag) {
		// Local subscriptions are unsubscribed first so no listener fires; the wrapper's cancel
		// then runs on a pool thread, off the caller's thread.
		dequeue(tag);
		ThreadPoolUtil.execute(new Runnable() {

			@Override
			public void run() {
				HttpClientWrapper.getDefault(certificate).cancel(tag);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void enqueue(Subscription callBack, String tag) {
		// Requests without a tag are not tracked and cannot be cancelled by tag.
		if (callBack == null || tag == null) {
			return;
		}
		synchronized (requestCallBacks) {
			Queue<Subscription> queue = requestCallBacks.get(tag);
			if (queue == null) {
				queue = new LinkedList<Subscription>();
				requestCallBacks.put(tag, queue);
			} else {
				// The identity check keeps one Subscription from being queued twice under the same
				// tag.
				for (Subscription subscription : queue) {
					if (subscription == callBack) {
						return;
					}
				}
			}
			queue.add(callBack);
		}
	}

	/**
	 * finish true unsubscribes and drops every entry for tag, while false drops the finished ones.
	 * The tag key is removed once its queue is empty.
	 */
	private void dequeue(String tag, boolean finish) {
		if (tag == null) {
			return;
		}
		synchronized (requestCallBacks) {
			Queue<Subscription> queue = requestCallBacks.get(tag);
			if (queue != null) {
				if (finish) {
					// Unsubscribing stops delivery to the Observer, so cancelled requests call no
					// listener.
					for (Subscription subscription : queue) {
						if (subscription.isUnsubscribed() == false) {
							subscription.unsubscribe();
						}
					}
					requestCallBacks.remove(tag);
				} else {
					// requests of one tag may answer in any order: drop only the finished ones
					// (unsubscribed), never one still waiting for its answer
					Iterator<Subscription> it = queue.iterator();
					while (it.hasNext()) {
						if (it.next().isUnsubscribed()) {
							it.remove();
						}
					}
					if (queue.size() <= 0) {
						requestCallBacks.remove(tag);
					}
				}

			}
		}
	}

	private void dequeue(String tag) {
		dequeue(tag, true);
	}

	/**
	 * Builds a sample body and header without sending any request.
	 */
	public static void main(String[] args) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Test0", 0);
		jsonObject.addProperty("Test1", "test1");
		jsonObject.addProperty("Test2", true);

		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setAppVersion(SysUtil.getAppVersion());
		requestHeader.setUserId("userid");
		requestHeader.setSysVersion(android.os.Build.VERSION.RELEASE);
		requestHeader.setPdaModel(android.os.Build.MODEL);
		requestHeader.setPdaType("android");

	}
}
