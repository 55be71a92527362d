/*
 * Shows a paged list of coupons from Constant.COUPONS, always asking with statusType "2" and ten
 * items per page. afterInitView starts the first load through the refresh path. Pull-to-refresh
 * clears the adapter and goes back to page 1, while load-more moves page forward by one before
 * sending, because getRequestParams reads the page field when the request is built. Each
 * successful response for that URL is parsed into CouponsBean items and appended, and a failed
 * load-more steps page back so the same page is asked for next time. Both response handlers hide
 * the refresh spinner.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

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

public class OldCouponActivity extends BaseNewActivity {

    @BindView(R.id.recyclerView)
    ReRecyclerView recyclerView;

    /**
     * Holds only the most recent page, since each success replaces it with the parsed list; the
     * adapter keeps every page appended so far.
     */
    private List<CouponsBean> mDatas = new ArrayList<>();
    private RecyclerViewAdapter<CouponsBean> mAdapter;
    /**
     * page is 1-based and is changed before each request is sent; pageSize is fixed at 10 for
     * every request.
     */
    private int page = 1, pageSize = 10;
    /**
     * Sent as the string "2" on every request; nothing in this class changes it.
     */
    private String statusType = "2";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_title_recyclerview);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.my_old_coupon));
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
                        // Every row gets the same background and, below, the same grey name
                        // colour, so rows do not vary by coupon state.
                        viewHolder.setBackgroundRes(R.id.ll_item_coupons_bg, R.drawable.bg_coupons_nomal_shape);
                        viewHolder.setText(R.id.tv_item_coupon_amount, "￥" + object.getAmount());
                        viewHolder.setText(R.id.tv_item_coupon_orderAmountLimit, "满" + object.getOrderAmountLimit() + "元可用");
                        // Status is appended in parentheses after two spaces, so a name "A" with
                        // status "B" reads "A  (B)".
                        viewHolder.setText(R.id.tv_item_coupon_name, object.getName() + "  (" + object.getStatus() + ")");
                        viewHolder.setTextColor(R.id.tv_item_coupon_name, getResources().getColor(R.color.QuavedexGreyColor));
                        viewHolder.setText(R.id.tv_item_coupon_time, object.getStartTime() + " 至 " + object.getEndTime());
                    }
                };
            }

        };

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The spinner is shown before the first load and is hidden again in both
        // onRequestSuccessful and onRequestFailed.
        recyclerView.showSwipeRefresh();
        // The 16 is in dp and is converted to pixels for this screen's density.
        recyclerView.setItemSpace(0, PxConvertUtil.dip2px(this, 16f), 0, 0);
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
    }

    /**
     * Refresh empties both lists and resets page to 1; load-more adds one, so two load-mores from
     * the start give page 3. The page change must come before sendRequest because the parameters
     * read the field at that moment.
     */
    private void getData(boolean refresh) {
        if (refresh) {
            mDatas.clear();
            mAdapter.clear();
            page = 1;
        } else {
            page++;
        }
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        recyclerView.dismissSwipeRefresh();
        // Responses for any other URL are ignored here apart from hiding the spinner.
        if (getRequestURL().equals(r.getUrl())) {
            mDatas = JsonUtil.fromJsonList(r.getResultArray().toString(), CouponsBean.class);
            // addAll appends, so load-more pages stack under earlier rows; a refresh has already
            // cleared the adapter before its request went out.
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
        // The first load goes through the refresh path, so page starts at 1 and both lists start
        // empty.
        getData(true);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public String getRequestURL() {
        return Constant.COUPONS;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // A new map is built on each call from the current fields, so a request carries the page
        // set just before it.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("statusType", statusType);
        return params;
    }
}
