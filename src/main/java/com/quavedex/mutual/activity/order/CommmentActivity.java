/*
 * Runs the order-rating screen: it reads orderId and SellerId from the launching intent, shows the
 * SellerId user's nickname and sex icon, and posts the star score and typed text when submit is
 * tapped. Both requests go through the shared HTTP presenter and end in onRequestSuccessful, which
 * tells them apart by response URL.
 */
package com.quavedex.mutual.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.UserInfo;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单评价
 */

public class CommmentActivity extends BaseNewActivity {

    @BindView(R.id.iv_order_comment)
    ImageView iv_order_comment;

    @BindView(R.id.ratingStart)
    RatingBar ratingStart;

    @BindView(R.id.btn_comment_sub)
    Button btn_comment_sub;

    @BindView(R.id.et_comment_content)
    EditText et_comment_content;

    @BindView(R.id.tv_user_nickname)
    TextView tv_user_nickname;
    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;

    /**
     * Overwritten in beforeInitView by the intent extra, so it becomes null, not empty, when the
     * launching intent has no orderId.
     */
    private String orderId = "";

    /**
     * Sent unchanged if the bar is never touched; after the user picks three stars the listener
     * sets it to 3.0, and getRequestParams submits that.
     */
    private float score = 5;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_commment);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.orderdetail_btn_wantcomment));
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        Constant.glideLoader(this, getIntent().getStringExtra("SellerId"), iv_order_comment, true);

        ratingStart.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score = rating;
            }
        });
    }

    @Override
    public void afterInitView() {
        // onRequestSuccessful rebuilds this exact string to recognise the reply, so the two
        // concatenations must stay identical.
        getHttpPresenter().sendRequest(Constant.OBTAIN_INFO + getIntent().getStringExtra("SellerId"), null);

    }

    @Override
    public void bindListener() {
        btn_comment_sub.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first; only the submit button is handled here, and each tap sends
        // a new request.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_comment_sub:
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
        }
    }

    @Override
    public Map<String, Object> getRequestParams() {

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // Autoboxed to a Float, so the map holds a number, not text.
        params.put("score", score);
        params.put("labels", et_comment_content.getText().toString());

        return params;
    }

    @Override
    public String getRequestURL() {
        return Constant.ORDER_COMMENT;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // A reply to the submission URL closes the screen; the info reply fills the header views
        // instead.
        if (getRequestURL().equals(r.getUrl())) {
            finish();
        } else if ((Constant.OBTAIN_INFO + getIntent().getStringExtra("SellerId")).equals(r.getUrl())) {

            tv_user_nickname.setText(r.getResult().get("nickname").getAsString());

            // "1" picks the boy icon; any other value picks the girl icon.
            iv_user_head.setImageResource("1".equals(r.getResult().get("sex").getAsString()) ? R.drawable.icon_sex_boy
                    : R.drawable.icon_sex_girl);
        }
    }
}
