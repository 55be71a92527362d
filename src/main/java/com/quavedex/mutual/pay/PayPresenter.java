package com.quavedex.mutual.pay;

import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;

// SKELETON: placeholder so the build compiles; the payment job writes it.
public class PayPresenter {
    public PayPresenter(BaseHttpPresenter.IRequest request) {
    }

    public void toGetWXpayInfo(String orderId) {
    }

    public void toGetAlipayInfo(String orderId) {
    }

    public void toGetAliForegiftInfo() {
    }

    public void payCallback(Result result, String type) {
    }
}
