/*
 * Shows one order's refund negotiation and lets the current user act on it. Every onResume and
 * every "status" bus event requests REFUND_PROGRESSION with the intent's orderId.
 * onRequestSuccessful routes by URL: a progress response rebuilds the state text, amounts, record
 * list and action buttons, and any other response is taken as an action result, toasted, then
 * followed by a reload. isPayer, set by each progress load, decides both which buttons show and
 * which role code actions send.
 */
package com.quavedex.mutual.activity.order.refund;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.OrderStatus;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.util.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 退款进度：协商记录，买家可撤销、补充凭证、申请平台介入，卖家可拒绝、补充凭证、同意退款
 */
public class RefundProgressActivity extends BaseNewActivity {

    private TextView tv_refund_progress_state;
    private TextView tv_refund_progress_title;
    private TextView tv_refund_progress_amount;
    private TextView tv_refund_progress_reason;
    private LinearLayout ll_refund_progress_records;
    private TextView tv_refund_cancel;
    private TextView tv_refund_supplement;
    private TextView tv_refund_mediate;
    private TextView tv_refund_refuse;
    private TextView tv_refund_agree;

    /**
     * Overwritten in beforeInitView with the intent's "orderId" extra, which is null if the
     * starter omitted it; it is sent unchanged with every request.
     */
    private String orderId = "";
    /**
     * True when the logged-in user id equals the response's payId; it stays false until the first
     * progress load, so any role code sent before then is the seller's.
     */
    private boolean isPayer;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_refund_progress);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.refund_progress_title));
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        tv_refund_progress_state = findView(this, R.id.tv_refund_progress_state);
        tv_refund_progress_title = findView(this, R.id.tv_refund_progress_title);
        tv_refund_progress_amount = findView(this, R.id.tv_refund_progress_amount);
        tv_refund_progress_reason = findView(this, R.id.tv_refund_progress_reason);
        ll_refund_progress_records = findView(this, R.id.ll_refund_progress_records);
        tv_refund_cancel = findView(this, R.id.tv_refund_cancel);
        tv_refund_supplement = findView(this, R.id.tv_refund_supplement);
        tv_refund_mediate = findView(this, R.id.tv_refund_mediate);
        tv_refund_refuse = findView(this, R.id.tv_refund_refuse);
        tv_refund_agree = findView(this, R.id.tv_refund_agree);
        //拒绝退款成功后刷新退款详情
        RxBus.getInstance().toObserverableOnMainThread("status", new RxBusResult() {
            @Override
            public void onRxBusResult(Object o) {
                // Reloads progress with the same URL and params as onResume; the subscription
                // lasts until onDestroy removes the "status" key.
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
        });
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        tv_refund_cancel.setOnClickListener(this);
        tv_refund_supplement.setOnClickListener(this);
        tv_refund_mediate.setOnClickListener(this);
        tv_refund_refuse.setOnClickListener(this);
        tv_refund_agree.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers the first display and also returning from
        // RefundRefuseActivity.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the "status" subscription stops bus events from triggering requests after the
        // activity is gone.
        RxBus.getInstance().removeObserverable("status");
    }

    @Override
    public String getRequestURL() {
        return Constant.REFUND_PROGRESSION;
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        return params;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Only the progress URL rebuilds the page; responses from the cancel, mediate and agree
        // URLs fall to the else branch.
        if (getRequestURL().equals(r.getUrl())) {
            JsonObject progress = r.getResult();
            // Every key read from progress and from each record must exist and be non-null, since
            // Gson's get returns null for a missing key and the chained getAs call then throws.
            isPayer = BaseUserInfo.getInstance().getUserId().equals(progress.get("payId").getAsString());
            String sub = progress.get("statusSub").getAsString();
            String subResult = progress.get("statusSubResult").getAsString();
            //100退款中：0审核中 100拒绝退款 200客服介入；结束后 300部分退款 400全额退款，撤销或判定不退款则回到0
            boolean refunding = progress.get("statusMain").getAsInt() != OrderStatus.CLOSE && "100".equals(sub);
            String state;
            if ("100".equals(sub)) {
                // Chained ternaries map "0", "100", "200" and "300" to their labels; every other
                // subResult, "400" included, shows 全额退款.
                state = "0".equals(subResult) ? "退款中" : "100".equals(subResult) ? "拒绝退款" : "200".equals(subResult) ? "客服介入"
                        : "300".equals(subResult) ? "部分退款" : "全额退款";
            } else {
                // Outside sub-status "100", a result of "cancel" shows 已撤销退款 and any other result
                // shows 不退款.
                state = "cancel".equals(progress.get("result").getAsString()) ? "已撤销退款" : "不退款";
            }
            tv_refund_progress_state.setText(state);
            tv_refund_progress_title.setText(progress.get("title").getAsString());
            // The refunded part is appended only for "300" or "400": payAmount "50.00" with
            // refundAmount "20.00" and subResult "300" reads 实付金额 ￥50.00，已退款 ￥20.00.
            tv_refund_progress_amount.setText("实付金额 ￥" + progress.get("payAmount").getAsString()
                    + ("300".equals(subResult) || "400".equals(subResult) ? "，已退款 ￥" + progress.get("refundAmount").getAsString() : ""));
            tv_refund_progress_reason.setText("退款原因：" + progress.get("reason").getAsString());
            // Clearing first keeps repeated loads from stacking duplicate rows, since this runs on
            // every resume, bus event and action result.
            ll_refund_progress_records.removeAllViews();
            for (JsonElement e : progress.getAsJsonArray("records")) {
                JsonObject record = e.getAsJsonObject();
                // The image string is a comma list; an empty one is tested separately because
                // splitting "" yields one element, while "a.jpg,b.jpg" yields 2 and shows 附图2张.
                String image = record.get("image").getAsString();
                TextView tv = new TextView(this);
                // setPadding takes pixels, so this gap is 16 px at any screen density.
                tv.setPadding(0, 16, 0, 16);
                tv.setText(record.get("nickName").getAsString() + "：" + record.get("title").getAsString()
                        + (record.get("explain").getAsString().isEmpty() ? "" : "\n" + record.get("explain").getAsString())
                        + (image.isEmpty() ? "" : "\n附图" + image.split(",").length + "张")
                        + "\n" + record.get("createTime").getAsString());
                ll_refund_progress_records.addView(tv);
            }
            // While refunding, the payer may cancel, the seller may agree at any sub-result, and
            // both sides may supplement.
            tv_refund_cancel.setVisibility(refunding && isPayer ? View.VISIBLE : View.GONE);
            // Mediation is offered to the payer only after the seller refused, subResult "100".
            tv_refund_mediate.setVisibility(refunding && isPayer && "100".equals(subResult) ? View.VISIBLE : View.GONE);
            tv_refund_supplement.setVisibility(refunding ? View.VISIBLE : View.GONE);
            // Refusal is offered to the seller only while the request is still under review,
            // subResult "0"; after that only agree remains for the seller.
            tv_refund_refuse.setVisibility(refunding && !isPayer && "0".equals(subResult) ? View.VISIBLE : View.GONE);
            tv_refund_agree.setVisibility(refunding && !isPayer ? View.VISIBLE : View.GONE);
        } else {
            // 撤销、介入、同意之后刷新进度
            showToast(r.getrMessage());
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_refund_refuse:
                // Refusing and supplementing share RefundRefuseActivity and differ only in the
                // status extra, "0" versus "1".
                toRefuse("0");
                break;
            case R.id.tv_refund_supplement:
                toRefuse("1");
                break;
            case R.id.tv_refund_cancel:
                confirm("撤销退款", "撤销后订单将继续进行，确定撤销退款申请吗？", Constant.ORDER_REFUND_CANCEL);
                break;
            case R.id.tv_refund_mediate:
                confirm("申请平台介入", "平台客服将根据双方提交的凭证判定退款结果，确定申请吗？", Constant.MEDIATE);
                break;
            case R.id.tv_refund_agree:
                confirm("同意退款", "同意后订单款项将全额退还买家，确定同意吗？", Constant.REFUND_AGREE);
                break;
        }
    }

    /**
     * status "0" 拒绝退款，其余为补充凭证；发起人买家为2，卖家为1
     */
    private void toRefuse(String status) {
        startActivity(new Intent(this, RefundRefuseActivity.class).putExtra("status", status)
                .putExtra("orderId", orderId).putExtra("OriginatorType", isPayer ? 2 : 1));
    }

    /**
     * Shows a confirmation dialog and, from the listener given here, posts orderId and the role
     * code to url; the outcome comes back through onRequestSuccessful's else branch, which toasts
     * and reloads.
     */
    private void confirm(String title, String msg, final String url) {
        new DialogUtil(this).showConfirmDialog(title, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                // The role is read when the dialog button is pressed, using the same coding as
                // toRefuse: 2 for the payer, 1 for the seller.
                params.put("sponsorPerson", isPayer ? 2 : 1);
                getHttpPresenter().sendRequest(url, params);
            }
        }, null);
    }
}
