package com.prirevo.commonlibrary.net.okhttp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * 网络请求结果
 * RequestManager builds one for every answer (or failure) and hands it to the listener.
 */
public class Result {

    private ResponseHeader head;

    private int rCode;

    private JsonObject result;

    private JsonArray resultArray;

    private String rMessage;

    private String url;

    private boolean isSuccess;

    /**
     * The file (downloads), the third flag and the token are not read by any caller.
     */
    public Result(File file, ResponseHeader head, boolean cached, int code, JsonObject result, JsonArray resultArray,
                  String rMessage, String token, String url, boolean isSuccess) {
        // The envelope carries no separate header, so RequestManager passes none: the head then
        // holds this answer's own code, message and success flag (403 or 901 reach onAuthorFailed
        // through getHead().getCode()).
        this.head = head != null ? head : new ResponseHeader(code, rMessage, isSuccess);
        this.rCode = code;
        this.result = result;
        this.resultArray = resultArray;
        this.rMessage = rMessage;
        this.url = url;
        this.isSuccess = isSuccess;
    }

    public ResponseHeader getHead() {
        return head;
    }

    public int getrCode() {
        return rCode;
    }

    public JsonObject getResult() {
        return result;
    }

    public JsonArray getResultArray() {
        return resultArray;
    }

    public String getrMessage() {
        return rMessage;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
