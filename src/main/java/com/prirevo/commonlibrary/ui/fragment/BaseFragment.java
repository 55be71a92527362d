/*
 * Base fragment that supplies a title bar, click handling, toasts, loading dialogs and HTTP
 * request callbacks. onCreateView records the inflater and the creating thread; a subclass then
 * calls init to inflate its layout, bind views and register the title-bar listeners, and init
 * depends on that inflater being captured first. Loading dialogs go through one lazily obtained
 * DialogController, and requests through a lazily created BaseHttpPresenter that reports back
 * through the IRequestCallBack methods. Hiding or destroying the fragment dismisses the loading
 * dialog at once, destroy also cancels pending requests, and the stored Rx subscription is
 * released when the view is destroyed.
 */
package com.prirevo.commonlibrary.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prirevo.commonlibrary.R;
import com.prirevo.commonlibrary.controller.DialogController;
import com.prirevo.commonlibrary.net.okhttp.IRequestCallBack;
import com.prirevo.commonlibrary.net.okhttp.RequestStates;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.AnimatePresenter;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.ui.BaseApplication;
import com.prirevo.commonlibrary.ui.activity.BaseActivity;
import com.prirevo.commonlibrary.ui.toast.CustomToast;

import rx.Subscription;

/**
 * Fragment基类
 * 用于继承重写，不建议直接调用
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseHttpPresenter.IRequest, IRequestCallBack {
    private Thread mUiThread;
    public String TAG = getClass().getName();
    public AnimatePresenter animatePresenter = new AnimatePresenter();
    protected View root;
    protected ImageView backBtn;
    protected ImageButton menuBtn;
    protected TextView titleTv;
    protected Subscription subscription;
    protected BaseHttpPresenter httpPresenter;
    protected DialogController dialogController;
    protected LayoutInflater inflater;
    protected Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Stored so showToast can tell whether it is running on the thread that built the view.
        mUiThread = Thread.currentThread();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化
     * 需要在子类重写，创建界面后手动调用
     */
    protected View init(int layoutID) {
        // Uses the inflater saved in onCreateView, so init must run after it; the layout is
        // inflated without a parent view.
        root = inflater.inflate(layoutID, null);

        // Injection runs before bindViews and registerEvent, so bound fields are ready when
        // subclasses override those steps.
        ButterKnife.bind(this, root);

        bindViews(root);
        registerEvent();
        return root;
    }

    protected void bindViews(View view) {
        backBtn = view.findViewById(R.id.title_bar_back);
        menuBtn = view.findViewById(R.id.title_bar_menu);
        titleTv = view.findViewById(R.id.title_bar_root);

        // Title bar views are optional; the back icon is tinted to the title text colour only when
        // both views exist.
        if (titleTv != null && backBtn != null) {
            backBtn.setColorFilter(titleTv.getCurrentTextColor());
        }
    }

    protected void setTitleText(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * 注册事件监听
     * 默认有设置返回按钮和菜单按钮的点击事件监听
     * 如果不需要改变此界面的逻辑，不必须重写
     */
    protected void registerEvent() {
        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
        if (menuBtn != null) {
            menuBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribe();
    }

    /**
     * 取消订阅
     */
    protected void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 显示Toast
     */
    protected void showToast(String txt, Throwable e) {
        // The throwable's message is appended in parentheses, for example text "Failed" with
        // message "timeout" shows "Failed(timeout)".
        showToast(txt + "(" + e.getMessage() + ")");
    }

    protected void showToast(final String text) {
        // On the thread that created the view, the toast is shown directly. Other threads post it
        // to the main thread.
        if (Thread.currentThread() == mUiThread) {
            CustomToast.showToast(BaseApplication.getInstance().getApplicationContext(), text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CustomToast.showToast(BaseApplication.getInstance().getApplicationContext(), text);
                }
            });
        }
    }

    /**
     * 监听点击事件
     * 捕获异常后提示，不要重写
     */
    @Deprecated
    @Override
    public void onClick(View v) {
        // Any Exception thrown by onClickSecurity is caught and shown as a generic error toast
        // instead of propagating.
        try {
            onClickSecurity(v);
        }catch (Exception e) {
            showToast("数据异常错误，请稍后再试");
        }
    }

    /**
     * 安全监听点击事件
     * 该方法捕获异常，可以重写，重写后可以捕获异常
     */
    protected void onClickSecurity(View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding triggers this; the dialog is removed immediately rather than waiting for a
        // response.
        if (hidden) {
            getController().dismissLoading(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Calling getHttpPresenter here creates a presenter if none exists yet, then cancels its
        // requests before the loading dialog is dismissed.
        if (getHttpPresenter() != null) {
            getHttpPresenter().cancelRequest();
        }
        getController().dismissLoading(true);

        // Released only if a subclass has assigned the unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void displayLoading() {
        displayLoading(null);
    }

    /**
     * 显示加载框
     *
     * @param text 加载框文本
     */
    public void displayLoading(String text) {
        getController().displayLoading(text);
    }
    public void dismissLoading() {
        dismissLoading(false);
    }

    /**
     * 移除加载框
     *
     * @param now true则立即移除加载框，而不是等待结果返回后移除
     */
    public void dismissLoading(boolean now) {
        getController().dismissLoading(now);
    }

    @Override
    public void onRequestFailed(Result result) {
        // A failed request uses the non-immediate dismissal.
        dismissLoading();
    }

    @Override
    public void onRequestSuccessful(Result result) {

    }

    @Override
    public void onHttpResponse() {
        getController().dismissLoading();
    }

    @Override
    public void onAuthorFailed(final Result result) {
        try {
            // AUTH_ERROR shows a toast and logs the user out; AUTH_FAILED shows an alert whose
            // button sends the activity back; any other code is handled as an ordinary failure
            // through onRequestFailed. Any exception thrown here is printed and swallowed.
            switch (result.getHead().getCode()) {
                case RequestStates.ResultCode.AUTH_ERROR:
                    CustomToast.showToast(getContext(), "登录失效，请重新登录");
                    BaseApplication.getInstance().logout();

                    break;
                case RequestStates.ResultCode.AUTH_FAILED:
                    getController().alert("很抱歉，您当前没有权限访问当前页面", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getActivity().onBackPressed();
                        }
                    });

                    break;

                default:
                    onRequestFailed(result);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取DialogController
     * 如果Activity是{@link BaseActivity}，则调用{@link BaseActivity#getController()}
     * 否则新建一个{@link DialogController}对象
     */
    public DialogController getController() {
        if (dialogController == null) {
            // Inside a BaseActivity the activity's controller is reused, so fragment and activity
            // share one loading dialog; otherwise a private controller is built, and cancelling
            // its dialog cancels this fragment's requests.
            if (getActivity() instanceof BaseActivity) {
                dialogController = ((BaseActivity)getActivity()).getController();
            } else{
                dialogController = new DialogController(getContext());
                dialogController.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getHttpPresenter().cancelRequest();
                    }
                });
            }
        }
        return dialogController;
    }

    public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null) {
            // Created once, passing this fragment; subclasses can override this method to supply
            // their own presenter type.
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }

}
