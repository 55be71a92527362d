/*
 * Fills the status bar at the top of an order detail screen: a title chosen by status, a countdown
 * area for SERVICE, a completion-time area for WAIT_ACCEPTANCE and a background colour. initView
 * inflates include_order_status_bar once. setStatus maps the status to a title through a switch,
 * then sets the remaining views on every call.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.OrderStatus;

public class OrderDetailStatusTab extends LinearLayout {
    TextView order_statusT;
    View time_countdown_layoutV;
    View order_completetime_layoutV;
    LinearLayout order_tab_status;
    Context mContext;

    public OrderDetailStatusTab(Context context,
                               @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.include_order_status_bar, this);

        order_statusT = (TextView) findViewById(R.id.order_status);
        time_countdown_layoutV = findViewById(R.id.time_countdown_layout);
        order_completetime_layoutV = findViewById(R.id.order_completetime_layout);
        order_tab_status = (LinearLayout) findViewById(R.id.order_tab_status);
    }
    public void setStatus(int status, String statusSub) {
        // A status that matches no case leaves the title empty.
        String statusTitle = "";
        switch (status) {
            // WAIT_PAY, WAIT_PAY1 and CLOSE do not touch order_tab_status visibility, so it keeps
            // whatever an earlier call or the layout set; every other case makes it visible.
            case OrderStatus.WAIT_PAY:
                /**等待付款**/
                statusTitle = mContext.getString(R.string.orderdetail_waitpay);
                break;
            case OrderStatus.CANCLE:
                /**已取消**/
                statusTitle = mContext.getString(R.string.orderdetail_cancle);
                order_tab_status.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.WAIT_PAY1:
                /**等待付款**/
                statusTitle = mContext.getString(R.string.orderdetail_waitpay);
                break;
            case OrderStatus.MATCH:
                /**正在匹配**/
                statusTitle =  mContext.getString(R.string.orderdetail_match);
                order_tab_status.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.WAIT_START:
                /**等待服务开始**/
                statusTitle = mContext.getString(R.string.orderdetail_waitstart);
                order_tab_status.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.SERVICE:
                /**服务中**/
                statusTitle = mContext.getString(R.string.orderdetail_service);
                order_tab_status.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.WAIT_ACCEPTANCE:
                /**等待验收完成**/
                statusTitle = mContext.getString(R.string.orderdetail_wait_acceptance);
                order_tab_status.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.COMPLETE:
                /**完成**/
                statusTitle = mContext.getString(R.string.orderdetail_complete);
                order_tab_status.setVisibility(View.VISIBLE);
                break;
            case OrderStatus.CLOSE:
                // statusSub is only read in this case, so it may be null for other statuses but
                // not for CLOSE; "100" and "900" each pick their own literal title, and any other
                // value gives the third.
                if (statusSub.equals("100")) {
                    statusTitle ="退款成功";
                } else {
                    statusTitle = statusSub.equals("900")? "取消订单":"订单完成";
                }
                break;
        }
        // Both areas are set on every call, and switch labels force SERVICE and WAIT_ACCEPTANCE to
        // differ, so at most one of them is visible afterwards.
        order_completetime_layoutV.setVisibility(status == OrderStatus.WAIT_ACCEPTANCE?View.VISIBLE:View.GONE);
        time_countdown_layoutV.setVisibility(status == OrderStatus.SERVICE?View.VISIBLE:View.GONE);
        // WAIT_START gets one colour and every other status shares the second; Color.parseColor
        // reads the "#rrggbb" strings.
        order_tab_status.setBackgroundColor(status==OrderStatus.WAIT_START?Color.parseColor("#ffe4c4"):Color.parseColor("#d3efff"));
        order_statusT.setText(statusTitle);
    }
}
