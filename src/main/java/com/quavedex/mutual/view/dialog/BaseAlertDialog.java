/*
 * An AlertDialog whose window always uses the shared mystyle animation, whichever constructor is
 * used.
 */
package com.quavedex.mutual.view.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.quavedex.mutual.R;

/**
 * 统一默认动画效果的Dialog；
 */
public class BaseAlertDialog extends AlertDialog{
	long animduring = 250;  //动画time
	int  direction =1;
	
    public BaseAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Set right after super in both constructors, so the window is configured before any
        // caller can show the dialog.
        getWindow().setWindowAnimations(R.style.mystyle);
    }
    
    public BaseAlertDialog(Context context) {
        super(context);
        getWindow().setWindowAnimations(R.style.mystyle);
    }
}
