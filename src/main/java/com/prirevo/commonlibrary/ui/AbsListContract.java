package com.prirevo.commonlibrary.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表界面的 MVP 约定
 */
public interface AbsListContract {

    interface IPresenter {
    }

    /**
     * getAdapter and getSimpleClickListener return the list library's adapter and click listener;
     * implementations narrow the type.
     */
    interface IView {
        RecyclerView getRecyclerView();

        SwipeRefreshLayout getSwipeRefreshLayout();

        View getEmptyView();

        View getLoadingView();

        View getLoadMoreFailedView();

        View getLoadMoreCompleteView();

        Object getAdapter();

        RecyclerView.LayoutManager getLayoutManager();

        Object getSimpleClickListener();

        void setLoadingIndicator(boolean active);

        void setPresenter(IPresenter presenter);
    }
}
