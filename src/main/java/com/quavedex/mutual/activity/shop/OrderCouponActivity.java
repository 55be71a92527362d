/*
 * Lists an order's usable coupons page by page and returns the chosen one to its caller. Both
 * refresh and load-more go through getData, which moves page before getRequestParams builds the
 * query from page, pageSize and the firstLimit and orderPrice extras. Tapping a coupon, or the
 * no-coupon row, finishes with result code 400 and a "coupons" extra holding either the coupon or
 * an empty string; BeltOrderActivity.onActivityResult reads both forms.
 */
package com.quavedex.mutual.activity.shop;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.CouponsBean;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.PxConvertUtil;
import com.prirevo.widget.widget.adapter.Action;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 订单可用优惠券
 */
public class OrderCouponActivity extends BaseNewActivity {

    @BindView(R.id.recyclerView)
    ReRecyclerView recyclerView;
    @BindView(R.id.ll_order_nocoupons)
    LinearLayout ll_order_nocoupons;

    /**
     * Holds every loaded page, because each successful reply is appended to it.
     */
    private RecyclerViewAdapter<CouponsBean> mAdapter;

    /**
     * Replaced by each page's list in onRequestSuccessful, so it holds only the latest page, not
     * the whole list.
     */
    private List<CouponsBean> mDatas = new ArrayList<>();

    /**
     * Starts at 1, goes back to 1 on refresh, goes up by one on each load-more and back by one when
     * that load fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private String firstLimit = "";
    /**
     * Passed on as strings from the caller's extras and sent back unchanged with every page
     * request.
     */
    private String orderPrice = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_ordercoupons);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.my_coupon));
    }

    @Override
    public void initView() {
        mAdapter = new RecyclerViewAdapter<CouponsBean>(this) {
            @Override
            public ViewHolder<CouponsBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<CouponsBean>(parent, R.layout.item_my_coupons) {

                    @Override
                    public void setData(ViewHolder viewHolder, CouponsBean couponsBean, int position) {
                        super.setData(viewHolder, couponsBean, position);
                        viewHolder.setVisible(R.id.iv_item_coupons, true);
                        // The "id" extra is the coupon already applied by the caller; without it
                        // getStringExtra gives null and every row shows the unselected icon.
                        if (couponsBean.getId().equals(getIntent().getStringExtra("id"))) {
                            viewHolder.setImageResource(R.id.iv_item_coupons, R.drawable.ic_check_circle_select);
                        } else {
                            viewHolder.setImageResource(R.id.iv_item_coupons, R.drawable.ic_check_circle_unselect);
                        }
                        viewHolder.setText(R.id.tv_item_coupon_amount, "￥" + couponsBean.getAmount());
                        viewHolder.setText(R.id.tv_item_coupon_orderAmountLimit, "满" + couponsBean.getOrderAmountLimit() + "元可用");
                        viewHolder.setText(R.id.tv_item_coupon_name, couponsBean.getName());
                        viewHolder.setText(R.id.tv_item_coupon_time, "有效期：" + couponsBean.getStartTime() + " 至 " + couponsBean.getEndTime());
                    }

                    @Override
                    public void onItemViewClick(CouponsBean couponsBean) {
                        super.onItemViewClick(couponsBean);
                        Intent intent = new Intent();
                        intent.putExtra("coupons", couponsBean);
                        intent.putExtra("IsUse", true);
                        // The same code 400 is used by the no-coupon row, and the caller tells the
                        // two apart by the type of the "coupons" extra.
                        setResult(400, intent);
                        finish();
                    }
                };
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.showSwipeRefresh();
        recyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        recyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                getData(false);
            }
        });
        recyclerView.setItemSpace(0,PxConvertUtil.dip2px(this,16),0,0);
        // These must be read before getData builds the first request, or both parameters go out as
        // empty strings.
        firstLimit = getIntent().getStringExtra("firstLimit");
        orderPrice = getIntent().getStringExtra("orderPrice");
    }

    private void getData(boolean isFirst) {
        // A refresh empties both lists and goes back to page 1, so the reply replaces the list
        // instead of being appended.
        if (isFirst) {
            mDatas.clear();
            mAdapter.clear();
            page = 1;
        } else {
            page++;
        }
        // The request carries the page value already moved above, so load-more asks for page 2, 3
        // and so on.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        recyclerView.dismissSwipeRefresh();
        if (getRequestURL().equals(result.getUrl())) {
            // An empty reply appends nothing, so the list stays as it was.
            mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(), CouponsBean.class);
            mAdapter.addAll(mDatas);
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        recyclerView.dismissSwipeRefresh();
        // The page that failed is asked for again by the next load-more.
        if (getRequestURL().equals(result.getUrl()) && page > 1) {
            page--;
        }
    }

    @Override
    public void afterInitView() {
        getData(true);
    }

    @Override
    public String getRequestURL() {
        return Constant.USEABLE_COUPON;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("firstLimit", firstLimit);
        params.put("orderPrice", orderPrice);
        return params;
    }

    @Override
    public void bindListener() {
        ll_order_nocoupons.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_order_nocoupons:
                Intent intent = new Intent();
                // The empty string tells BeltOrderActivity to clear its coupon and show the full
                // price.
                intent.putExtra("coupons", "");
                intent.putExtra("IsUse", false);
                setResult(400, intent);
                finish();
                break;
        }
    }
}
