/*
 * Shows a list of system messages fetched from the server with request parameter type 20. Tapping
 * a row with a non-empty url opens it through an ACTION_VIEW intent. Pull-to-refresh clears the
 * adapter and requests the list again, and each successful response for this URL is appended to
 * the adapter. The swipe-refresh indicator is hidden on any response, success or failure.
 */
package com.quavedex.mutual.activity.msg;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.MessageBean;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.widget.adapter.Action;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageActivity extends BaseNewActivity {

    @BindView(R.id.recyclerView)
    ReRecyclerView recyclerView;

    private RecyclerViewAdapter<MessageBean> mAdapter;
    /**
     * Holds only the most recent parsed response, because onRequestSuccessful replaces it; the
     * adapter keeps the rows that are actually shown.
     */
    private List<MessageBean> mDatas = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recyclerview);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.system_message_title));
        init();
    }

    @Override
    public void initView() {
        mAdapter = new RecyclerViewAdapter<MessageBean>(this) {
            @Override
            public ViewHolder<MessageBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<MessageBean>(parent, R.layout.item_system_message) {
                    @Override
                    public void setData(ViewHolder viewHolder, MessageBean object, int position) {
                        super.setData(viewHolder, object, position);
                        viewHolder.setText(R.id.tv_system_time, object.getPubTime());
                        viewHolder.setText(R.id.tv_system_message, object.getTitile());
                    }

                    @Override
                    public void onItemViewClick(MessageBean object) {
                        super.onItemViewClick(object);
                        // Rows without a url do nothing when tapped, so Uri.parse is only reached
                        // with a non-empty string.
                        if (!StringUtil.isEmpty(object.getUrl())){
                            //默认本地浏览器打开
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getUrl()));
                            startActivity(intent);
                        }
                    }
                };
            }
        };
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Leaves a 2-pixel gap above and below each row.
        recyclerView.setItemSpace(0, 2, 0, 2);
        recyclerView.showSwipeRefresh();
        // The refresh gesture calls getData(true), which is the only argument that sends a
        // request.
        recyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
    }

    /**
     * With isRefresh false nothing is cleared and nothing is sent. With true, the adapter and
     * mDatas are emptied before the request, so the response is not appended after the old rows.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public void afterInitView() {
        // The first load calls sendRequest directly without clearing, since the adapter is still
        // empty at this point.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // The URL check ignores responses to other requests, but the refresh indicator below is
        // dismissed for those as well.
        if (getRequestURL().equals(r.getUrl())) {
            // The server array is serialized back to a JSON string and parsed into MessageBean
            // objects.
            mDatas = JsonUtil.fromJsonList(r.getResultArray().toString(), MessageBean.class);
            mAdapter.addAll(mDatas);
        }
        recyclerView.dismissSwipeRefresh();
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        recyclerView.dismissSwipeRefresh();
    }

    @Override
    public String getRequestURL() {
        return Constant.MESSAGE_LIST;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // Sends the integer 20, not a string, as the message type.
        params.put("type", 20);
        return params;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
