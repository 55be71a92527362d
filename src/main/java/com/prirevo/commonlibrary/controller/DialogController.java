/*
 * Manages one reusable loading dialog and simple alerts for a Context, building dialogs through a
 * lazily created DialogUtil. Show and dismiss requests go through a main-looper Handler, and only
 * the latest pending Runnable is kept. A dismiss removes any show still queued, so a quick
 * show-then-dismiss never flashes the dialog. The cancel listener set on the controller decides
 * whether the loading dialog can be cancelled.
 */
package com.prirevo.commonlibrary.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.prirevo.commonlibrary.util.DialogUtil;

/**
 * Dialog控制
 * 
 */
public class DialogController {

	private Context context;
	
	private DialogUtil dialogUtil;
	
	/**
	 * Created on the first show and then reused; later shows only change its text.
	 */
	private Dialog loading;
	
	/** 最后一次显示的时间 */
	private long lastLoadingTime = 0;
	
	/**
	 * Bound to the main looper, so posted show and dismiss actions run on the UI thread whatever
	 * thread calls in.
	 */
	private Handler handler;
	private Runnable callBackAction;

	private OnCancelListener onCancelListener;
	
	public DialogController(Context context){
		this.context = context;
		
		handler = new Handler(Looper.getMainLooper());

		onCancelListener = null;
	}

	public void setOnCancelListener(OnCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}
	
	public DialogUtil getDialogs(){
		if(dialogUtil == null){
			dialogUtil = new DialogUtil(context);
		}
		
		return dialogUtil;
	}
	
	/**
	 * Reapplies cancelability on every call, because the same dialog may have been made cancelable
	 * by an earlier per-call listener.
	 */
	private Dialog getLoading(String msg){
		if(loading == null){
			loading = getDialogs().getLoadingDialog(msg);
		}else{
			getDialogs().setContent(loading, msg);
		}

		if(onCancelListener != null)
		{
			loading.setCancelable(true);
			loading.setOnCancelListener(onCancelListener);
		}
		else
		{
			loading.setCancelable(false);
		}
		
		return loading;
	}
	
	private void removeCallBackAction(){
		if(callBackAction != null){
			handler.removeCallbacks(callBackAction);
		}
	}
	
	public void displayLoading(){
		displayLoading(null);
	}
	
	public void displayLoading(final String msg){
		displayLoading(msg, onCancelListener);
	}
	
	/**
	 * A listener other than the controller's own one overrides cancelability for this show only;
	 * passing null makes the dialog non-cancelable.
	 */
	public void displayLoading(final String msg, final OnCancelListener listener){
		removeCallBackAction();
		// Recorded so a normal dismiss can measure how long the dialog has been up.
		lastLoadingTime = SystemClock.elapsedRealtime();
		
		// Kept as the pending action, so a dismiss before it has run drops the show as well.
		callBackAction = new Runnable() {
			@Override
			public void run() {
				Dialog dialog = getLoading(msg);
				if(listener != onCancelListener)
				{
					if(listener != null)
					{
						dialog.setCancelable(true);
						dialog.setOnCancelListener(listener);
					}
					else
					{
						dialog.setCancelable(false);
					}
				}
				dialog.show();
			}
		};
		handler.post(callBackAction);
	}
	
	public void dismissLoading(){
		dismissLoading(false);
	}
	
	public void dismissLoading(boolean fastMode)
	{
		// Runs before the dismiss checks, so a show that is still queued is dropped even when no
		// dialog is visible yet.
		removeCallBackAction();
		
		// Fast mode dismisses at once, without checking the time since it was shown.
		if(fastMode)
		{
			if(loading != null && loading.isShowing())
			{
				loading.dismiss();
			}
		}
		else
		{
			if(loading != null && loading.isShowing())
			{
				long elapsedTime = SystemClock.elapsedRealtime() - lastLoadingTime;
				if(elapsedTime < 0){
					callBackAction  = new Runnable() {
						@Override
						public void run() {
							dismissLoading();
						}
					};

					handler.postDelayed(callBackAction, elapsedTime);
				}else{
					loading.dismiss();
				}
			}
		}
	}
	
	/**
	 * Shows a single-button alert with no title and a fixed confirm label.
	 */
	public void alert(String msg, OnClickListener callback){
		alert(null, msg, "确定", callback);
	}
	
	public void alert(String title, String msg, String positive, OnClickListener callback){
		getDialogs().alert(title, msg, positive, null, callback);
	}
	
	public void alert(String title, String msg, String positive, String negative, OnClickListener callback){
		getDialogs().alert(title, msg, positive, negative, callback);
	}
}
