/*
 * Tests of the order detail screen as buyer and as booster: opening from a view link, switching on
 * a new link, a refused order, the matching ticker ending on close, confirming completion, and
 * what each state shows. Orders come from order(status), whose status sets how far the order has
 * gone: 0 unpaid, 110 paid and matching, 130 work begun, 140 work finished.
 */
package com.quavedex.mutual.order;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.prirevo.commonlibrary.util.SPUtil;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.MyOrderActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderDetailTest extends OrderTestBase {

    @Test
    public void E2_detailFromAViewLinkShowsStateTimesAndAmounts() throws Exception {
        String id = order(130);
        JsonObject o = held(id);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.quavedex.mutual://order?id=" + id));
        // The link must resolve through the package manager to the detail screen, the same route
        // the system takes.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(OrderDetailActivity.class.getName(), target.activityInfo.name);
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, link).setup().get();
        waitFor("detail", () -> texts(d).contains("服务中"));
        String shown = texts(d);
        // The screen must show the one-star span, the booster, the price, the server's sn and
        // createTime, and the role with its password.
        assertTrue(shown, shown.contains("倔强青铜III 1星到倔强青铜III 2星") && shown.contains("飞神阿杰") && shown.contains("￥3.00")
                && shown.contains("实付金额") && shown.contains(o.get("sn").getAsString()) && shown.contains(o.get("createTime").getAsString())
                && shown.contains("小王") && shown.contains("pw2468") && shown.contains("享有") && shown.contains("申请退款"));
        // The elapsed time is a running count such as 0天1小时5分30秒.
        assertTrue(shown, ((android.widget.TextView) d.findViewById(R.id.tv_head_order_time)).getText().toString().matches("\\d+天\\d+小时\\d+分\\d+秒"));
    }

    @Test
    public void newViewLinkSwitchesTheOpenDetailToItsOrder() throws Exception {
        String first = order(0), second = order(0);
        String sn = held(second).get("sn").getAsString();
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderId", first)).setup();
        waitFor("first", () -> texts(c.get()).contains(held(first).get("sn").getAsString()));
        // A view link to the second order, sent to the screen that is already open, must reload
        // that screen for the second order.
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("com.quavedex.mutual://order?id=" + second)));
        waitFor("second", () -> texts(c.get()).contains(sn));
    }

    @Test
    public void detailTheServerRefusesIsAskedForOnce() throws Exception {
        String id = order(0);
        // Signed in as the booster, who has not taken this unpaid order, so the server refuses its
        // detail.
        as(BOOSTER);
        start(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
        waitFor("refusal", () -> toast().equals("订单不存在"));
        // About half a second of idling with 20 ms pauses; any retry would show a second toast.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void matchingTickerStopsWhenTheDetailCloses() throws Exception {
        String id = order(110);
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderId", id)).setup();
        waitFor("matching", () -> texts(c.get()).contains("匹配大神"));
        c.pause().stop().destroy();
        // The stored count for this order, read once the screen is gone. Ten seconds of looper
        // time later it must not have moved.
        int notified = SPUtil.getInt("ORDER_NUMBER", id, 3, RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(notified, SPUtil.getInt("ORDER_NUMBER", id, 3, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void E4_confirmsAFinishedOrderAndListAndDetailShowItDone() throws Exception {
        String id = order(140);
        OrderDetailActivity d = detail(0, "待验收");
        tap(d, R.id.complete);
        confirm();
        // Completion shows 订单完成 and brings up the rating button.
        waitFor("completed", () -> texts(d).contains("订单完成") && d.findViewById(R.id.comment_release).getVisibility() == View.VISIBLE);
        assertEquals(999, held(id).get("statusMain").getAsInt());
        // Completed is statusMain 999 with statusSub 0, against 900 for a cancelled order.
        assertEquals("0", held(id).get("statusSub").getAsString());
        MyOrderActivity list = start(MyOrderActivity.class, new Intent());
        waitFor("list", () -> texts(row(list, 0)).contains("订单完成") && texts(row(list, 0)).contains("评价"));
    }

    @Test
    public void boosterSeesEarningsAfterBrokerageAndItsOwnActions() throws Exception {
        String id = order(130);
        as(BOOSTER);
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
        waitFor("detail", () -> texts(d).contains("服务中"));
        String shown = texts(d);
        // The booster sees the ￥3.00 price split into a 0.30 fee and 2.70 earnings (3.00 − 0.30 =
        // 2.70). The booster gets their own actions and not the buyer's 确认完成.
        assertTrue(shown, shown.contains("实际收益") && shown.contains("2.70") && shown.contains("手续费") && shown.contains("0.30")
                && shown.contains("玩家小王") && shown.contains("申请撤单") && shown.contains("完成服务") && !shown.contains("确认完成"));
    }

    @Test
    public void unpaidOrderShowsTheAmountDueWithPayAndCancel() throws Exception {
        order(0);
        OrderDetailActivity d = detail(0, "待支付");
        String shown = texts(d);
        // An unpaid order names no booster yet.
        assertTrue(shown, shown.contains("应付金额") && shown.contains("立即支付") && shown.contains("取消订单") && !shown.contains("飞神阿杰"));
    }
}
