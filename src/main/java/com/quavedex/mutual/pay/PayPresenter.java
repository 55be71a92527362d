package com.quavedex.mutual.pay;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.pay.alipay.AlipayManager;
import com.quavedex.mutual.pay.wxpay.WXPayUtil;
import com.quavedex.mutual.pay.wxpay.WXRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信/支付宝支付：取支付参数（回复交给发起页面的 onRequestSuccessful），payCallback 再调起支付 SDK。
 * 结果页 PayResultActivity 显示结果，并经 RxBus "PayResult" 告诉发起页面。
 */
public class PayPresenter extends BaseHttpPresenter {

    /** request: the activity or fragment (MyOrderFragment) whose onRequestSuccessful gets the replies */
    public PayPresenter(BaseHttpPresenter.IRequest request) {
        super(null, request);
    }

    private Activity getActivity() {
        return iRequest instanceof Fragment ? ((Fragment) iRequest).getActivity() : (Activity) iRequest;
    }

    private Map<String, Object> order(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        return params;
    }

    public void toGetWXpayInfo(String orderId) {
        sendRequest(Constant.WEIXIN_PAY, order(orderId));
    }

    public void toGetAlipayInfo(String orderId) {
        sendRequest(Constant.ALI_PAY, order(orderId));
    }

    //保证金
    public void toGetAliForegiftInfo() {
        sendRequest(Constant.FOREGIFT_ALIPAY_PAY, null);
    }

    /**
     * type "WX": the reply holds WeChat's PayReq fields; WeChat answers in WXPayEntryActivity.
     * type "ALI": the reply holds the signed order string; Alipay's answer opens the result page here.
     */
    public void payCallback(Result result, String type) {
        final Activity activity = getActivity();
        if ("WX".equals(type)) {
            new WXPayUtil(activity).startPay(JsonUtil.json2Entity(result.getResult().toString(), WXRequest.class));
        } else if ("ALI".equals(type)) {
            new AlipayManager(activity).pay(result.getResult().get("orderInfo").getAsString(), new AlipayManager.IOnPayedListener() {
                @Override
                public void onPayed(boolean isSucceed, String resultStatus, String errorMsg) {
                    ActivityGoto.getInstance().gotoPayResultActivity(activity, 0, resultStatus, "ALI", "");
                }
            });
        }
    }
}
