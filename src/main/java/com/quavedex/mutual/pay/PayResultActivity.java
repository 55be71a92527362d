/*
 * Turns the pay channel and result code from the intent into a PayResultEvent and shows success or
 * failure with the event's text. The event is posted on the RxBus "PayResult" topic from finish,
 * at most once, so the paying screen hears the result when this page closes.
 */
package com.quavedex.mutual.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevo.commonlibrary.rxbus.RxBus;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.rxbusinfo.PayResultEvent;

/**
 * 支付结果：extras pay_status ("WX" 微信 / "ALI" 支付宝)、code (微信 errCode / 支付宝 resultStatus)、
 * type、price。离开本页时把结果经 RxBus "PayResult" 交给发起支付的页面。
 */
public class PayResultActivity extends BaseNewActivity {

    private PayResultEvent payResultEvent;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pay_result);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.pay_result_title));
        // Any pay_status other than "ALI", including a missing one, is treated as WeChat.
        boolean ali = "ALI".equals(getIntent().getStringExtra("pay_status"));
        String code = getIntent().getStringExtra("code");
        // 微信 0 成功、-2 取消；支付宝 9000 成功、6001 取消
        if ((ali ? "9000" : "0").equals(code)) {
            payResultEvent = new PayResultEvent(0, "支付成功");
        } else {
            // Cancel is told apart from failure by the code; for example, WeChat "-2" reads as
            // cancelled, while "-1" or a missing code reads as failed.
            payResultEvent = new PayResultEvent(1, (ali ? "6001" : "-2").equals(code) ? "支付已取消" : "支付失败");
        }
    }

    @Override
    public void initView() {
        ((ImageView) findViewById(R.id.iv_pay_result)).setImageResource(payResultEvent.isSucc == 0 ? R.drawable.result_success : R.drawable.result_fail);
        ((TextView) findViewById(R.id.tv_pay_result)).setText(payResultEvent.msg);
    }

    @Override
    public void afterInitView() {
    }

    @Override
    public void bindListener() {
        findViewById(R.id.btn_pay_result).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_pay_result) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The null check and reset make sure the post happens only once, even if finish is called
        // again.
        if (payResultEvent != null) {
            RxBus.getInstance().post("PayResult", payResultEvent);
            payResultEvent = null;
        }
        super.finish();
    }
}
