// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk; not served by any registry).
// It plays an installed WeChat whose user backs out of every payment: sendReq(PayReq), once an
// app id is registered, starts <package>.wxapi.WXPayEntryActivity (as WeChat does) with the
// answer in the intent extras "_wxapi_command_type" (5), "_wxapi_baseresp_errcode" (-2, user
// cancelled), "_wxapi_payresp_prepayid" and "_wxapi_payresp_extdata" (the request's extData);
// handleIntent reads them back and calls the handler's onResp.
// Only tests may set nextPayPaid, to have the next payment answered paid (errCode 0); WeChat's server
// then gives the merchant's server its notice (POST /stub/pay/notify with the prepayid) at the
// notify address the merchant's server registered: here the app's server setting (mutual.http).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    /** TESTS ONLY: true makes the next payment answer paid; it falls back to false after that payment. */
    public static volatile boolean nextPayPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context.getApplicationContext(), appId);
    }

    private static class WXApi implements IWXAPI {
        /** First WeChat API level with payment; this stand-in reports it. */
        private static final int PAY_SUPPORTED_SDK_INT = 0x22000001;
        private final Context context;
        private String appId;

        WXApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null || req.getType() != PayReq.TYPE) {
                return false;
            }
            boolean paid = nextPayPaid;
            nextPayPaid = false;
            PayReq pay = (PayReq) req;
            if (paid) {
                notice(pay.prepayId);
            }
            context.startActivity(new Intent()
                    .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("_wxapi_command_type", PayReq.TYPE)
                    .putExtra("_wxapi_baseresp_errcode", paid ? 0 : -2)
                    .putExtra("_wxapi_payresp_prepayid", pay.prepayId)
                    .putExtra("_wxapi_payresp_extdata", pay.extData));
            return true;
        }

        /** The paid notice, sent from a worker thread (no network on the main thread) before WeChat answers. */
        private void notice(final String prepayId) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mutual.http") + "/stub/pay/notify").openConnection();
                        c.setRequestMethod("POST");
                        c.setDoOutput(true);
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(("result_code=SUCCESS&prepayid=" + URLEncoder.encode(prepayId, "UTF-8")).getBytes("UTF-8"));
                        }
                        c.getResponseCode();
                        c.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int type = intent.getIntExtra("_wxapi_command_type", 0);
            if (type == 0) {
                return false;
            }
            BaseResp resp = new BaseResp(type);
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -2);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return PAY_SUPPORTED_SDK_INT;
        }
    }
}
