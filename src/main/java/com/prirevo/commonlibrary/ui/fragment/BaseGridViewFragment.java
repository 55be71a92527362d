/*
 * Grid variant of the list screen: getLayoutManager builds a vertical, non-reversed
 * GridLayoutManager once, reading getSpanCount only on that first call, so a span count of 3 gives
 * three columns.
 */
package com.prirevo.commonlibrary.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 基GridView界面
 * 用于继承重写，不建议直接调用
 */

public abstract class BaseGridViewFragment extends BaseAbsListViewFragment {
    RecyclerView.LayoutManager layoutManager;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), getSpanCount(), GridLayoutManager.VERTICAL, false);
        }
        return layoutManager;
    }

    /**
     * 获取列数
     * @return  列数
     */
    public abstract int getSpanCount();
}
