/*
 * Adds nothing to FlowLayout except the two-argument constructor, which is the one used when the
 * view is inflated from XML layouts.
 */
package com.quavedex.mutual.chat.widget.flow;

import android.content.Context;
import android.util.AttributeSet;

import com.prirevo.widget.widget.flowlayout.FlowLayout;

/**
 * 流式标签布局：标签从左到右排列，一行放不下时换行
 */
public class FlowTagLayout extends FlowLayout {

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
