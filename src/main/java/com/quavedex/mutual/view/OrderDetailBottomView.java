/*
 * Shows the action buttons and status labels at the bottom of an order detail screen according to
 * the order status. initView inflates include_orderdetail_bottom and looks up each view once.
 * setStatus then hides every view and turns back on those that fit the status, its sub-status
 * string and the isGod flag. Because of that hide-first step, each call fully replaces the
 * previous state.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.OrderStatus;

public class OrderDetailBottomView extends LinearLayout {

    TextView order_cancleT;
    TextView comment_releaseT;
    TextView extended_scheduleT;
    TextView order_payT;
    TextView completeT;
    TextView order_refundsT;
    TextView tv_item_order_status_start;
    TextView tv_item_order_status_complet;
    View btn_layoutV;
    Context mContext;

    public OrderDetailBottomView(Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.include_orderdetail_bottom, this);

        order_cancleT = (TextView) findViewById(R.id.order_cancle);
        order_payT = (TextView) findViewById(R.id.order_pay);
        order_refundsT = (TextView) findViewById(R.id.order_refunds);
        completeT = (TextView) findViewById(R.id.complete);

        comment_releaseT = (TextView) findViewById(R.id.comment_release);
        extended_scheduleT = (TextView) findViewById(R.id.extended_schedule);

        tv_item_order_status_complet = (TextView) findViewById(R.id.tv_item_order_status_complet);
        tv_item_order_status_start = (TextView) findViewById(R.id.tv_item_order_status_start);
        btn_layoutV = findViewById(R.id.btn_layout);


    }

    /****
     * 作用: 设置状态
     */
    public void setStatus(int status, String status_sub, boolean isGod) {
        // Resetting all views first stops a view left visible by an earlier status from carrying
        // over into the new one.
        extended_scheduleT.setVisibility(View.GONE);
        order_cancleT.setVisibility(View.GONE);
        comment_releaseT.setVisibility(View.GONE);
        order_payT.setVisibility(View.GONE);
        order_cancleT.setVisibility(View.GONE);
        tv_item_order_status_complet.setVisibility(View.GONE);
        tv_item_order_status_start.setVisibility(View.GONE);
        order_refundsT.setVisibility(View.GONE);
        completeT.setVisibility(View.GONE);

        //延期 按钮
        extended_scheduleT.setVisibility(status_sub.equals("100") ? View.VISIBLE : View.GONE);

        // For isGod with status WAIT_ACCEPTANCE and status_sub other than "100", the refund and
        // complete views are shown; with status_sub "100", only the extended_schedule view remains
        // from the block below.
        if (isGod) {
            if (status != OrderStatus.CLOSE && !status_sub.equals("100")) {
                order_refundsT.setVisibility((status == OrderStatus.WAIT_START || status == OrderStatus.SERVICE || status == OrderStatus.WAIT_ACCEPTANCE) ? View.VISIBLE : View.GONE);
                completeT.setVisibility((status == OrderStatus.WAIT_ACCEPTANCE) ? View.VISIBLE : View.GONE);
            }
            // The pay and cancel views do not depend on CLOSE or the "100" sub-status, unlike the
            // block above.
            order_payT.setVisibility((status == OrderStatus.WAIT_PAY || status == OrderStatus.WAIT_PAY1) ? View.VISIBLE : View.GONE);
            order_cancleT.setVisibility((status == OrderStatus.WAIT_PAY || status == OrderStatus.MATCH || status == OrderStatus.WAIT_PAY1) ? View.VISIBLE : View.GONE);
        } else {
            // This branch never shows pay, cancel or complete; instead it shows one status label
            // for SERVICE and another for WAIT_START.
            if (status != OrderStatus.CLOSE && !status_sub.equals("100")) {

                order_refundsT.setVisibility((status == OrderStatus.WAIT_START || status == OrderStatus.SERVICE || status == OrderStatus.WAIT_ACCEPTANCE) ? View.VISIBLE : View.GONE);
                tv_item_order_status_complet.setVisibility((status == OrderStatus.SERVICE) ? View.VISIBLE : View.GONE);
                tv_item_order_status_start.setVisibility((status == OrderStatus.WAIT_START) ? View.VISIBLE : View.GONE);
            }
        }

    }
}
