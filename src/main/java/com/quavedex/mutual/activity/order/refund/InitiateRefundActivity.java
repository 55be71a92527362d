/*
 * Offers two refund choices for an order and hands the order's identifiers on to the detail
 * screen. Each tapped row starts InitiateRefundDetailActivity with the same orderId and payId
 * extras this screen was started with, differing only in the compensate flag. It then closes
 * itself, so going back from the detail screen skips this choice.
 */
package com.quavedex.mutual.activity.order.refund;

import android.content.Intent;
import android.view.View;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;

public class InitiateRefundActivity extends BaseNewActivity {
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_initiate_refund);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.initiate_refund_title));
    }



    @Override
    public void initView() {
        // The activity itself is the click listener for both rows, and onClick tells them apart by
        // view id.
        findViewById(R.id.only_layout).setOnClickListener(this);
        findViewById(R.id.compensate_layout).setOnClickListener(this);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent it;
        switch (v.getId()){
            case R.id.only_layout:
                it =new Intent(this, InitiateRefundDetailActivity.class);
                it.putExtra("orderId",getIntent().getStringExtra("orderId"));
                it.putExtra("payId",getIntent().getStringExtra("payId"));
                // false opens the plain refund form; the compensate_layout branch passes true,
                // which locks the reason and shows the level and compensation rows on the next
                // screen.
                it.putExtra("compensate",false);
                startActivity(it);
                finish();
                break;
            case R.id.compensate_layout:
                it =new Intent(this, InitiateRefundDetailActivity.class);
                it.putExtra("orderId",getIntent().getStringExtra("orderId"));
                it.putExtra("payId",getIntent().getStringExtra("payId"));
                it.putExtra("compensate",true);
                startActivity(it);
                finish();
                break;
        }
    }
}
