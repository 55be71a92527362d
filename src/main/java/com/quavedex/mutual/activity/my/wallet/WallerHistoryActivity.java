/*
 * Shows the wallet transaction list from Constant.WITHDRAW_LIST in pages of ten, each row giving
 * content, time, a signed amount and a remark. The first page is requested straight from
 * afterInitView. After that, pull-to-refresh clears the adapter and returns to page 1, and
 * load-more raises page by one before sending, because getRequestParams reads the field when the
 * request is built. Successful responses for that URL are parsed and appended, and a failed
 * load-more steps page back so it is asked for again. Both response handlers hide the refresh
 * spinner.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.WalletListBean;
import com.quavedex.mutual.utils.MoneyFormatUtil;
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

//我的钱包交易记录
public class WallerHistoryActivity extends BaseNewActivity {

    @BindView(R.id.recyclerView)
    ReRecyclerView recyclerView;

    /**
     * Holds only the last page parsed; the adapter keeps the accumulated rows.
     */
    private List<WalletListBean> mDatas=new ArrayList<>();
    private RecyclerViewAdapter<WalletListBean> mAdapter;
    /**
     * page is 1-based; pageSize is fixed at 10 for every request.
     */
    private int pageSize=10,page=1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_waller_history);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.my_wallet_history_title));
    }

    @Override
    public void initView() {
        mAdapter=new RecyclerViewAdapter<WalletListBean>(this) {
            @Override
            public ViewHolder<WalletListBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<WalletListBean>(parent,R.layout.item_waller_history){
                    @Override
                    public void setData(ViewHolder viewHolder, WalletListBean object, int position) {
                        super.setData(viewHolder, object, position);
                        viewHolder.setText(R.id.tv_item_wallet_content,object.getContent());//内容
                        viewHolder.setText(R.id.tv_item_wallet_time,object.getCreateTime());//时间
                        // Negative amounts are red and everything else, zero included, is green:
                        // -5 shows red, while 0 and 12 show green.
                        if (object.getAmount()<0){
                            viewHolder.setTextColor(R.id.tv_item_wallet_amount, getResources().getColor(R.color.text_red));
                        }else{
                            // The green is parsed from a hex string on every bind rather than read
                            // from resources.
                            viewHolder.setTextColor(R.id.tv_item_wallet_amount, Color.parseColor("#1CC371"));
                        }
                        // The text comes from MoneyFormatUtil.getDf; only the colour depends on
                        // the sign here.
                        viewHolder.setText(R.id.tv_item_wallet_amount, MoneyFormatUtil.getDf(object.getAmount()));//金额
                        viewHolder.setText(R.id.tv_item_wallet_remark,object.getRemark());//备注
                    }
                };
            }
        };
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The spinner stays visible until the first response arrives, whichever handler runs.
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
    }

    /**
     * Refresh clears the adapter and the list and sets page to 1; load-more adds one, so two
     * load-mores from the start give page 3. Both branches send the same request, and the page
     * change has to happen first because the parameters read the field.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh){
            mAdapter.clear();
            mDatas.clear();
            page=1;
            getHttpPresenter().sendRequest(getRequestURL(),getRequestParams());
        }else {
            page+=1;
            getHttpPresenter().sendRequest(getRequestURL(),getRequestParams());
        }

    }

    @Override
    public void afterInitView() {
        // Sends without going through getData, so page keeps its initial value of 1 and nothing is
        // cleared; the lists are still empty at this point.
        getHttpPresenter().sendRequest(getRequestURL(),getRequestParams());
    }

    @Override
    public void bindListener() {

    }

    @Override
    public String getRequestURL() {
        return Constant.WITHDRAW_LIST;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params=new HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        return params;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Only the history URL is parsed; other successful responses just hide the spinner.
        if (getRequestURL().equals(r.getUrl())){
            mDatas=JsonUtil.fromJsonList(r.getResultArray().toString(), WalletListBean.class);
            // addAll appends, so load-more pages stack under earlier rows.
            mAdapter.addAll(mDatas);
        }
        // Runs for every successful response, whatever its URL.
        recyclerView.dismissSwipeRefresh();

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

    /**
     * Adds nothing to the base click handling.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
