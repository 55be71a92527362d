/*
 * Sends WeChat Pay requests through the WeChat SDK. The constructor creates the IWXAPI and
 * registers the app ID. startPay copies a WXRequest into one reused PayReq and sends it, and
 * isSupport tells callers whether WeChat can take a payment.
 */
package com.quavedex.mutual.pay.wxpay;

import android.content.Context;

import com.prirevo.commonlibrary.util.JsonUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Des：微信支付
 */

public class WXPayUtil {

    private IWXAPI msgApi;
    private PayReq req;

    public WXPayUtil(Context context) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        msgApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        req = new PayReq();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * A null request sends nothing; each call overwrites every field of the shared req, so no
     * value carries over from an earlier payment.
     */
    public void startPay(WXRequest wxr) {
        if (wxr != null) {
            req.appId = wxr.getAppId();
            req.partnerId = wxr.getPartnerId();
            req.prepayId = wxr.getPrepayId();
            req.packageValue = wxr.getPackageValue();
            req.nonceStr = wxr.getNonceStr();
            req.timeStamp = wxr.getTimeStamp();
            req.sign = wxr.getSign();

            req.extData = JsonUtil.entity2Json(wxr);
            sendPayReq();
        }
    }

    private void sendPayReq() {
        msgApi.sendReq(req);
    }

    public boolean isSupport() {
        boolean isPaySupported;
        boolean isWXAppInstalled = msgApi.isWXAppInstalled();
        int wxSdkVersion = msgApi.getWXAppSupportAPI();
        isPaySupported = wxSdkVersion >= Build.PAY_SUPPORTED_SDK_INT;
        // True only when WeChat is installed and reports an API level at or above the SDK's pay
        // threshold.
        return isWXAppInstalled && isPaySupported;
    }
}
