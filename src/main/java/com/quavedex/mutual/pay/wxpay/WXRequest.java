/*
 * Holds the signed parameters of a WeChat Pay order, filled from JSON by Gson. Each
 * @SerializedName maps a lowercase JSON key such as "prepayid" to its field. The class has getters
 * only, so its values come solely from deserialization, and WXPayUtil copies them into a PayReq.
 */
package com.quavedex.mutual.pay.wxpay;

import com.google.gson.annotations.SerializedName;

/**
 * Des：微信支付提交参数
 */

public class WXRequest {
    @SerializedName("appid")
    private String appId;

    @SerializedName("partnerid")
    private String partnerId;

    @SerializedName("prepayid")
    private String prepayId;

    /**
     * Keeps "Sign=WXPay" when the JSON has no "package" key.
     */
    @SerializedName("package")
    private String packageValue = "Sign=WXPay";

    @SerializedName("noncestr")
    private String nonceStr;

    @SerializedName("timestamp")
    private String timeStamp;

    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Includes the sign value, so logging this string prints the full signed request.
     */
    @Override
    public String toString() {
        return "WXRequest{" +
                "appId='" + appId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", packageValue='" + packageValue + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
