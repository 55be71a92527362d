package com.prirevo.commonlibrary.presenter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.ui.AbsListContract;

import java.util.List;

/**
 * 分页列表 Presenter
 * start() loads page 1; pulling the list down starts again. Each answer goes to the screen's
 * callbacks and, on success, to dealWithResult, which hands the rows back through addData: a
 * non-empty page moves getNextPage() on by one.
 */
public abstract class BaseAbsListViewPresenter extends BaseHttpPresenter implements AbsListContract.IPresenter {

    private AbsListContract.IView view;

    private int nextPage = 1;

    public BaseAbsListViewPresenter(Context context, IRequest iRequest) {
        super(context, iRequest);
    }

    /**
     * Attaches the list screen: registers this presenter with it, gives its list the layout
     * manager and adapter it supplies, and makes pull-to-refresh call start().
     */
    public void init(AbsListContract.IView view) {
        this.view = view;
        view.setPresenter(this);
        RecyclerView recyclerView = view.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(view.getLayoutManager());
            if (view.getAdapter() instanceof RecyclerView.Adapter) {
                recyclerView.setAdapter((RecyclerView.Adapter) view.getAdapter());
            }
        }
        SwipeRefreshLayout swipeRefreshLayout = view.getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    start();
                }
            });
        }
    }

    /**
     * Loads the first page again.
     */
    public void start() {
        nextPage = 1;
        view.setLoadingIndicator(true);
        sendRequest(getRequestURL(), getRequestParams());
    }

    public int getNextPage() {
        return nextPage;
    }

    public void addData(List<?> data) {
        if (data != null && !data.isEmpty()) {
            nextPage++;
        }
    }

    @Override
    public void onHttpResp(Result result) {
        view.setLoadingIndicator(false);
        super.onHttpResp(result);
        if (result.isSuccess()) {
            dealWithResult(result);
        }
    }

    public abstract void dealWithResult(Result result);
}
