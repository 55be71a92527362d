package com.quavedex.mutual;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavedex.mutual.activity.DialogActivity;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.AnimatePresenter;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.ui.activity.BaseActivity;
import com.prirevo.commonlibrary.util.HideKeyboard;

import java.util.Map;

/**
 * Base for screens. It fixes the creation order, builds the request presenter lazily, owns a
 * loading dialog and hides the soft keyboard on outside taps.
 */
public abstract class BaseNewActivity extends BaseActivity implements BaseHttpPresenter.IRequest {
    public AnimatePresenter animatePresenter = new AnimatePresenter();
    protected BaseHttpPresenter httpPresenter;
    private Dialog dialogOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so views looked up there exist.
        setContentLayout();

        beforeInitView();
        initView();
        afterInitView();
        bindListener();
        //订单推送
        RxBus.getInstance().toObserverableOnMainThread("distribute", new RxBusResult() {
            @Override
            public void onRxBusResult(Object result) {
                startActivity(new Intent().setClass(BaseNewActivity.this, DialogActivity.class).putExtra("orderId", result.toString()));
            }
        });


    }

    public abstract void setContentLayout();

    public abstract void beforeInitView();

    public abstract void initView();

    public abstract void afterInitView();

    public abstract void bindListener();

    /**
     * Unchecked cast. The caller's declared type must match the view or a ClassCastException
     * occurs at the assignment.
     */
    protected <V> V findView(Activity activity, int id) {
        return (V) activity.findViewById(id);
    }


    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Built on first use, so screens that never send requests create none.
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(this, this);
        }
        return httpPresenter;
    }


    /**
     * Each call builds and shows a new dialog but keeps only the latest, so closeDialog dismisses
     * that one only.
     */
    public void loadingDialog() {
        if (dialogOrder != null) {
            dialogOrder = null;
        }
        dialogOrder = createLoadingDialog("");
        dialogOrder.show();
    }

    public void loadingDialog(String msg) {
        if (dialogOrder != null) {
            dialogOrder = null;
        }
        dialogOrder = createLoadingDialog(msg);
        dialogOrder.show();
    }

    private Dialog createLoadingDialog(String msg) {

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading_view, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);


        tipTextView.setText(msg);// 提示文字

        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(this, R.style.MyLoadingDialogStyle);
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外部不取消
        // The content is the inner LinearLayout found by id, stretched to fill the dialog.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);// 设置Dialog出现位置
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);

        return loadingDialog;

    }

    public void closeDialog() {
        if (dialogOrder != null && dialogOrder.isShowing())
            dialogOrder.dismiss();
    }

    @Override
    public void onRequestSuccessful(Result r) {

    }

    public void displayLoading() {
        displayLoading(null);
    }

    public void dismissLoading() {
        dismissLoading(false);
    }

    /**
     * force is handed to the controller unchanged; the no-argument version passes false.
     */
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
        // Shows the server message after the base handling.
        showToast(r.getrMessage());

    }


    @Override
    protected int getStatusColor() {
        return 0;
    }

    @Override
    public Map<String, Object> getRequestParams() {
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
        // Acts only on touch down. The event always continues to super, so views still receive it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(HideKeyboard.isShouldHideKeyboard(v,ev)){
                // isShouldHideKeyboard must return false when no view has focus, since v is
                // dereferenced here.
                HideKeyboard.hideKeyboard(v.getWindowToken(),BaseNewActivity.this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
