/*
 * Stacks a SwipeRefreshLayout holding a RecyclerView above a footer text in a vertical
 * LinearLayout. Two flags guard the load-more path. loadingMore blocks repeat calls while a load
 * is pending and is cleared by dismissSwipeRefresh or by any adapter onChanged. noMore blocks
 * loading and, at the end of the list, shows the footer. The caller supplies the two actions. Each
 * load has to be answered with one of those clears, or further loads stay blocked.
 */
package com.prirevo.widget.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevo.widget.widget.adapter.Action;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;

/**
 * 下拉刷新、上拉加载更多的列表
 * A RecyclerView inside a SwipeRefreshLayout. Pulling down runs the refresh action; scrolling to
 * the end runs the load-more action once, until the screen answers (dismissSwipeRefresh or new
 * rows). After showNoMore() the end shows "没有更多了" instead, until the next refresh or until
 * the list is emptied.
 */
public class ReRecyclerView extends LinearLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView noMoreView;
    private RecyclerView.ItemDecoration itemSpace;
    private Action refreshAction;
    private Action loadMoreAction;
    private boolean loadingMore;
    private boolean noMore;

    public ReRecyclerView(Context context) {
        this(context, null);
    }

    public ReRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 lets the refresh area fill whatever the footer leaves.
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        noMoreView = new TextView(context);
        noMoreView.setText("没有更多了");
        noMoreView.setTextColor(Color.GRAY);
        noMoreView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        noMoreView.setPadding(padding, padding, padding, padding);
        // The footer starts hidden. It shows only when noMore is set and the list cannot scroll
        // further down.
        noMoreView.setVisibility(GONE);
        addView(noMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh lifts the no-more state, so scrolling to the end can load again.
                setNoMore(false);
                if (refreshAction != null) {
                    refreshAction.onAction();
                } else {
                    // With no refresh action the spinner is stopped at once, since nothing else
                    // would stop it.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // True when the list cannot scroll down any further, including when its content
                // fits on screen.
                boolean atEnd = !view.canScrollVertically(1);
                // Re-checked on every scroll, so the footer hides as soon as the user scrolls back
                // up.
                noMoreView.setVisibility(noMore && atEnd ? VISIBLE : GONE);
                // dy > 0 needs a scroll toward the end, so a callback without downward movement
                // never starts a load.
                if (dy > 0 && atEnd && !noMore && !loadingMore && loadMoreAction != null) {
                    loadingMore = true;
                    loadMoreAction.onAction();
                }
            }
        });
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(final RecyclerViewAdapter<?> adapter) {
        // Every RecyclerViewAdapter change method calls notifyDataSetChanged, which reaches
        // onChanged here. For example, clear() without a header gives a count of 0 and resets
        // noMore. With a header the count stays 1, so noMore stays set.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loadingMore = false;
                if (adapter.getItemCount() == 0) {
                    setNoMore(false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Space in px around every item.
     */
    public void setItemSpace(final int left, final int top, final int right, final int bottom) {
        // Removes the previous spacing, so repeated calls replace it instead of stacking.
        if (itemSpace != null) {
            recyclerView.removeItemDecoration(itemSpace);
        }
        itemSpace = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets of neighbours add up, so top 8 and bottom 8 leave 16 px between rows.
                outRect.set(left, top, right, bottom);
            }
        };
        recyclerView.addItemDecoration(itemSpace);
    }

    public void setRefreshAction(Action action) {
        refreshAction = action;
    }

    public void setLoadMoreAction(Action action) {
        loadMoreAction = action;
    }

    public void showSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(true);
    }

    public void dismissSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        // Also clears loadingMore, so one call ends a refresh or a pending load.
        loadingMore = false;
    }

    public void showNoMore() {
        setNoMore(true);
    }

    private void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Shown now only if the list is already at its end. Otherwise the scroll listener shows it
        // when the end is reached.
        noMoreView.setVisibility(noMore && !recyclerView.canScrollVertically(1) ? VISIBLE : GONE);
    }
}
