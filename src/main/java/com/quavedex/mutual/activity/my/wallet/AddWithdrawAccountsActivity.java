/*
 * Collects the account number for a withdrawal account and sends it to the wallet-account
 * endpoint. The user's real name from UserInfo is shown read-only and is also sent as the account
 * name, so it cannot be edited here. When the starting intent has isModify set, the account from
 * its "accounts" extra pre-fills the field, and the same request is sent either way. A successful
 * response opens WithdrawActivity and closes this form.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.AccountBean;
import com.quavedex.mutual.bean.UserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;

import java.util.HashMap;
import java.util.Map;

public class AddWithdrawAccountsActivity extends BaseNewActivity {

    @BindView(R.id.et_witahdraw_account)
    EditText et_witahdraw_account;
    @BindView(R.id.tv_witahdraw_affirm)
    TextView tv_witahdraw_affirm;
    @BindView(R.id.tv_witahdraw_name)
    TextView tv_witahdraw_name;
    private AccountBean accounts;
    /**
     * Only assigned here, so every request from this form marks the account as the default one.
     */
    private boolean default_account = true;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_withdraw_accounts);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.add_withdraw_account_title));
    }

    @Override
    public void initView() {
        tv_witahdraw_name.setText(UserInfo.getInstance().getRealName());
        if (getIntent().getBooleanExtra("isModify", false)) {
            accounts = ((AccountBean) getIntent().getSerializableExtra("accounts"));
            // If the "accounts" extra is missing, the exception is caught and the field stays
            // empty.
            try {
                et_witahdraw_account.setText(accounts.getAccount());
            } catch (Exception e) {
               e.getMessage();
            }
        }


    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        tv_witahdraw_affirm.setOnClickListener(this);

    }

    @Override
    public String getRequestURL() {
        return Constant.WALLET_ACCOUNT;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountName", UserInfo.getInstance().getRealName());
        // accountType is always 1, and the account text is sent as typed, including an empty
        // string.
        params.put("accountType", 1);
        params.put("account", et_witahdraw_account.getText().toString());
        params.put("default", default_account);
        return params;
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // WithdrawActivity is started without extras, and finish() takes this form off the back
        // stack so Back does not return to it.
        startActivity(new Intent(this, WithdrawActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_witahdraw_affirm:
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
        }
    }
}
