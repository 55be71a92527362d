/*
 * Integer constants for request outcomes. ResultCode holds the codes RequestManager puts in each
 * Result: some match HTTP statuses, while others, such as 900 and 4003, are assigned locally by
 * getErrorInfo. getHttpErrorMsg maps six of them to messages.
 */
package com.prirevo.commonlibrary.net.okhttp;

public class RequestStates {
	public static final int REQ_STATE_SUCCESS = 0x3004;					//响应成功
	public static final int REQ_STATE_NET_FAILED = 0x3007;				//网络错误或连接不上网络
	public static final int REQ_STATE_FAILED = 0x3017;

	/**
	 * 网络错误信息
	 */
	public static class ResultCode {
		public static final int SUCCESS = 200;
		public static final int CHECK_ERROR = 405;
		public static final int AUTH_ERROR = 403;
		public static final int CONN_TIMEOUT = 900;
		public static final int AUTH_FAILED = 901;
        public static final int LOGIN_FAILED = 205;
		public static final int UNKNOW_URL = 404;
		public static final int SERVER_ERROR = 500;
		public static final int OTHER_ERROR = 4003;

		public static final boolean ISSUCCESS = true;
	}
}
