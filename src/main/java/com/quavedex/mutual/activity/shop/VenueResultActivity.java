/*
 * Shows the outcome of a venue order. When the screen opens, the intent extra "vipFailRemark"
 * picks the failure view or the waiting view. A subscription on the RxBus "notification" topic
 * then either opens the order detail or switches to the failure view when a push arrives. The
 * subscription is removed after the first message it receives, or in onPause once the screen is
 * finishing.
 */
package com.quavedex.mutual.activity.shop;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.prirevo.commonlibrary.rxbus.RxBus;
import com.prirevo.commonlibrary.rxbus.RxBusResult;
import com.prirevo.commonlibrary.util.StringUtil;

import java.util.Map;

public class VenueResultActivity extends BaseNewActivity {
    @BindView(R.id.iv_venue_result)
    ImageView iv_venue_result;
    @BindView(R.id.tv_venue_result_title)
    TextView tv_venue_result_title;
    @BindView(R.id.tv_venue_result_context)
    TextView tv_venue_result_context;
    /**
     * Overwritten from the intent in beforeInitView; it holds the failure reason shown to the
     * user.
     */
    private String vipFailRemark = "";

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_venue_result);
        init();
    }

    @Override
    public void beforeInitView() {
        vipFailRemark = getIntent().getStringExtra("vipFailRemark");
        // A missing or empty remark means the order went through and awaits front-desk
        // confirmation; otherwise the remark is shown as the failure reason.
        if (!StringUtil.isEmpty(vipFailRemark)) {
            iv_venue_result.setImageResource(R.drawable.ic_cancel_72_dp);
            tv_venue_result_title.setText("订单支付失败");
            tv_venue_result_context.setText("失败原因：" + vipFailRemark);
            setTitleText("支付失败");
        } else {
            iv_venue_result.setImageResource(R.drawable.ic_wait_72_dp);
            tv_venue_result_title.setText("订单生成成功");
            tv_venue_result_context.setText("请等待前台确认订单");
            setTitleText("订单生成成功");
        }
    }

    @Override
    public void initView() {
        RxBus.getInstance().toObserverableOnMainThread("notification", new RxBusResult() {
            @Override
            public void onRxBusResult(Object object) {
                // The bus object is cast unchecked to a string map, and both "msgType" and
                // "msgBody" are read from it.
                Map<String, String> extraMap = (Map<String, String>) object;
                // 710 carries the order id in msgBody and opens the order detail. 711 carries the
                // failure reason in msgBody and switches to the failure view.
                if (extraMap.get("msgType").equals("710")) {    //下单确认
                    startActivity(new Intent().putExtra("orderId", extraMap.get("msgBody"))
                            .setClass(VenueResultActivity.this, OrderDetailActivity.class));
                    finish();
                } else if (extraMap.get("msgType").equals("711")) {     //下单失败
                    try {
                        iv_venue_result.setImageResource(R.drawable.ic_cancel_72_dp);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    tv_venue_result_title.setText("订单支付失败");
                    tv_venue_result_context.setText("失败原因：" + extraMap.get("msgBody"));
                    setTitleText("支付失败");
                }
                // Runs for every message type, so only the first notification received reaches
                // this screen, whether or not it was 710 or 711.
                RxBus.getInstance().removeObserverable("notification");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen before the front desk answers ends the wait here, before the next
        // screen subscribes to "notification" in its turn.
        if (isFinishing()) {
            RxBus.getInstance().removeObserverable("notification");
        }
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }
}
