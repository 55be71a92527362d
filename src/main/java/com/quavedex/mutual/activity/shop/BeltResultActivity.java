/*
 * Shows a fixed payment-success screen in the activity_god_certification_result layout.
 * BeltOrderActivity opens it after a balance payment, or after a successful "PayResult" when its
 * "type" extra is "2". The title and both texts are set in code, and btn_left closes the screen.
 */
package com.quavedex.mutual.activity.shop;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;

public class BeltResultActivity extends BaseNewActivity {

    @BindView(R.id.result_title)
    TextView result_title;
    @BindView(R.id.result_des)
    TextView result_des;
    @BindView(R.id.btn_left)
    TextView btn_left;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_god_certification_result);
    }

    @Override
    public void beforeInitView() {
        // init() is called here, whereas BeltOrderActivity calls it from setContentLayout.
        init();
        setTitleText("支付成功");
    }

    @Override
    public void initView() {
        result_title.setText("支付成功");
        result_des.setText("飞神将很快到来为你服务");
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        btn_left.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_left:
                // Closing only finishes this screen and returns no result.
                finish();
                break;
        }
    }
}
