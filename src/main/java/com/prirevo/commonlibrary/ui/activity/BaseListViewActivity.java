/*
 * Single-column version of the list activity: creates a LinearLayoutManager, which is vertical by
 * default, on first request and returns the same instance afterwards.
 */
package com.prirevo.commonlibrary.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表activity基类
 */

public abstract class BaseListViewActivity extends BaseAbsListViewActivity {
    RecyclerView.LayoutManager layoutManager;

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(this);
        }
        return layoutManager;
    }
}
