/*
 * Grid version of the list activity: builds one GridLayoutManager on first request, with its
 * column count from getSpanCount, and returns that same instance on later calls.
 */
package com.prirevo.commonlibrary.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class BaseGridViewActivity extends BaseAbsListViewActivity {
    RecyclerView.LayoutManager layoutManager;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(this, getSpanCount());
        }
        return layoutManager;
    }

    public abstract int getSpanCount();
}
