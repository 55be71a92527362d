// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android). The served SDK does not
// run here: under Robolectric payV2 answers 5000 "重复请求" at once, and with the clock moved on it
// reports to Alipay's servers and answers 4000 "系统繁忙". This stand-in plays an Alipay whose user
// backs out of every payment: payV2 answers resultStatus "6001" (user cancelled).
// Only tests may set nextPayPaid: the next payment then answers "9000" and, as Alipay's server does,
// posts the notice (out_trade_no of the order string's biz_content) to the order string's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** TESTS ONLY: true makes the next payment answer paid; it falls back to false after that payment. */
    public static volatile boolean nextPayPaid;

    public PayTask(Activity activity) {
    }

    /** Blocks until the payment ends (call it off the main thread); returns resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        Map<String, String> r = new HashMap<>();
        if (!paid) {
            r.put("resultStatus", "6001");
            r.put("result", "");
            r.put("memo", "用户中途取消");
            return r;
        }
        try {
            Map<String, String> f = new HashMap<>();
            for (String kv : orderInfo.split("&")) {
                int i = kv.indexOf('=');
                f.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            JSONObject biz = new JSONObject(f.get("biz_content"));
            HttpURLConnection c = (HttpURLConnection) new URL(f.get("notify_url")).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(biz.getString("out_trade_no"), "UTF-8")
                        + "&total_amount=" + biz.optString("total_amount")).getBytes("UTF-8"));
            }
            c.getResponseCode();
            c.disconnect();
            r.put("resultStatus", "9000");
            r.put("result", new JSONObject().put("alipay_trade_app_pay_response", new JSONObject().put("code", "10000")
                    .put("msg", "Success").put("out_trade_no", biz.getString("out_trade_no"))
                    .put("total_amount", biz.optString("total_amount"))).toString());
            r.put("memo", "");
        } catch (Exception e) {
            r.put("resultStatus", "6002");
            r.put("result", "");
            r.put("memo", "网络连接出错");
        }
        return r;
    }
}
