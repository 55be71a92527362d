/*
 * Toggles the sections of an order detail body by order status and starts a RadarScanView while
 * the status is MATCH. initView inflates include_orderdetail_content once, after which setStatus
 * can be called on every status change.
 */
package com.quavedex.mutual.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.OrderStatus;
import com.prirevo.widget.radarScanView.RadarScanView;

public class OrderDetailContent extends LinearLayout {
    Context mContext;
    View person_layoutV;
    View match_layoutV;
    View orderinfo_top_layoutV;
    View orderinfo_detail_layoutV;
    View order_content_layoutV;
    RadarScanView radarScanView;

    public OrderDetailContent(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        layoutInflater.inflate(R.layout.include_orderdetail_content, this);
        person_layoutV = findViewById(R.id.person_layout);
        match_layoutV = findViewById(R.id.match_layout);
        order_content_layoutV = findViewById(R.id.order_content_layout);
        orderinfo_top_layoutV = findViewById(R.id.orderinfo_top_layout);
        orderinfo_detail_layoutV = findViewById(R.id.orderinfo_detail_layout);
        radarScanView = (RadarScanView) findViewById(R.id.radarScanView);
    }
    public void setStatus(int status)
    {
        // For MATCH, the match section shows and the person and detail sections hide; for any
        // status other than WAIT_PAY, CANCLE and MATCH, the person section shows.
        match_layoutV.setVisibility(status==OrderStatus.MATCH ? View.VISIBLE:View.GONE);
        person_layoutV.setVisibility(status==OrderStatus.WAIT_PAY || status==OrderStatus.CANCLE || status==OrderStatus.MATCH ? View.GONE:View.VISIBLE);
        orderinfo_detail_layoutV.setVisibility(status==OrderStatus.MATCH ? View.GONE:View.VISIBLE);
        // The content section is shown for every status.
        order_content_layoutV.setVisibility(View.VISIBLE);
        //匹配中时启动雷达扫描
        if (status==OrderStatus.MATCH) startRadarAcanView();
    }

    /**
     * setStatus calls this on every MATCH update, so repeated calls start the radar again; nothing
     * in this class stops it.
     */
    public void startRadarAcanView() {
        radarScanView.start();
    }
}
