/*
 * Lets a store enter a refund reason for an order and submit it to STORE_ORDER_REFUND. It reuses
 * the refund-refusal layout, sets a fixed title and hint, and hides the ll_store_refund_refuse
 * container. Only the order id and the reason text are sent; after a successful response for that
 * endpoint the screen closes. The submit click checks that the reason is not empty before it sends
 * the request.
 */
package com.quavedex.mutual.activity.order.refund;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.model.PutObjectSamples;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.widget.MultiPickResultView;

public class StoreRefundRefuseActivity extends BaseNewActivity {

    @BindView(R.id.multiPickResultView)
    MultiPickResultView multiPickResultView;
    @BindView(R.id.et_refund_refuse_content)
    EditText et_refund_refuse_content;
    @BindView(R.id.tv_refuse_sub)
    TextView tv_refuse_sub;

    @BindView(R.id.ll_store_refund_refuse)
    LinearLayout ll_store_refund_refuse;


    private String photo_image = "";
    private PutObjectSamples putobject;
    private String ImgCallBackName = "";

    private List<String> refundRefuseImage = new ArrayList<>();
    private String orderId = "";
    private String status = "0";
    private int OriginatorType = 2;

    @Override
    public void setContentLayout() {
        // This uses the same layout as RefundRefuseActivity, so both screens bind the same view
        // ids.
        setContentView(R.layout.activity_refund_refuse);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("退款原因");
        orderId = getIntent().getStringExtra("orderId");
        // Runs in beforeInitView, so the container is already hidden when the screen first draws.
        ll_store_refund_refuse.setVisibility(View.GONE);
        et_refund_refuse_content.setHint("请输入退款原因");
    }

    @Override
    public void initView() {
        multiPickResultView.init(this, 1, null, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        multiPickResultView.onActivityResult(requestCode, resultCode, data);

        refundRefuseImage.clear();

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public String getRequestURL() {
        return Constant.STORE_ORDER_REFUND;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Responses for other URLs get only the base handling and leave the screen open.
        if (getRequestURL().equals(r.getUrl())) {
            this.finish();
        }
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The reason text is sent under "remark", while the refusal screen sends its text as
        // "explain".
        params.put("remark", et_refund_refuse_content.getText().toString());
        return params;
    }

    @Override
    public void bindListener() {
        tv_refuse_sub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_refuse_sub: {
                // An empty reason stops the submit with a toast, and nothing is sent.
                if (StringUtil.isEmpty(et_refund_refuse_content.getText().toString())) {
                    showToast("请输入退款原因");
                    return;
                }
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
            break;
        }
    }

    final LinkedList<Runnable> taskList = new LinkedList<>();

}
