/*
 * Builds and submits a withdrawal request made of an account id and an amount. afterInitView asks
 * Constant.WALLET for the balance, which fills the amount field with the balance cut to one
 * decimal and locks it. Each onResume asks for the account list, whose first entry becomes the
 * default only while accountId is null. The account can also come from the picker result or from
 * onNewIntent, and all three paths write the same accountId, accounts and label. The confirm
 * button is enabled only while the amount text is non-empty, and a submit with a positive amount
 * and a shown account posts to Constant.WITHDRAW, finishing on success.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.AccountBean;
import com.quavedex.mutual.utils.MoneyEditText;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawActivity extends BaseNewActivity {

    @BindView(R.id.tv_witahdraw_account)
    TextView tv_witahdraw_account;

    @BindView(R.id.et_witahdraw_amount)
    MoneyEditText et_witahdraw_amount;

    @BindView(R.id.tv_withdraw_balance)
    TextView tv_withdraw_balance;

    /**
     * Confirm button, looked up in initView; setMoneyChanged toggles its look and enabled state.
     */
    private TextView affirmT;
    /**
     * Stays null until an account is set. The account list handler fills it only while it is null,
     * so a picked account survives later resumes. It is sent as-is in getRequestParams.
     */
    private String accountId;
    private AccountBean accounts;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_withdraw);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account list is re-fetched on every resume. Its success handler sets accountId and
        // the shown account to the first entry in the list, unless an account was picked.
        getHttpPresenter().sendRequest(Constant.WALLET_ACCOUNT_LIST,null);//获取账户信息
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.withdraw_title));

        // Sets only accounts, not accountId or the label, so the account list response still
        // replaces it with the first entry.
        accounts=(AccountBean) getIntent().getSerializableExtra("accounts");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        // The new intent has to carry an AccountBean under "accounts". Its id and account text
        // become the current choice, and the non-null accountId then keeps the resume fetch from
        // overriding it.
        accounts=(AccountBean) intent.getSerializableExtra("accounts");
            accountId=accounts.getId();
            tv_witahdraw_account.setText(accounts.getAccount());

    }
    @Override
    public void initView() {
        et_witahdraw_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit re-evaluates the button and the fee row from the full text.
                setMoneyChanged(editable.toString());
            }
        });

        affirmT=(TextView) findViewById(R.id.affirm);
        affirmT.setOnClickListener(this);
        // Starts in the disabled state, because TextUtils.isEmpty treats null as empty.
        setMoneyChanged(null);
    }

    @Override
    public void afterInitView() {
        // The balance is fetched once; resuming the screen does not refresh it.
        getHttpPresenter().sendRequest(Constant.WALLET,null);//查看余额
    }

    @Override
    public void bindListener() {
        tv_witahdraw_account.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        return Constant.WITHDRAW;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params=new HashMap<>();
        params.put("accountId",accountId);
        // The amount is sent as the field text, for example "12.3", not as a number.
        params.put("amount",et_witahdraw_amount.getText().toString());
        return params;
    }

    private void setMoneyChanged(String money){
        // The fee row is looked up on each call.
        LinearLayout procedurefee_layout = (LinearLayout) findViewById(R.id.procedurefee_layout);
        // Empty or null text greys and disables the button and hides the fee row. Any other text,
        // even "0.0", enables it, which leaves the zero check to onClick.
        if (TextUtils.isEmpty(money)){
            affirmT.setBackgroundResource(R.drawable.fillet_withdraw_10px_grey);
            affirmT.setEnabled(false);
            affirmT.setTextColor(getResources().getColor(R.color.QuavedexGreyColor));
            procedurefee_layout.setVisibility(View.GONE);//服务费默认隐藏
        }else{
            affirmT.setBackgroundResource(R.drawable.btn_red_bg);
            affirmT.setEnabled(true);
            affirmT.setTextColor(getResources().getColor(R.color.white));
            procedurefee_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the code WalletAccountListActivity sets. Any other result, such as backing out,
        // changes nothing, and data is not read.
        if (resultCode==200) {
            //在这里接受返回过来的Intent
            tv_witahdraw_account.setText(data.getStringExtra("account"));
            accountId = data.getStringExtra("accountId");
            // Updates the held AccountBean in place instead of replacing it.
            accounts.setAccount(data.getStringExtra("account"));
            accounts.setId(data.getStringExtra("accountId"));
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Responses are told apart by URL: the withdraw URL, the account list and the balance.
        if (getRequestURL().equals(r.getUrl())){
            showToast("提现申请成功");
            // A successful withdrawal closes the screen right after the toast.
            finish();

        }else if (Constant.WALLET_ACCOUNT_LIST.equals(r.getUrl())){
            List<AccountBean> accountList=JsonUtil.fromJsonList(r.getResultArray().toString(),AccountBean.class);
            // If the list is empty or an account was picked, the current account and accountId stay unchanged.
            if (accountList != null && !accountList.isEmpty() && accountId == null) {
                accounts=accountList.get(0);
                accountId=accountList.get(0).getId();
                tv_witahdraw_account.setText(accountList.get(0).getAccount());
            }
        }else if (Constant.WALLET.equals(r.getUrl())){
            // The balance is cut to one decimal, never above the balance. For example, 12.34 gives
            // 12.3 and 12.36 gives 12.3. It is read as the decimal the server sent.
            BigDecimal money = r.getResult().get("balance").getAsBigDecimal().setScale(1, BigDecimal.ROUND_DOWN);
            // The field is locked, so the amount comes from the balance. Setting the text still
            // fires the watcher, which enables the button when the text is non-empty. A balance of
            // 0.04 becomes "0.0" and enables the button, and onClick then refuses the zero amount.
            et_witahdraw_amount.setEnabled(false);
            et_witahdraw_amount.setText(""+money);//默认金额
            // The balance label shows the unrounded value. It can differ from the amount field,
            // for example 12.36 against 12.3.
            tv_withdraw_balance.setText(""+ r.getResult().get("balance").getAsDouble());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_witahdraw_account://选择账户
                // Opens the account picker. The picked account comes back in onActivityResult.
                startActivityForResult(new Intent(this, WalletAccountListActivity.class), 200);
                break;
            case R.id.affirm://确定提现
                // The check reads the shown account label, not accountId.
                if (!StringUtil.isEmpty(tv_witahdraw_account.getText().toString())){
                    // The button is enabled only for non-empty text, so a tap does not bring an
                    // empty field to parseDouble. For example, "12.3" is sent, while "0.0" gets
                    // the zero-amount toast.
                    if (Double.parseDouble(et_witahdraw_amount.getText().toString())>0){
                        getHttpPresenter().sendRequest(getRequestURL(),getRequestParams());
                    }else{
                        showToast("提现金额不能为0元");
                    }
                }else{
                    showToast("请选择提现账户");
                }
                break;
        }
    }
}
