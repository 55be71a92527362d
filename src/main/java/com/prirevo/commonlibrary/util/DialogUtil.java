/*
 * Builds the app's common dialogs around one Context. alert shows a message with one or two
 * buttons, and showConfirmDialog shows two buttons with their own listeners. getLoadingDialog
 * builds a spinner with an optional line of text, which setContent can change later. alert and
 * showConfirmDialog show their dialog at once; the loading dialog is returned unshown, for the
 * caller to show and dismiss.
 */
package com.prirevo.commonlibrary.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框工具：提示框、确认框、加载框
 */
public class DialogUtil {

    private Context context;

    public DialogUtil(Context context) {
        this.context = context;
    }

    /**
     * The positive button runs callback; a negative text adds a button that only closes the
     * dialog. A null title shows none.
     */
    public void alert(String title, String msg, String positive, String negative, DialogInterface.OnClickListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, callback);
        if (negative != null) {
            builder.setNegativeButton(negative, null);
        }
        builder.show();
    }

    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener callback) {
        alert(title, msg, positive, null, callback);
    }

    public void showConfirmDialog(String title, String msg, String positive, String negative,
                                  DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    public void showConfirmDialog(String title, String msg,
                                  DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // The default button texts are 确定 (OK) and 取消 (Cancel).
        showConfirmDialog(title, msg, "确定", "取消", positiveListener, negativeListener);
    }

    /**
     * 加载框：转圈和一行文字（文字为空时不显示）
     */
    public Dialog getLoadingDialog(String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 20 dp of padding on each side, converted to pixels for this screen's density.
        int padding = PxConvertUtil.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        // The text gets the id android.R.id.message so setContent can find it again inside the
        // dialog.
        text.setId(android.R.id.message);
        layout.addView(text);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Touching outside does not close the dialog; the back key still can, since only
        // setCanceledOnTouchOutside is set.
        dialog.setCanceledOnTouchOutside(false);
        setContent(dialog, msg);
        return dialog;
    }

    public void setContent(Dialog dialog, String msg) {
        // Expects a dialog holding a TextView with the id android.R.id.message, as
        // getLoadingDialog builds it; null or "" hides the line instead of leaving a blank gap.
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        text.setText(msg);
        text.setVisibility(StringUtil.isEmpty(msg) ? View.GONE : View.VISIBLE);
    }
}
