/*
 * Base screen that fixes the setup order for subclasses: onCreate calls setContentLayout,
 * beforeInitView, initView, afterInitView and bindListener in that order, so the layout exists
 * before views are looked up and listeners are bound. While the screen is in front, it listens on
 * the RxBus "distribute" key and opens DialogActivity with the pushed order id. It also supplies a
 * lazily built HTTP presenter with null request defaults, one reusable loading dialog, loading
 * indicators handed to getController(), and keyboard hiding when HideKeyboard decides a touch
 * calls for it.
 */
package com.quavedex.mutual;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quavedex.mutual.activity.DialogActivity;
import com.quavedex.mutual.utils.PopupOrderStatus;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.AnimatePresenter;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.ui.activity.BaseActivity;
import com.prirevo.commonlibrary.util.HideKeyboard;

import java.util.Map;

public abstract class BaseNewActivity extends BaseActivity implements BaseHttpPresenter.IRequest {
    public AnimatePresenter animatePresenter = new AnimatePresenter();
    protected BaseHttpPresenter httpPresenter;
    private Dialog dialogOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();

        beforeInitView();
        initView();
        afterInitView();
        bindListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //订单推送. The bus keeps one subscriber for the key: the screen in front holds it and lets it
        // go when it leaves the front, so no closed screen keeps it.
        RxBus.getInstance().toObserverableOnMainThread("distribute", new RxBusResult() {
            @Override
            public void onRxBusResult(Object result) {
                // result.toString() becomes the orderId extra, so whatever object is posted on
                // "distribute" must print as the order id.
                startActivity(new Intent().setClass(BaseNewActivity.this, DialogActivity.class).putExtra("orderId", result.toString()));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxBus.getInstance().removeObserverable("distribute");
    }

    public abstract void setContentLayout();

    public abstract void beforeInitView();

    public abstract void initView();

    public abstract void afterInitView();

    public abstract void bindListener();

    protected <V> V findView(Activity activity, int id) {
        // Unchecked cast: V is chosen by the assignment at the call site, so a wrong type throws
        // ClassCastException there. Returns null when the id is not in the layout.
        return (V) activity.findViewById(id);
    }


    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Built on the first call and reused after that. This activity is passed as both
        // arguments.
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(this, this);
        }
        return httpPresenter;
    }


    /**
     * Each call dismisses the dialog shown before and builds and shows a new one, so closeDialog
     * dismisses the one on screen.
     */
    public void loadingDialog() {
        if (dialogOrder != null) {
            dialogOrder.dismiss();
        }
        dialogOrder = createLoadingDialog("");
        dialogOrder.show();
    }

    public void loadingDialog(String msg) {
        if (dialogOrder != null) {
            dialogOrder.dismiss();
        }
        dialogOrder = createLoadingDialog(msg);
        dialogOrder.show();
    }

    private Dialog createLoadingDialog(String msg) {
        Dialog loadingDialog = PopupOrderStatus.createLoadingDialog(this, msg);
        // Gives the dialog's window the popup animation style before it is shown.
        loadingDialog.getWindow().setWindowAnimations(R.style.PopWindowAnimStyle);
        return loadingDialog;

    }

    public void closeDialog() {
        // Dismisses only a dialog that is showing. The reference is kept, so the next
        // loadingDialog call dismisses it again before replacing it.
        if (dialogOrder != null && dialogOrder.isShowing())
            dialogOrder.dismiss();
    }

    @Override
    public void onRequestSuccessful(Result r) {

    }

    public void displayLoading() {
        // Passes a null text to the controller's indicator.
        displayLoading(null);
    }

    public void dismissLoading() {
        // Non-forced dismissal. What force changes is decided by getController().
        dismissLoading(false);
    }

    public void dismissLoading(boolean force) {
        getController().dismissLoading(force);
    }

    public void displayLoading(String text) {
        getController().displayLoading(text);
    }

    public void displayLoading(String text, DialogInterface.OnCancelListener l) {
        getController().displayLoading(text, l);
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        // After the base class handles the failure, the Result's message is shown as a toast.
        showToast(r.getrMessage());

    }


    @Override
    protected int getStatusColor() {
        return 0;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Both request defaults are null. Subclasses that need parameters or a URL override them.
        return null;
    }

    @Override
    public String getRequestURL() {
        return null;
    }

    /**
     * 点击空白处，软件盘消失 需要复写dispatchTouchEvent方法
     * @param ev
     * @return
     */
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Only the first touch of a gesture is checked. v can be null when nothing has focus, and
        // it is used only after isShouldHideKeyboard returns true. The event always goes on to
        // super, so the touched view still receives it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(HideKeyboard.isShouldHideKeyboard(v,ev)){
                HideKeyboard.hideKeyboard(v.getWindowToken(),BaseNewActivity.this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
