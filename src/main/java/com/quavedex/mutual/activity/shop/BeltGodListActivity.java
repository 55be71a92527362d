/*
 * Shows a paged list of sellers for one category, fetched from the seller list endpoint. When an
 * online seller is tapped, it passes the unit, price, table number and summary from the launching
 * intent, plus that seller's id, on through ActivityGoto. The first request is sent from
 * afterInitView with page 1. Pull-to-refresh and load-more both go through getData, which moves
 * the shared page counter before getRequestParams reads it. Replies arrive in onRequestSuccessful,
 * which clears the rows on page 1 and appends otherwise, or in onRequestFailed, which steps a
 * failed load-more back.
 */
package com.quavedex.mutual.activity.shop;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.BeltGodListBean;
import com.quavedex.mutual.utils.GlideRoundImage;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.widget.widget.adapter.Action;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeltGodListActivity extends BaseNewActivity {
    private RecyclerViewAdapter<BeltGodListBean> mAdapter;
    /**
     * Holds only the most recently parsed page, since each success replaces it; the adapter is
     * what keeps the accumulated rows.
     */
    private List<BeltGodListBean> mDatas = new ArrayList<>();
    @BindView(R.id.rv_store_god_list)
    ReRecyclerView recyclerView;
    /**
     * A 1-based page number, shared by getData, getRequestParams and onRequestFailed.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * A fixed store id sent with every request; nothing in this class changes it.
     */
    private String storeId = "1";
    /**
     * Replaced in beforeInitView by the intent's categoryId extra, which is null when the extra is
     * absent. That value is sent as a request parameter and compared with "4" to pick the header
     * text.
     */
    private String categoryId = "";
    @BindView(R.id.tv_title_category)
    TextView tv_title_category;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_store_god_list);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.belt_title));
        categoryId = getIntent().getStringExtra("categoryId");
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerViewAdapter<BeltGodListBean>(this) {
            @Override
            public ViewHolder<BeltGodListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<BeltGodListBean>(parent, R.layout.item_grid_god) {
                    @Override
                    public void setData(ViewHolder viewHolder, final BeltGodListBean object, final int position) {
                        super.setData(viewHolder, object, position);
                        viewHolder.setText(R.id.tv_item_god_level, object.getKingStar());
                        viewHolder.setText(R.id.tv_item_store_complete, getResources().getString(R.string.store_complete_order, object.getCompleteCount()));
                        // Rendered as HTML so only the figure is red; for example, a chanceWinning
                        // of 65 shows as a red "65%" after the label.
                        viewHolder.setHtmlfromHtml(R.id.tv_item_god_chanceWinning, "胜率：" + "<font color='#f54747'>" + object.getChanceWinning() + "%</font>");
                        viewHolder.setText(R.id.tv_item_god_serverType, "可接大区：" + object.getServerStr());
                        viewHolder.setText(R.id.tv_item_god_age, object.getAge());

                        // Only a sex of "0" picks the girl icon and background; any other value,
                        // null included, falls to the boy drawables.
                        viewHolder.setImageResource(R.id.iv_item_god_sex, "0".equals(object.getSex()) ? R.drawable.ic_sex_girl_12_dp_white : R.drawable.ic_sex_boy_12_dp_white);
                        viewHolder.setBackgroundRes(R.id.ll_item_god_age_sex_bg, "0".equals(object.getSex()) ? R.drawable.sex_girl_bg : R.drawable.sex_boy_bg);
                        viewHolder.setText(R.id.tv_item_god_nickName, object.getNickName());
                        // Online rows get an empty status and a fully transparent overlay. Offline
                        // rows get a translucent white overlay and the offline label, so they look
                        // dimmed.
                        if (object.isOnline()) {
                            viewHolder.setText(R.id.tv_item_god_list_status, "");
                            viewHolder.setBackgroundColor(R.id.framelayout, Color.parseColor("#00ffffff"));
                        } else {
                            viewHolder.setBackgroundColor(R.id.framelayout, Color.parseColor("#80ffffff"));
                            viewHolder.setText(R.id.tv_item_god_list_status, "不在线");
                        }
                        // The avatar is center-cropped first and then rounded by GlideRoundImage;
                        // a failed load shows the default picture instead.
                        Glide.with(BeltGodListActivity.this).load(object.getAvatar())
                                .error(R.drawable.img_picture_default)
                                .transform(new CenterCrop(BeltGodListActivity.this), new GlideRoundImage(BeltGodListActivity.this))
                                .crossFade(1000)
                                .into((ImageView) viewHolder.getView(R.id.iv_item_god_avatar));
                    }

                    @Override
                    public void onItemViewClick(BeltGodListBean object) {
                        super.onItemViewClick(object);
                        // Only online sellers open the details screen; the other extras are read
                        // again from this activity's own intent, not from the row.
                        if (object.isOnline())
                            ActivityGoto.getInstance().gotoBeltGodDetails(BeltGodListActivity.this, object.isOnline(),
                                    getIntent().getStringExtra("categoryId"),
                                    getIntent().getStringExtra("unit"),
                                    getIntent().getStringExtra("price"),
                                    object.getSellerId(),
                                    getIntent().getStringExtra("tableNumber"),
                                    getIntent().getStringExtra("summary"));
                        else
                            showToast("当前大神不在线");
                    }
                };
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The spinner is shown before the first request and is hidden in both the success and
        // failure callbacks.
        recyclerView.showSwipeRefresh();
        recyclerView.setItemSpace(0, 20, 0, 0);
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
        // Category "4" shows the summary alone. Other categories fill the title format with the
        // summary and a red price; for example, price "30" and unit "h" give "<font
        // color='#f54747'>30元</font>/h", parsed as HTML.
        if ("4".equals(categoryId))
            tv_title_category.setText(getIntent().getStringExtra("summary"));
        else
            tv_title_category.setText(Html.fromHtml(String.format(getResources().getString(R.string.store_belt_godlist_title), getIntent().getStringExtra("summary"), "<font color='#f54747'>" + getIntent().getStringExtra("price") + "元</font>" + "/" + getIntent().getStringExtra("unit"))));

    }

    /**
     * Refresh resets to page 1. Load-more advances page before the request, so the request carries
     * the new page number; a failed load-more steps it back (onRequestFailed).
     */
    private void getData(boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // The spinner is hidden for any reply, but the rows change only for replies to the seller
        // list URL.
        recyclerView.dismissSwipeRefresh();
        if (r.getUrl().equals(getRequestURL())) {
            // A refresh resets page to 1, so its reply replaces the list rather than being
            // appended to rows already shown.
            if (page == 1) {
                mDatas.clear();
                mAdapter.clear();
            }
            // The parsed page is added after any rows already in the adapter, so load-more pages
            // stack in request order.
            mDatas = JsonUtil.fromJsonList(r.getResultArray().toString(), BeltGodListBean.class);
            mAdapter.addAll(mDatas);
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        recyclerView.dismissSwipeRefresh();
        // The page that failed is asked for again by the next load-more.
        if (r.getUrl().equals(getRequestURL()) && page > 1) {
            page--;
        }
    }

    @Override
    public void afterInitView() {
        // Sends page 1 directly, bypassing getData, since page still holds its initial value.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public String getRequestURL() {
        return Constant.SELLER_LIST;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // All four values are read at call time, so the page sent is whatever getData last set.
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("storeId", storeId);
        params.put("categoryId", categoryId);
        return params;
    }

}
