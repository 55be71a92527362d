/*
 * Lets a seller withdraw from an accepted order. On start it fetches the seller-side reasons into
 * mDatasInfo. The picker lists them and keeps the chosen id in reasonId, and submit sends orderId,
 * reasonId and the explanation to ORDER_SELLER, closing the screen on success. The picker shows
 * whatever mDatasInfo holds when it is tapped, which is the empty initial list until the reasons
 * response arrives.
 */
package com.quavedex.mutual.activity.my.god;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.RefoundBean;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.prirevo.widget.prckerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请撤单：大神撤出已接的订单（非门店单），选择撤单原因（卖家原因 refundType 1）后提交，款项退回买家。
 */
public class ApplyCancellationsActivity extends BaseNewActivity {

    private TextView tv_cancel_reason;
    private EditText et_cancel_explain;
    /**
     * Replaced in beforeInitView by the "orderId" extra.
     */
    private String orderId = "";
    /**
     * Stays empty until a reason is picked, and submit refuses to send while it is empty.
     */
    private String reasonId = "";
    private List<RefoundBean> mDatasInfo = new ArrayList<>();// 撤单原因

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_apply_cancellations);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.apply_cancel_title));
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        tv_cancel_reason = (TextView) findViewById(R.id.tv_cancel_reason);
        et_cancel_explain = (EditText) findViewById(R.id.et_cancel_explain);
    }

    @Override
    public void afterInitView() {
        Map<String, Object> params = new HashMap<>();
        // refundType 1 limits the list to the seller-side reasons.
        params.put("refundType", 1);
        getHttpPresenter().sendRequest(Constant.REFOUND, params);
    }

    @Override
    public void bindListener() {
        tv_cancel_reason.setOnClickListener(this);
        findViewById(R.id.tv_cancel_sub).setOnClickListener(this);
    }

    @Override
    public String getRequestURL() {
        return Constant.ORDER_SELLER;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("reasonId", reasonId);
        // The explanation is optional and is sent untrimmed, possibly as an empty string.
        params.put("explain", et_cancel_explain.getText().toString());
        return params;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        if (Constant.REFOUND.equals(r.getUrl())) {
            // Replaces the whole list. A picker opened later sees the new entries.
            mDatasInfo = JsonUtil.fromJsonList(r.getResultArray().toString(), RefoundBean.class);
        } else if (getRequestURL().equals(r.getUrl())) {
            showToast(r.getrMessage());
            // Closes only after the withdrawal succeeds. The server's message is shown first.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel_reason:
                // A new picker is built on every tap, so it always reflects the current
                // mDatasInfo.
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes mDatasInfo. For example, picking the third row reads
                        // item 2, shows its text and keeps its id.
                        tv_cancel_reason.setText(mDatasInfo.get(options1).getPickerViewText());
                        reasonId = mDatasInfo.get(options1).getId();
                    }
                }).setTitleText(getString(R.string.apply_cancel_reason)).build();
                pvOptions.setPicker(mDatasInfo);
                pvOptions.show();
                break;
            case R.id.tv_cancel_sub:
                // Without a picked reason, a toast is shown and no request is sent.
                if (StringUtil.isEmpty(reasonId)) {
                    showToast("请选择撤单原因");
                    return;
                }
                displayLoading();
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
        }
    }
}
