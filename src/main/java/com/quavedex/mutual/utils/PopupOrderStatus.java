/*
 * Builds and closes a modal loading dialog that shows a message. createLoadingDialog returns the
 * dialog unshown, so the caller must call show() itself. closeDialog is the matching teardown and
 * can be called in whatever state the dialog is in.
 */
package com.quavedex.mutual.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavedex.mutual.R;

/**
 * 加载框（订单列表和 BaseNewActivity.loadingDialog 共用）：创建后由调用方 show()，请求结束后 closeDialog()
 */
public class PopupOrderStatus {

    /**
     * 返回键可取消，点击外部不取消
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Inflated with no parent, so the sizes come from the params passed to setContentView
        // below, not from the layout's root.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);

        Dialog loadingDialog = new Dialog(context, R.style.MyLoadingDialogStyle);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The window is widened to the full screen width but keeps the height of its content,
        // centred on screen.
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        return loadingDialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Skips null and dialogs that are not showing, so calling it twice, or before show(), does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
