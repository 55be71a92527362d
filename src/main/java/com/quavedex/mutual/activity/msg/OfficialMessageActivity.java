/*
 * Shows the system announcement list. One request to the message list endpoint, sent with type 10,
 * is parsed into MessageBean rows that show time, title, summary and image. The first load is sent
 * from afterInitView, and pull-to-refresh reloads through getData(true). getData clears the
 * adapter before the request, so the new rows replace the old ones. The refresh spinner stops
 * after every success or failure.
 */
package com.quavedex.mutual.activity.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.MessageBean;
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

/**
 * 消息 - 系统公告 Activity
 * */

public class OfficialMessageActivity extends BaseNewActivity {

    @BindView(R.id.recyclerView) ReRecyclerView recyclerView;

    /**
     * Filled in onRequestSuccessful, with each row built from item_official_message.
     */
    private RecyclerViewAdapter<MessageBean> mAdapter;
    private List<MessageBean> mDatas = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recyclerview);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.official_message_title));
        init();
    }

    @Override
    public void initView() {

        mAdapter = new RecyclerViewAdapter<MessageBean>(this) {
            @Override
            public ViewHolder<MessageBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<MessageBean>(parent, R.layout.item_official_message) {
                    @Override
                    public void setData(ViewHolder viewHolder, MessageBean object, int position) {
                        super.setData(viewHolder, object, position);
                        viewHolder.setText(R.id.tv_official_time, object.getPubTime());
                        // The title comes from getTitile, the name the MessageBean getter has.
                        viewHolder.setText(R.id.tv_official_title, object.getTitile());
                        viewHolder.setText(R.id.tv_official_summary, object.getSummary());
                        Constant.glideLoader(OfficialMessageActivity.this, object.getImage(), (ImageView) viewHolder.getView(R.id.iv_official_image), true);
                    }
                };
            }
        };

        //绑定 RecyclerView Adapter
        recyclerView.setAdapter(mAdapter);
        //布局设置
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置 item 间隔像素
        recyclerView.setItemSpace(0, 2, 0, 2);
        //刷新控件 - 展示
        recyclerView.showSwipeRefresh();
        recyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
    }

    @Override
    public void afterInitView() {
        // Sends the first load; in this class, later loads come only from pull-to-refresh.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    public void getData(boolean isRefresh) {
        if (isRefresh) {
            // Clearing before the request makes the reply replace the rows instead of appending to
            // them.
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        if (getRequestURL().equals(result.getUrl())) {
            // The parsed list replaces mDatas, and getData clears the previous list before each
            // reload.
            mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(), MessageBean.class);
            mAdapter.addAll(mDatas);
        }
        // Sits outside the URL check, so a successful reply for any URL stops the spinner.
        recyclerView.dismissSwipeRefresh();
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        // Stops the spinner on failure too, so the list can be pulled again.
        recyclerView.dismissSwipeRefresh();
    }

    @Override
    public String getRequestURL() {
        return Constant.MESSAGE_LIST;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // A new map is built on each call, so the first load and every refresh send the same
        // single parameter.
        Map<String, Object> params = new HashMap<>();
        // type is the only parameter this screen sends, and it is always 10.
        params.put("type", 10);
        return params;
    }
}
