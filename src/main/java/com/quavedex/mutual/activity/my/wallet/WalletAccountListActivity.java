/*
 * Shows the user's withdrawal accounts from Constant.WALLET_ACCOUNT_LIST as a picker. The list is
 * fetched once in afterInitView with the base request parameters and appended to the adapter.
 * Swipe refresh is disabled, so there is no reload or paging. Tapping a row puts that account's
 * text and id into a result Intent under "account" and "accountId", sets result code 200 and
 * finishes, and WithdrawActivity reads these in onActivityResult.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.AccountBean;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WalletAccountListActivity extends BaseNewActivity {
    @BindView(R.id.recyclerView)
    ReRecyclerView recyclerView;

    /**
     * Replaced by the parsed list on success; the rows shown come from the adapter after addAll.
     */
    private List<AccountBean> mDatas=new ArrayList<>();
    private RecyclerViewAdapter<AccountBean> mAdapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recyclerview);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText("提现账户");
    }

    @Override
    public void initView() {
        mAdapter=new RecyclerViewAdapter<AccountBean>(this) {
            @Override
            public ViewHolder<AccountBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<AccountBean>(parent,R.layout.item_wallet_account){
                    @Override
                    public void setData(ViewHolder viewHolder, AccountBean object, int position) {
                        super.setData(viewHolder, object, position);
                        // Account name and account text fill the two TextViews of
                        // item_wallet_account.
                        viewHolder.setText(R.id.tv_item_witahdraw_name,object.getAccountName());
                        viewHolder.setText(R.id.tv_item_witahdraw_account,object.getAccount());
                        // The click is set on the row container, so the whole row acts as the
                        // choice.
                        viewHolder.setOnClickListener(R.id.ll_item_wallet_account, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //把需要返回去的数据全部返回
                                Intent intent=new Intent();
                                intent.putExtra("account",object.getAccount());
                                intent.putExtra("accountId",object.getId());
                                // WithdrawActivity only accepts resultCode 200, so this value and
                                // that check must change together. Leaving with back gives a
                                // different code, and no data is used.
                                setResult(200,intent);
                                finish();
                            }
                        });
                    }
                };
            }
        };

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With the SwipeRefreshLayout disabled the user cannot pull to reload.
        recyclerView.getSwipeRefreshLayout().setEnabled(false);//不允许刷新和加载更多
        recyclerView.showSwipeRefresh();
    }

    @Override
    public void afterInitView() {
        // No refresh or load-more action is set, so this is the only request this screen sends.
        getHttpPresenter().sendRequest(getRequestURL(),getRequestParams());
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        if (getRequestURL().equals(r.getUrl())){
            mDatas=JsonUtil.fromJsonList(r.getResultArray().toString(),AccountBean.class);
            // addAll appends; because only one request is made, the list is shown once.
            mAdapter.addAll(mDatas);
        }
        // Runs for every successful response, whatever its URL.
        recyclerView.dismissSwipeRefresh();
    }

    @Override
    public String getRequestURL() {
        return Constant.WALLET_ACCOUNT_LIST;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // Returns the base class's parameters unchanged.
        return super.getRequestParams();
    }
}
