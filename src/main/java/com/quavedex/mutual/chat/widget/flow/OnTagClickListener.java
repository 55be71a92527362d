/*
 * Callback reporting which tag view, at which position, was clicked in a FlowTagLayout.
 */
package com.quavedex.mutual.chat.widget.flow;

import android.view.View;

/**
 * 选项卡 的点击事件
 */
public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
