/*
 * Wraps a caller-supplied view in a Dialog, optionally with a theme resource; that view becomes
 * the dialog's whole content.
 */
package com.prirevo.commonlibrary.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class CustomDialog extends Dialog {
    public CustomDialog(Context context, View v, int themeResId) {
        super(context, themeResId);
        setContentView(v);
}

    public CustomDialog(Context context, View v) {
        super(context);
        setContentView(v);
    }
}
