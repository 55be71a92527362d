/*
 * Base list screen that hands its list work to a BaseAbsListViewPresenter. The presenter is built
 * lazily in getHttpPresenter as an anonymous subclass that forwards dealWithResult, getRequestURL
 * and getRequestParams back to the fragment, so a subclass supplies the URL, parameters and result
 * handling while the presenter drives the requests. init wires the presenter to this view, and the
 * refresh, paging and data methods then delegate to it. Views come from ids recycler_view and
 * swipe_container in the inflated root. The adapter, layout manager, click listener and state-view
 * hooks return null here for subclasses to override.
 */
package com.prirevo.commonlibrary.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.internal.$Gson$Preconditions;
import com.prirevo.commonlibrary.R;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.presenter.BaseAbsListViewPresenter;
import com.prirevo.commonlibrary.presenter.BaseHttpPresenter;
import com.prirevo.commonlibrary.ui.AbsListContract;

import java.util.List;
import java.util.Map;

/**
 * 基List界面
 * 用于继承重写，不建议直接调用
 */

public abstract class BaseAbsListViewFragment extends BaseFragment implements BaseHttpPresenter.IRequest, AbsListContract.IView {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private BaseAbsListViewPresenter presenter;

    @Override
    protected View init(int layoutID) {
        super.init(layoutID);
        // Creating and initialising the presenter here is what makes onRefreshAction, getNextPage
        // and addData usable; they read the presenter field directly and throw through
        // checkNotNull while it is still null.
        getHttpPresenter().init(this);
        return root;
    }

    public void onRefreshAction() {
        $Gson$Preconditions.checkNotNull(presenter).start();
    }

    public int getNextPage() {
        return $Gson$Preconditions.checkNotNull(presenter).getNextPage();
    }

    public void addData(List<? extends Object> list) {
        $Gson$Preconditions.checkNotNull(presenter).addData(list);
    }

    @Override
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            // Looked up once and cached; root must already have been set by init, or this call
            // fails on a null root.
            recyclerView = root.findViewById(R.id.recycler_view);
        }
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = root.findViewById(R.id.swipe_container);
        }
        return swipeRefreshLayout;
    }

    @Override
    public BaseAbsListViewPresenter getHttpPresenter() {
        if (presenter == null) {
            // This covariant override also replaces BaseFragment.getHttpPresenter, so
            // BaseFragment.onDestroy cancels requests on this list presenter.
            presenter = new BaseAbsListViewPresenter(getContext(), this) {
                @Override
                public void dealWithResult(Result result) {
                    BaseAbsListViewFragment.this.dealWithResult(result);
                }

                @Override
                public String getRequestURL() {
                    return BaseAbsListViewFragment.this.getRequestURL();
                }

                @Override
                public Map<String, Object> getRequestParams() {
                    return BaseAbsListViewFragment.this.getRequestParams();
                }
            };
        }
        return presenter;
    }

    /**
     * 由子类重写，返回结果并进一步处理数据
     * @param result    请求结果
     */
    public abstract void dealWithResult(Result result);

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
        // Reads the cached field rather than calling getSwipeRefreshLayout, so nothing happens
        // until that getter has run at least once.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(active);
        }
    }

    @Override
    public void setPresenter(AbsListContract.IPresenter iPresenter) {
        // A null argument throws; a presenter of any other IPresenter type is ignored and the
        // current one is kept.
        if ($Gson$Preconditions.checkNotNull(iPresenter) instanceof BaseAbsListViewPresenter) {
            presenter = (BaseAbsListViewPresenter) iPresenter;
        }
    }
}
