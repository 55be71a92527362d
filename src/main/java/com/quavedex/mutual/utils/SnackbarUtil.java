/*
 * Restyles an existing Snackbar by reaching into the design library's view tree. One method
 * recolours the message and background; the other inserts an extra inflated view into the row that
 * holds the message and action. Both find the message through the library's snackbar_text id.
 */
package com.quavedex.mutual.utils;

import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Snackbar 样式
 */
public class SnackbarUtil {

    /**
     * 设置文字颜色和背景色
     */
    public static void setSnackbarColor(Snackbar snackbar, int messageColor, int backgroundColor) {
        View view = snackbar.getView();
        view.setBackgroundColor(backgroundColor);
        ((TextView) view.findViewById(android.support.design.R.id.snackbar_text)).setTextColor(messageColor);
    }

    /**
     * 把布局 layoutId 加到 Snackbar 内容（文字和按钮所在的行）的第 index 个位置，例如 0 为文字左侧
     */
    public static void SnackbarAddView(Snackbar snackbar, int layoutId, int index) {
        View snackbarView = snackbar.getView();
        // The message's parent is the row that holds both the text and the action button, so the
        // new view sits beside them.
        ViewGroup content = (ViewGroup) snackbarView.findViewById(android.support.design.R.id.snackbar_text).getParent();
        // Inflated without a parent, so the layout's own width and height are dropped and the
        // wrap-content params below apply.
        View addView = LayoutInflater.from(snackbarView.getContext()).inflate(layoutId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // index -1 appends at the end of the row, after the action.
        content.addView(addView, index, params);
    }
}
