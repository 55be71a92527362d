/*
 * Pays an order placed from the order screen by wallet, Alipay and WeChat, and covers the ways the
 * order screen ends without payment. placeOrder signs in, sets uInfo and host, and returns the
 * payment popup. PayTask.nextPayPaid and WXAPIFactory.nextPayPaid decide whether the next
 * third-party payment succeeds. Results return through PayResultActivity, which resultPage builds
 * from the Intent the app started, because Robolectric only records started activities.
 */
package com.quavedex.mutual.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.shop.BeltOrderActivity;
import com.quavedex.mutual.activity.shop.BeltResultActivity;
import com.quavedex.mutual.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D1: paying a 带我飞 order (秩序白银, 2 局 × 8.00) that the order screen places. */
public class PaymentTest extends PayTestBase {
    /**
     * Kept so that tests can check whether the order screen has finished.
     */
    private BeltOrderActivity host;

    /** Signs in, submits the order screen as BeltActivity opens it and returns the payment popup. */
    private PopupWindow placeOrder(String phone) throws Exception {
        uInfo = signIn(phone).get("uInfo").getAsString();
        // Two levels at amount 8.0 give the ￥16.00 that the popup must show.
        host = Robolectric.buildActivity(BeltOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), BeltOrderActivity.class)
                .putExtra("beltstartLevelNum", 2).putExtra("amount", 8.0).putExtra("beltstartLevelsrc", "秩序白银")
                .putExtra("beltServerType", "1").putExtra("startLevel", 2).putExtra("star", 2)).setup().get();
        host.findViewById(R.id.tv_belt_confrim_submit).performClick();
        return popup();
    }

    /** The result page the app started; leaving it tells the order screen. */
    private Activity resultPage() throws Exception {
        return Robolectric.buildActivity(PayResultActivity.class, startedOf(PayResultActivity.class)).setup().get();
    }

    @Test
    public void D1_paysFromTheWalletThatHoldsEnough() throws Exception {
        PopupWindow popup = placeOrder("13800000020");
        String shown = texts(popup.getContentView());
        assertTrue(shown, shown.contains("￥16.00") && shown.contains("14:5") && shown.contains("(余额:"));
        pay(popup, R.id.balance_layout);
        // A wallet payment needs no result page: BeltResultActivity starts and the order reads
        // statusMain 110 with payType 3.
        startedOf(BeltResultActivity.class);
        assertEquals(110, order().get("statusMain").getAsInt());
        assertEquals("3", order().get("payType").getAsString());
    }

    /**
     * With the flag unset, the result page shows 支付已取消, its button raises the same toast, and the
     * order stays at 0. Setting the flag and paying again through the same popup must then succeed
     * with payType 1.
     */
    @Test
    public void D1_alipayTakesNoMoneyUnlessTheTestSetsItPaid() throws Exception {
        PopupWindow popup = placeOrder("13700000901");
        pay(popup, R.id.zhifubao_layout);
        Activity result = resultPage();
        assertTrue(texts(result).contains("支付已取消"));
        result.findViewById(R.id.btn_pay_result).performClick();
        waitFor("toast", () -> "支付已取消".equals(toast()));
        assertEquals(0, order().get("statusMain").getAsInt());

        PayTask.nextPayPaid = true;
        pay(popup, R.id.zhifubao_layout);
        assertTrue(texts(resultPage()).contains("支付成功"));
        assertEquals(110, order().get("statusMain").getAsInt());
        assertEquals("1", order().get("payType").getAsString());
    }

    @Test
    public void D1_weChatTakesNoMoneyUnlessTheTestSetsItPaid() throws Exception {
        PopupWindow popup = placeOrder("13700000902");
        pay(popup, R.id.weixin_layout);
        // WeChat's reply arrives through WXPayEntryActivity, which has to be built from its
        // started Intent before the result page exists.
        Robolectric.buildActivity(WXPayEntryActivity.class, startedOf(WXPayEntryActivity.class)).setup();
        assertTrue(texts(resultPage()).contains("支付已取消"));
        assertEquals(0, order().get("statusMain").getAsInt());

        WXAPIFactory.nextPayPaid = true;
        pay(popup, R.id.weixin_layout);
        Robolectric.buildActivity(WXPayEntryActivity.class, startedOf(WXPayEntryActivity.class)).setup();
        Activity result = resultPage();
        assertTrue(texts(result).contains("支付成功"));
        assertEquals(110, order().get("statusMain").getAsInt());
        assertEquals("2", order().get("payType").getAsString());
        // Leaving the success page must open this order's detail and finish the order screen.
        result.findViewById(R.id.btn_pay_result).performClick();
        assertEquals(order().get("orderId").getAsString(), startedOf(OrderDetailActivity.class).getStringExtra("orderId"));
        assertTrue(host.isFinishing());
    }

    /**
     * A screen that was backed out and destroyed before paying must ignore a later success report
     * from elsewhere. The sleep and looper idle give any delivery time to arrive before the check
     * that no order detail was started.
     */
    @Test
    public void D1_orderScreenLeftUnpaidTakesNoLaterPaymentResult() throws Exception {
        signIn("13700000907");
        ActivityController<BeltOrderActivity> left = Robolectric.buildActivity(BeltOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), BeltOrderActivity.class)
                .putExtra("beltstartLevelNum", 2).putExtra("amount", 8.0).putExtra("beltstartLevelsrc", "秩序白银")
                .putExtra("beltServerType", "1").putExtra("startLevel", 2).putExtra("star", 2)).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // a payment on a screen that waits for no result (the venue's booking) reports success
        Robolectric.buildActivity(PayResultActivity.class, new Intent().putExtra("pay_status", "ALI").putExtra("code", "9000")).setup().get().finish();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(startedActivities().toString().contains("OrderDetailActivity"));
    }

    @Test
    public void balanceShortOfThePriceIsRefusedAndTheCountdownClosesTheOrderScreen() throws Exception {
        PopupWindow popup = placeOrder("13700000903");
        pay(popup, R.id.balance_layout);
        waitFor("refusal", () -> "余额不足".equals(toast()));
        assertEquals(0, order().get("statusMain").getAsInt());
        assertFalse(host.isFinishing());
        // Idling 15 minutes of main-looper time runs the countdown; the refused payment leaves the
        // screen open until then.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        assertTrue(host.isFinishing());
    }

    @Test
    public void aPopupClosedByATouchOutsideItLeavesTheOrderScreenOpen() throws Exception {
        PopupWindow popup = placeOrder("13700000904");
        popup.dismiss();   // what a touch outside the popup does
        // Unlike a refused payment, a dismissed popup must not make the same 15 minutes close the
        // screen.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        assertFalse(host.isFinishing());
    }
}
