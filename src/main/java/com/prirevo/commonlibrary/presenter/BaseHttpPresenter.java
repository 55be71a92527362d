package com.prirevo.commonlibrary.presenter;

import android.content.Context;

import com.prirevo.commonlibrary.controller.HttpController;
import com.prirevo.commonlibrary.net.okhttp.IRequestCallBack;
import com.prirevo.commonlibrary.net.okhttp.RequestStates;
import com.prirevo.commonlibrary.net.okhttp.Result;

import java.util.Map;

/**
 * 网络请求 Presenter
 * Sends through HttpController/RequestManager (sendRequest, sendRequest2, cancelRequest) and hands
 * each answer to the screen given, when it is an IRequestCallBack: first onHttpResponse, then
 * onRequestSuccessful when the answer says success, onAuthorFailed for the codes 403 (login
 * expired) and 901 (no permission), else onRequestFailed.
 */
public class BaseHttpPresenter extends HttpController {

    protected Context mContext;

    protected IRequest iRequest;

    public BaseHttpPresenter(Context context, IRequest iRequest) {
        this.mContext = context;
        this.iRequest = iRequest;
    }

    @Override
    public String getRequestURL() {
        return iRequest.getRequestURL();
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return iRequest.getRequestParams();
    }

    @Override
    public void onHttpResp(Result result) {
        if (!(iRequest instanceof IRequestCallBack)) {
            return;
        }
        IRequestCallBack callBack = (IRequestCallBack) iRequest;
        callBack.onHttpResponse();
        if (result.isSuccess()) {
            callBack.onRequestSuccessful(result);
        } else if (result.getHead().getCode() == RequestStates.ResultCode.AUTH_ERROR
                || result.getHead().getCode() == RequestStates.ResultCode.AUTH_FAILED) {
            callBack.onAuthorFailed(result);
        } else {
            callBack.onRequestFailed(result);
        }
    }

    @Override
    public void onProgress(String url, long bytesWritten, long totalSize) {
    }

    /**
     * 界面提供默认的请求地址和参数
     */
    public interface IRequest {
        String getRequestURL();

        Map<String, Object> getRequestParams();
    }
}
