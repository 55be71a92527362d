/*
 * Third certification step: shows the deposit due and the wallet balance, and takes payment either
 * from the balance or through the ALI channel. The payment view's listener writes paytype, and
 * submit reads it to pick a path. A balance payment completes in onRequestSuccessful. Third-party
 * results arrive as the RxBus "PayResult" event, registered in onResume and removed in onDestroy.
 * With dlStatus "99" the balance path just finishes and the event path opens MainActivity; in
 * every other case both open the result screen with result 15.
 */
package com.quavedex.mutual.activity.my.god;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.WebViewActivity;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.pay.PayPresenter;
import com.quavedex.mutual.rxbusinfo.PayResultEvent;
import com.quavedex.mutual.utils.MoneyFormatUtil;
import com.quavedex.mutual.view.SelectGodPaymentView;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;

/**
 * 类：大神认证-- 第三步，缴纳保证金
 */
public class GodCertificationStepThreeActivity extends BaseNewActivity {
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.tv_bzj)
    TextView tv_bzj;
    @BindView(R.id.tv_payableForegift)
    TextView tv_payableForegift;
    @BindView(R.id.tv_pay_balance)
    TextView tv_pay_balance;

    PayPresenter payPresenter;

    /**
     * Starts at 0, so submit takes the ALI path until the payment view reports another choice;
     * only 0 and 1 trigger a payment.
     */
    private int paytype = 0;
    private RxBus rxBus = RxBus.getInstance();
    private SelectGodPaymentView payment;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_god_certification_step_three);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.god_cer_title));
    }

    @Override
    public void initView() {
        // Handles the third-party order flow: toGetAliForegiftInfo starts it, and payCallback
        // takes the order reply with its channel tag.
        payPresenter = new PayPresenter(this);
        payment = (SelectGodPaymentView)findViewById(R.id.payment);
        payment.setOnSelectPaymentListener(new SelectGodPaymentView.SelectPaymentListener() {
            @Override
            public void onResult(int num) {
                paytype = num;
            }
        });
        protocol.setText(Html.fromHtml("支付成功即代表您已阅读并同意,<font color='#E30000'> 【大神服务协议】</font>"));
        // The payable amount is shown as returned, after a ￥ sign, both here and in the submit
        // button text.
        tv_payableForegift.setText("￥" + UserInfo.getInstance().getPayableForegift());
        submit.setText("缴纳保证金￥" + UserInfo.getInstance().getPayableForegift());
    }

    /**
     * Asks for the wallet balance; the reply fills tv_pay_balance in onRequestSuccessful.
     */
    @Override
    public void afterInitView() {
        //获取钱包余额
        getHttpPresenter().sendRequest(Constant.WALLET, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered each time the screen resumes and removed in onDestroy;
        // callbacks arrive on the main thread.
        rxBus.toObserverableOnMainThread("PayResult", new RxBusResult() {
            @Override
            public void onRxBusResult(Object o) {
                try {
                    PayResultEvent payResultEvent = (PayResultEvent) o;
                    // isSucc of 0 means success here; any other value only shows the message.
                    if (payResultEvent.isSucc == 0) {
                        showToast(payResultEvent.msg);
                        // With dlStatus "99" the user goes back to MainActivity with CLEAR_TOP;
                        // any other status opens the result screen with result 15.
                        if(UserInfo.getInstance().getDlStatus().equals("99")){
                            Intent intent = new Intent(GodCertificationStepThreeActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else {
                            showToast(payResultEvent.msg);

                            Intent intent = new Intent(GodCertificationStepThreeActivity.this, GodCertificationResultActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("result", 15);
                            startActivity(intent);
                        }
                    } else {

                        showToast(payResultEvent.msg);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    @Override
    public void bindListener() {
        submit.setOnClickListener(this);
        tv_bzj.setOnClickListener(this);
        protocol.setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        return Constant.FOREGIFT_WX_PAY;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Replies are matched by URL because the WX and ALI orders, the balance payment and the
        // wallet query all come back here. Order replies go to payCallback tagged "WX" or "ALI".
        if (Constant.FOREGIFT_WX_PAY.equals(r.getUrl())) {
            payPresenter.payCallback(r, "WX");
        } else if (Constant.FOREGIFT_ALIPAY_PAY.equals(r.getUrl())) {////支付宝支付-保证金
            payPresenter.payCallback(r, "ALI");
        } else if (Constant.PAY_BALANCE_FOREGIFT.equals(r.getUrl())) {////余额-保证金
            showToast(r.getrMessage());
            // A balance payment gets no RxBus event, so the toast and navigation happen here; both
            // branches close this screen.
            if(UserInfo.getInstance().getDlStatus().equals("99")){
                finish();
            }else{
                startActivity(new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("result", 15).setClass(GodCertificationStepThreeActivity.this, GodCertificationResultActivity.class));
                finish();
            }
        } else if (Constant.WALLET.equals(r.getUrl())) {// 余额
            // The balance is read as a double and formatted by MoneyFormatUtil inside the "(余额:…)"
            // label.
            tv_pay_balance.setText("(余额:" + MoneyFormatUtil.getDf(r.getResult().get("balance").getAsDouble()) + ")");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.submit://提交
                // paytype 1 pays from the balance through a direct request; 0 starts the ALI order
                // through the presenter.
                if (paytype == 1) {//余额
                    getHttpPresenter().sendRequest(Constant.PAY_BALANCE_FOREGIFT, null);
                } else if (paytype == 0) {//支付宝
                    payPresenter.toGetAliForegiftInfo();
                }
                break;
            case R.id.tv_bzj:///保证金规则
                // Opens the deposit rules page in WebViewActivity, with the title and URL passed
                // as extras.
                startActivity(new Intent().setClass(GodCertificationStepThreeActivity.this, WebViewActivity.class).putExtra("title", "保证金规则").putExtra("url", "http://static.example/api/html/bzj.html"));
                break;
            case R.id.protocol:///大神服务协议
                startActivity(new Intent().setClass(GodCertificationStepThreeActivity.this, WebViewActivity.class).putExtra("title", "大神服务协议").putExtra("url", "http://static.example/api/html/fs_protocol.html"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onResume so no PayResult callbacks reach this screen after
        // it is destroyed.
        rxBus.removeObserverable("PayResult");
    }
}
