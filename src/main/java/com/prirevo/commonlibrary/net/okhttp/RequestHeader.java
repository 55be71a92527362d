/*
 * Holds the device, app and user values sent with each request, in two forms: Gson writes the
 * annotated fields under their wire names, and getHeader copies the same values into a map with
 * HTTP-style keys. RequestManager.updateHeader fills the fields from outside. storeId is static,
 * so one value is shared by every instance, and Gson's default settings skip static fields.
 */
package com.prirevo.commonlibrary.net.okhttp;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RequestHeader {

    @SerializedName("app_version")
    private String appVersion;

    @SerializedName("pda_model")
    private String pdaModel;

    @SerializedName("pda_type")
    private String pdaType;

    @SerializedName("sys_version")
    private String sysVersion;

    @SerializedName("uInfo")
    private String uInfo;

    @SerializedName("userId")
    private String userId;

    @SerializedName("deviceid")
    private String deviceid;

    /**
     * The same map is reused on every call: getHeader overwrites its entries and returns this map,
     * so earlier callers see later values.
     */
    private Map<String, String> headers = new HashMap<String, String>();

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;

    }

    public String getPdaModel() {
        return pdaModel;
    }

    public void setPdaModel(String pdaModel) {
        this.pdaModel = pdaModel;
    }

    public String getPdaType() {
        return pdaType;
    }

    public void setPdaType(String pdaType) {
        this.pdaType = pdaType;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getUInfo() {
        return uInfo;
    }

    public void setUInfo(String uInfo) {
        this.uInfo = uInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;

    }

    /**
     * Fields that were never set are stored as null values, which HashMap accepts; e.g. before
     * setDeviceid is called, "deviceid" maps to null.
     */
    public Map<String, String> getHeader() {
        headers.put("User-Id", userId);

        headers.put("App-Version", appVersion);
        headers.put("Sys-Version", sysVersion);
        headers.put("Pda-Model", pdaModel);
        headers.put("uInfo", uInfo);
        headers.put("Pda-Type", pdaType);
        headers.put("deviceid", deviceid);
        headers.put("store", storeId);
        return headers;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Public and static, so assigning it once changes the "store" entry of the next getHeader
     * result on every instance.
     */
    public static String storeId = "";
}
