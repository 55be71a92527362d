/*
 * Callback with no arguments, used by ReRecyclerView for refresh and load-more.
 */
package com.prirevo.widget.widget.adapter;

/**
 * 列表的刷新、加载更多动作
 */
public interface Action {
    void onAction();
}
