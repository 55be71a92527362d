/*
 * Parses a raw Alipay result string, made of key={value} segments joined by ';', into an integer
 * status, a result text and a memo, and maps known status codes to fixed messages. The constructor
 * does all the parsing in one pass, and the getters only read what it set.
 */
package com.quavedex.mutual.pay.alipay;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Result {

    private String memo = null;

    private String result = null;

    private int resultStatus;


    Map<Integer,String> resultMap = null;

    public Result(String rawResult) {

        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                String strResultStatus = getValue(resultParam, "resultStatus");
                // Only an all-digit status is parsed; otherwise resultStatus stays 0, which has no
                // entry in resultMap.
                if(strResultStatus != null && strResultStatus.matches("^[0-9]+$")){
                    resultStatus = Integer.parseInt(strResultStatus);
                }

            }
            if (resultParam.startsWith("result")) {
                this.mResult = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                this.memo = getValue(resultParam, "memo");
            }
        }


        resultMap = new HashMap<>(6);
        resultMap.put(9000,"支付成功");
        resultMap.put(8000,"支付确认中");
        resultMap.put(4000,"系统错误");
        resultMap.put(4001,"参数错误");
        resultMap.put(6001,"用户取消支付");
        resultMap.put(6002,"网络连接错误");

    }

    /**
     * Returns the text between "key={" and the segment's last '}'; for "memo={abc}" the start is
     * 0+6=6 and the end is 9, giving "abc".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(),
                content.lastIndexOf("}"));
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        // Looks up the parsed status code, not the memo field; a code with no entry, such as 5000,
        // falls back to the generic error text.
        String result = resultMap.get(resultStatus);
        if(TextUtils.isEmpty(result)) result = "其他错误";
        return result;
    }

    private String mResult;

    /**
     * @return the mResult
     */
    public String getmResult() {
        return mResult;
    }

    /**
     * @return the resultStatus
     */
    public int getResultStatus() {
        return resultStatus;
    }

}
