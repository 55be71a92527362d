/*
 * Base activity for pull-to-refresh list screens that hands paging and loading to a
 * BaseAbsListViewPresenter, which is built on first use. The anonymous presenter created in
 * getHttpPresenter sends its result handling, URL and params calls back to this activity, so
 * subclasses supply the request and consume results by overriding those methods. init runs the
 * inherited setup first and then initialises the presenter with this activity. The recycler view
 * and swipe layout are looked up in the content view on first access. The view, adapter and
 * listener getters return null unless a subclass overrides them.
 */
package com.prirevo.commonlibrary.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.internal.$Gson$Preconditions;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.BaseAbsListViewPresenter;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.ui.AbsListContract;

import java.util.List;
import java.util.Map;

public abstract class BaseAbsListViewActivity extends BaseActivity implements BaseHttpPresenter.IRequest, AbsListContract.IView {
    private BaseAbsListViewPresenter presenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected void init() {
        super.init();
        // Going through getHttpPresenter creates the presenter here if nothing has set it yet,
        // after super.init has bound the title-bar views.
        getHttpPresenter().init(this);
    }

    public void onRefreshAction() {
        // Reads the field, not the getter, so checkNotNull throws NullPointerException if neither
        // getHttpPresenter nor setPresenter has run yet.
        $Gson$Preconditions.checkNotNull(presenter).start();
    }

    public int getNextPage() {
        return $Gson$Preconditions.checkNotNull(presenter).getNextPage();
    }

    public void addData(List<?> data) {
        $Gson$Preconditions.checkNotNull(presenter).addData(data);
    }

    @Override
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            // Searches only inside the android.R.id.content container, so the layout must hold a
            // view with id recycler_view. A found view is cached, and a null result is looked up
            // again on the next call.
            recyclerView = (RecyclerView) getWindow().getDecorView().findViewById(android.R.id.content).findViewById(com.prirevo.commonlibrary.R.id.recycler_view);
        }
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = (SwipeRefreshLayout) getWindow().getDecorView().findViewById(android.R.id.content).findViewById(com.prirevo.commonlibrary.R.id.swipe_container);
        }
        return swipeRefreshLayout;
    }

    @Override
    public BaseAbsListViewPresenter getHttpPresenter() {
        if (presenter == null) {
            // The presenter's hooks forward to this activity's same-named methods, so the URL and
            // params are read from the activity each time the presenter asks for them.
            presenter = new BaseAbsListViewPresenter(this, this) {
                @Override
                public void dealWithResult(Result result) {
                    BaseAbsListViewActivity.this.dealWithResult(result);
                }

                @Override
                public String getRequestURL() {
                    return BaseAbsListViewActivity.this.getRequestURL();
                }

                @Override
                public Map<String, Object> getRequestParams() {
                    return BaseAbsListViewActivity.this.getRequestParams();
                }
            };
        }
        return presenter;
    }

    /**
     * Empty by default; subclasses override it to handle each result the presenter forwards.
     */
    public void dealWithResult(Result result) {

    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    public View getLoadMoreFailedView() {
        return null;
    }

    @Override
    public View getLoadMoreCompleteView() {
        return null;
    }

    @Override
    public BaseQuickAdapter<? extends Object, BaseViewHolder> getAdapter() {
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
    }

    @Override
    public SimpleClickListener getSimpleClickListener() {
        return null;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Uses the field rather than getSwipeRefreshLayout, so the indicator only changes once
        // that getter has filled the field.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(active);
        }
    }

    @Override
    public void setPresenter(AbsListContract.IPresenter presenter) {
        // A null argument throws. A presenter of any other IPresenter type is ignored and the
        // current one is kept.
        if ($Gson$Preconditions.checkNotNull(presenter) instanceof BaseAbsListViewPresenter) {
            this.presenter = (BaseAbsListViewPresenter) presenter;
        }
    }

    @Override
    protected void onTitleClicked() {
        super.onTitleClicked();
        // The null check covers layouts without a recycler_view; otherwise a title click scrolls
        // back to the first item.
        if (getRecyclerView() != null) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }
}
