/*
 * Frame that shows or hides itself by an expanded flag, giving itself a height when shown. The
 * flag belongs to each view; initExpand sets it and toggleExpand flips it. The height is one
 * static value shared by every ExpandView, so setViewDimensions changes all of them at their next
 * show.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 订单详情中可展开/收起的区域：展开时高度为 setViewDimensions 设定的高度，收起时隐藏
 */
public class ExpandView extends FrameLayout {

    /**
     * 展开后的高度（px），在 initExpand 之前设定
     */
    private static int viewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean isExpand;

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setViewDimensions(int height) {
        viewHeight = height;
    }

    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        show();
    }

    public void toggleExpand() {
        isExpand = !isExpand;
        show();
    }

    public boolean isExpand() {
        return isExpand;
    }

    private void show() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params (not yet added to a parent), only visibility changes; the height
        // is applied at a later call.
        if (params != null) {
            params.height = viewHeight;
            setLayoutParams(params);
        }
        setVisibility(isExpand ? VISIBLE : GONE);
    }
}
