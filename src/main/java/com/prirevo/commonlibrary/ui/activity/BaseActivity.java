/*
 * Base activity for the library's screens, combining title-bar handling, notices for account
 * conflict or removal, dialog access and HTTP callbacks. onCreate closes a second launcher entry
 * into an existing task. If the saved state marks the account as conflicted or removed, it logs
 * out and finishes. Otherwise it shows a notice when the intent asks for one and reads the theme's
 * close animations, which finish later applies. init looks views up by id, so it must run after
 * the content view is set. The dialog controller is created lazily, and cancelling its dialog,
 * like onDestroy, cancels the subclass presenter's request.
 */
package com.prirevo.commonlibrary.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prirevo.commonlibrary.R;
import com.prirevo.commonlibrary.constance.Constant;
import com.prirevo.commonlibrary.controller.DialogController;
import com.prirevo.commonlibrary.net.okhttp.IRequestCallBack;
import com.prirevo.commonlibrary.net.okhttp.RequestStates;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.AnimatePresenter;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.ui.BaseApplication;
import com.prirevo.commonlibrary.ui.toast.CustomToast;
import com.prirevo.commonlibrary.util.StatusBarUtil;
import com.prirevo.commonlibrary.util.SysUtil;

import rx.Subscription;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends CheckPermissionsActivity implements View.OnClickListener, IRequestCallBack {
	/**
	 * Holds the full class name of the runtime subclass, not of BaseActivity.
	 */
	public String TAG = this.getClass().getName();

	protected ImageView backBtn;
	protected ImageButton menuBtn;
	protected TextView titleTv;
	Subscription mSubscription;
    /**
     * Set only after the conflict dialog was shown without an exception. It is saved in
     * onSaveInstanceState so that a recreated activity logs out and finishes.
     */
    public boolean isConflict = false;// 账号在别处登录
	protected boolean isCurrentAccountRemoved = false;// 账号被删除

	protected boolean isConflictDialogShow;
	protected boolean isAccountRemovedDialogShow;
    /**
     * When false, init skips status bar tinting even if getStatusColor is non-zero.
     */
    protected boolean useTNBar = true;
	protected InputMethodManager inputMethodManager;
	// Dialog
	protected DialogController dialogController;
	// Animation
	protected int activityCloseEnterAnimation;
	/**
	 * Both ids are read from the theme in onCreate and passed to overridePendingTransition in
	 * finish; each stays 0 when onCreate never reached that step.
	 */
	protected int activityCloseExitAnimation;
	// SavedInstance
	protected Bundle savedInstanceState;
	public AnimatePresenter animatePresenter;

	public BaseActivity() {
        // Created in the constructor, so it exists before onCreate runs.
        animatePresenter = new AnimatePresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-root activity started by a launcher MAIN intent finishes at once. The return skips
		// the rest of onCreate, so inputMethodManager and the animation ids stay unset.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		this.savedInstanceState = savedInstanceState;
		// The removed flag is checked first. Either flag logs out and finishes instead of
		// rebuilding the screen.
		if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            BaseApplication.getInstance().logout();
			finish();
		} else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            BaseApplication.getInstance().logout();
			finish();
		} else {
			// If the intent carries both extras, the conflict notice wins. The DialogShow flags
			// stop the same notice from being shown twice.
			if (getIntent().getBooleanExtra(Constant.ACCOUNT_CONFLICT, false) && !isConflictDialogShow) {
				showConflictDialog();
			} else if (getIntent().getBooleanExtra(Constant.ACCOUNT_REMOVED, false) && !isAccountRemovedDialogShow) {
				showAccountRemovedDialog();
			}

			// Switch of Animation
			TypedArray activityStyle = getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.windowAnimationStyle });
			// The first lookup gives the theme's window animation style resource. The second reads
			// the two close animations from that style, at index 0 for enter and 1 for exit,
			// falling back to 0.
			int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
			// Each TypedArray is recycled right after use, before the next one is obtained.
			activityStyle.recycle();

			activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
					new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
			activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
			activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
			activityStyle.recycle();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only these two flags are written; onCreate reads both back.
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", isCurrentAccountRemoved);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 显示帐号在别处登录dialog
	 */
	private void showConflictDialog() {
        // Set before the dialog and before the finishing check, so later intents never retry even
        // if alert throws. User info is cleared in every case.
        isConflictDialogShow = true;
        BaseApplication.getInstance().clearUserInfo();

		if (!this.isFinishing()) {
			try {
				getController().alert("下线通知", "同一帐号已在其他设备登录", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Reached only if alert returned normally; any exception is swallowed and leaves
				// the flag false.
				isConflict = true;
			} catch (Exception e) {

			}

		}

	}

	/**
	 * 显示帐号被移除的dialog
	 */
	private void showAccountRemovedDialog() {
        isAccountRemovedDialogShow = true;
		BaseApplication.getInstance().clearUserInfo();

		if (!this.isFinishing()) {
			try {
				getController().alert("移除通知", "账号被删除", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				isCurrentAccountRemoved = true;
			} catch (Exception e) {

			}

		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the onCreate check for intents delivered to an already running instance. Only
		// the new intent is read here.
		if (intent.getBooleanExtra(Constant.ACCOUNT_CONFLICT, false) && !isConflictDialogShow) {
			showConflictDialog();
		} else if (intent.getBooleanExtra(Constant.ACCOUNT_REMOVED, false) && !isAccountRemovedDialogShow) {
			showAccountRemovedDialog();
		}

	}

	protected void init() {
		// ButterKnife binding runs before bindViews, so annotated fields are filled before the
		// manual lookups.
		ButterKnife.bind(this);
        // The default getStatusColor of 0 means no tint is applied.
        if (useTNBar && getStatusColor() != 0) {
			StatusBarUtil.setStatusBarColor(this, getStatusColor());
		}

		bindViews();
		registerEvent();
	}

	// 获取界面控件
	protected void bindViews() {
		// A layout without these ids leaves the fields null, and the title-bar setters below then
		// do nothing.
		backBtn = (ImageView) findViewById(R.id.title_bar_back);
		menuBtn = (ImageButton) findViewById(R.id.title_bar_menu);
		titleTv = (TextView) findViewById(R.id.title_bar_root);
	}

	// 　注册控件响应动作
	protected void registerEvent() {
		if (backBtn != null)
			backBtn.setOnClickListener(this);
		if (menuBtn != null)
			menuBtn.setOnClickListener(this);
	}

	protected void setBackBtn(int backImgRid) {
		if (backBtn != null) {
			backBtn.setImageResource(backImgRid);
			backBtn.setVisibility(View.VISIBLE);
		}
	}

	protected void setMenuBtn(int menuImgRid) {
		if (menuBtn != null) {
			menuBtn.setImageResource(menuImgRid);
			// setMenuBtn always makes the button visible; hideMenu uses INVISIBLE, which keeps its
			// layout space.
			showMenu();
		}
	}

	protected void setTitleText(String title) {
		if (titleTv != null)
			titleTv.setText(title);
	}

	protected void hideMenu() {
		if (menuBtn != null)
			menuBtn.setVisibility(View.INVISIBLE);
	}

	protected void showMenu() {
		if (menuBtn != null)
			menuBtn.setVisibility(View.VISIBLE);
	}

	

	@Override
	public void onClick(View v) {
		// Exceptions from onClickSecurity, including subclass overrides, become a generic error
		// toast instead of a crash.
		try {
			onClickSecurity(v);
		} catch (Exception e) {
			showToast("数据异常错误，请稍后再试");
		}
	}

	protected void onClickSecurity(View v) {
		// Compares ids, not view instances, so any clicked view sharing the back or menu id
		// triggers the same action.
		if (backBtn != null && backBtn.getId() == v.getId()) {
			onBackPressed();
		} else if (menuBtn != null && menuBtn.getId() == v.getId()) {
			onMenuClicked();
		}
	}

	protected void onMenuClicked() {

	};

	protected void onTitleClicked() {

	}

	public void showToast(final String txt) {
		// Posted to the UI thread, so request callbacks may call this from a background thread.
		BaseActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CustomToast.showToast(BaseActivity.this, txt);
			}
		});
	}

	protected void showToast(final String txt, final Throwable e) {
		// Appends the throwable's message in parentheses; for example, "失败" with the message
		// "timeout" shows "失败(timeout)".
		showToast(txt + "(" + e.getMessage() + ")");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard every time the activity leaves the foreground.
		SysUtil.hideInput(this);
	}

    /**
     * onDestroy checks the returned presenter for null before cancelling its request.
     */
    public abstract <P extends BaseHttpPresenter> P getHttpPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getController creates a controller here if none exists yet, then any loading dialog is
        // closed before the request is cancelled.
        getController().dismissLoading(true);
        if (getHttpPresenter() != null) {
            getHttpPresenter().cancelRequest();
        }
    }

    @Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onAuthorFailed(Result result) {
		try {
			// AUTH_ERROR toasts and logs out. AUTH_FAILED shows an alert whose button goes back.
			// Any other code falls through to onRequestFailed. An exception, such as from a
			// missing head, is printed and ignored.
			switch (result.getHead().getCode()) {
			case RequestStates.ResultCode.AUTH_ERROR:
				CustomToast.showToast(this, "登录失效，请重新登录");
                BaseApplication.getInstance().logout();
				break;
			case RequestStates.ResultCode.AUTH_FAILED:
				getController().alert("很抱歉，您当前没有权限访问当前页面", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						BaseActivity.this.onBackPressed();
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

    @Override
	public void onRequestFailed(Result result) {
	}

	@Override
	public void onRequestSuccessful(Result result) {
	}

	@Override
	public void onHttpResponse() {
		// Every response closes the loading dialog, whether it succeeded or failed.
		getController().dismissLoading();
	}

	protected int getStatusColor() {
		return 0;
	}

	public DialogController getController() {
		if (dialogController == null) {
			dialogController = new DialogController(this);
			// Cancelling a dialog from this controller also cancels the presenter's current
			// request.
			dialogController.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					getHttpPresenter().cancelRequest();
				}
			});
		}
		return dialogController;
	}

	@Override
	public void finish() {
		super.finish();

        // Uses the ids read in onCreate. When onCreate returned early or took a restored-state
        // branch, both are 0, so no custom close animation is given.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
	}
}
