/*
 * Callback asked, for each tag position, whether that tag starts out selected.
 */
package com.quavedex.mutual.chat.widget.flow;

/**
 * 判断标签是否需要 预选中
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
