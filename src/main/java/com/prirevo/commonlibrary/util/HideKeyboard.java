/*
 * Helpers for closing the soft keyboard when a touch lands outside the focused text field:
 * isShouldHideKeyboard decides, and hideKeyboard closes it through the input method service.
 */
package com.prirevo.commonlibrary.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的区域时收起软键盘
 */
public class HideKeyboard {

    /**
     * True when the focused view is an EditText and the touch falls outside it.
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int left = location[0], top = location[1];
            // Points exactly on an edge count as outside: a field at left 10 with width 100 keeps
            // the keyboard for x from 11 to 109, while x of 10 or 110 hides it.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }

    public static void hideKeyboard(IBinder token, Context context) {
        // A null token means there is no window to close the keyboard for, so nothing happens.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
