/*
 * Holds one parsed reply: a header plus a body given either as a JSON object or as a JSON array.
 * All three values are set only through the constructor.
 */
package com.prirevo.commonlibrary.net.okhttp;

import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("body")
    private JsonObject body;

    @SerializedName("header")
    private ResponseHeader head;

    @SerializedName("body")
    private JsonArray array;


    /**
     * Either body form may be passed as null when the reply carries the other form.
     */
    public BaseResponse(JsonObject body, JsonArray array, ResponseHeader head) {
        this.array = array;
        this.body = body;
        this.head = head;
    }

    @NonNull
    public JsonObject getBody() {
        return body;
    }

    @NonNull
    public JsonArray getBodyArray() {
        return array;
    }

    public ResponseHeader getHead() {
        return head;
    }


}
