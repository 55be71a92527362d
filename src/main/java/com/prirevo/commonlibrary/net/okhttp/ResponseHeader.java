package com.prirevo.commonlibrary.net.okhttp;

/**
 * 响应头：服务器返回的 code、msg、success
 * analyze builds it from the envelope's fields; analyze2 also keeps the text code ("SUCCESS"/"FAIL")
 * as status.
 */
public class ResponseHeader {

    private int code;

    private String message;

    private boolean success;

    private String status;

    public ResponseHeader(int code, String message, String status) {
        this.code = code;
        this.message = message;
        this.status = status;
    }

    public ResponseHeader(int code, String message, boolean success) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
