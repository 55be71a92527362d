/*
 * Lists grab orders fetched from the snatch endpoint and opens the detail screen for the order
 * whose grab button is tapped. Each load clears the adapter and mDatas and sends one request.
 * onRequestSuccessful then parses the returned array into GrabOrderBean objects and adds them to
 * the adapter. Loads start in onResume and on pull-to-refresh, and the refresh spinner is
 * dismissed after any success or failure. The current instance and the adapter are held in static
 * fields that other code can reach.
 */
package com.quavedex.mutual.activity.msg;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.GrabOrderBean;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.prirevo.commonlibrary.gilde.GlideCircleTransform;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.widget.widget.adapter.Action;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单 Activity
 * */

public class GrabOrderMessageActivity extends BaseNewActivity {
    /**
     * Set in beforeInitView to the newest instance. This class never clears it, so it still points
     * at the last instance after that instance finishes.
     */
    public static GrabOrderMessageActivity instance;

    @BindView(R.id.recyclerView) ReRecyclerView recyclerView;

    /**
     * Holds the last parsed list. onRequestSuccessful replaces it with a new list instead of
     * adding to it.
     */
    private List<GrabOrderBean> mDatas = new ArrayList<>();
    /**
     * Static, so it is shared across instances; each initView replaces it with a new adapter tied
     * to the newest activity.
     */
    public static RecyclerViewAdapter<GrabOrderBean> mAdapter;


    /**
     * 获取当前Activity实例
     * */
    public static GrabOrderMessageActivity getInstance() {
        return instance;
    }


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_grab_order_message);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.grab_order_message_title));
        instance = this;
    }

    @Override
    public void initView() {

        mAdapter = new RecyclerViewAdapter<GrabOrderBean>(this) {
            @Override
            public ViewHolder<GrabOrderBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<GrabOrderBean>(parent, R.layout.item_grab_order_message) {
                    @Override
                    public void setData(ViewHolder viewHolder, final GrabOrderBean object, int position) {
                        super.setData(viewHolder, object, position);

                        //获取下单时间
                        viewHolder.setText(R.id.tv_item_grab_payTime,object.getPayTime());

                        //获取订单金额
                        viewHolder.setText(R.id.tv_item_grab_amount,"￥"+ MoneyFormatUtil.getDf(object.getAmount()));

                        //获取订单标题
                        viewHolder.setText(R.id.tv_item_grab_title,object.getTitle());

                        //获取订单的类型
                        if (object.getOrderType()==1){
                            // Order type 1 gets the ic_tag_tifei tag and every other type, for
                            // example 2, gets ic_tag_peifei. The details screen uses the same
                            // orderType == 1 test to choose its IM text.
                            viewHolder.setImageResource(R.id.iv_item_grab_type,R.drawable.ic_tag_tifei);

                        }else{
                            viewHolder.setImageResource(R.id.iv_item_grab_type,R.drawable.ic_tag_peifei);
                        }

                        //根据订单不同状态展示不同按钮
                        if (object.getStatus()==0){
                            //未被抢
                            viewHolder.setVisible(R.id.tv_msg_snatch,true);
                            // Status 0 shows only the snatch button; any other value, for example
                            // 1, shows only the unsnatch view.
                            viewHolder.setVisible(R.id.tv_msg_unsnatch,false);
                        }else{
                            //被人抢了
                            viewHolder.setVisible(R.id.tv_msg_unsnatch,true);
                            // Both branches set both views because rows are recycled; setting only
                            // one would leave a reused row showing the previous order's button.
                            viewHolder.setVisible(R.id.tv_msg_snatch,false);

                        }

                        //绑定点击事件
                        viewHolder.setOnClickListener(R.id.tv_msg_snatch, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bean is passed under "GrabOrder", the key
                                // GrabOrderDetailsActivity reads, so the key must match in both
                                // classes. The details open only from this button, which is
                                // visible only for status 0.
                                startActivity(new Intent().putExtra("GrabOrder",object).setClass(GrabOrderMessageActivity.this,GrabOrderDetailsActivity.class));
                            }
                        });

                        // The pay user's avatar is drawn as a circle, with the default avatar
                        // shown while loading or on error; getPayInfo must not be null for any
                        // row.
                        Glide.with(GrabOrderMessageActivity.this).load(object.getPayInfo().getAvatar()).placeholder(R.drawable.ic_avatar_default_boy).error(R.drawable.ic_avatar_default_boy)
                                .transform(new GlideCircleTransform(GrabOrderMessageActivity.this)).into((ImageView) viewHolder.getView(R.id.iv_item_grab_head));
                    }
                };
            }
        };

        //绑定 RecyclerView Adapter
        recyclerView.setAdapter(mAdapter);
        //布局设置
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置 item 间隔像素
        recyclerView.setItemSpace(0,10,0,10);
        //刷新控件 - 展示
        recyclerView.showSwipeRefresh();
        // Pull-to-refresh calls getData(true), which clears the list and reloads it.
        recyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
    }

    @Override
    public void afterInitView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded here only, on opening and on returning from the details screen; clearing
        // before the request shows a freshly loaded list, not the old items with new ones appended.
        mAdapter.clear();
        mDatas.clear();
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Only true triggers a reload; getData(false) does nothing.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public String getRequestURL() {
        return Constant.SNATCH;
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        if (getRequestURL().equals(result.getUrl())) {
            // The parsed list replaces mDatas and is added to an adapter that was cleared just
            // before the request, so one load shows the returned orders once. An empty array
            // leaves the list empty.
            mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(),GrabOrderBean.class);
            mAdapter.addAll(mDatas);
        }
        // Sits outside the URL check, so the spinner stops on a successful reply for any URL.
        recyclerView.dismissSwipeRefresh();
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        // Stops the spinner on failure as well, so a failed request does not leave it showing.
        recyclerView.dismissSwipeRefresh();

    }


}
