/*
 * Shows the user's coupons with statusType "1" as a paged list. Pull-to-refresh resets to page 1
 * and clears the list, and load-more moves to the next page. Each successful response is appended
 * to the adapter. The title-bar menu text opens OldCouponActivity.
 */
package com.quavedex.mutual.activity.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.wallet.OldCouponActivity;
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

/***
 * 我的优惠券
 */
public class MyCouponActivity extends BaseNewActivity {

    @BindView(R.id.recyclerView)
    ReRecyclerView recyclerView;
    @BindView(R.id.title_bar_menu_tv)
    TextView title_bar_menu_tv;

    private RecyclerViewAdapter<CouponsBean> mAdapter;
    /**
     * Only the latest page lives here, since each response replaces it; the adapter holds every
     * loaded page.
     */
    private List<CouponsBean> mDatas = new ArrayList<CouponsBean>();
    /**
     * Page numbers start at 1, and 10 coupons are requested per page.
     */
    private int page=1;
    private int pageSize=10;
    /**
     * Sent as the string "1", not an integer.
     */
    private String statusType="1";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_title_recyclerview);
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
                    public void setData(ViewHolder viewHolder, CouponsBean object, int position) {
                        super.setData(viewHolder, object, position);
                        // With amount 20 and orderAmountLimit 100 the row shows "￥20" and
                        // "满100元可用".
                        viewHolder.setText(R.id.tv_item_coupon_amount,"￥"+object.getAmount());
                        viewHolder.setText(R.id.tv_item_coupon_orderAmountLimit,"满"+object.getOrderAmountLimit()+"元可用");
                        viewHolder.setText(R.id.tv_item_coupon_name,object.getName());
                        // Start and end times are shown as received, joined by " 至 ".
                        viewHolder.setText(R.id.tv_item_coupon_time,"有效期："+object.getStartTime()+" 至 "+object.getEndTime());
                        viewHolder.setText(R.id.tv_item_coupon_orderLimit,object.getOrderLimit());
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
        // The load-more gesture calls getData(false), which advances the page before requesting.
        recyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                getData(false);
            }
        });
        // Adds 16 dp of space above each coupon row.
        recyclerView.setItemSpace(0, PxConvertUtil.dip2px(this, 16), 0, 0);

        title_bar_menu_tv.setText(getResources().getString(R.string.my_old_coupon));

    }

    /**
     * page must change before sendRequest, because getRequestParams reads it when the request is
     * built. A refresh clears both lists and sets page to 1, and a load-more from page 2 asks for
     * page 3.
     */
    private void getData(boolean refresh) {
        if (refresh){
            mDatas.clear();
            mAdapter.clear();
            page=1;
        }else {
            page++;
        }
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        recyclerView.dismissSwipeRefresh();   //请求返回时隐藏刷新条
        if (getRequestURL().equals(r.getUrl())) {
            // The page's JSON array is serialized to a string and parsed into CouponsBean objects,
            // then appended after the rows already in the adapter.
            mDatas = JsonUtil.fromJsonList(r.getResultArray().toString(),CouponsBean.class);
            mAdapter.addAll(mDatas);
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        recyclerView.dismissSwipeRefresh();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void afterInitView() {
        // The first load uses the refresh path, so it starts from a cleared list at page 1.
        getData(true);
    }

    @Override
    public String getRequestURL() {
        return Constant.COUPONS;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // Carries the page, page size and status filter that getData has just set.
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("statusType", statusType);
        return params;
    }

    @Override
    public void bindListener() {
        title_bar_menu_tv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_menu_tv:
                // The menu text opens the list of old coupons.
                startActivity(new Intent(this,OldCouponActivity.class));
                break;
        }
    }
}
