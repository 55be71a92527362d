/*
 * Tests of the buyer's order list and where its rows and detail screens lead: the state labels and
 * actions of each row, paying, cancelling, chatting with the booster, and store orders with their
 * own detail screen. Orders are set up through the server by order(status) and storeOrder(), and
 * the app is signed in as the buyer. Each next screen is built from the intent the app started, as
 * the system would do.
 */
package com.quavedex.mutual.order;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.MyOrderActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.order.StoreOrderDetailActivity;
import com.quavedex.mutual.chat.ChatActivity;
import com.quavedex.mutual.pay.PayResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrdersTest extends OrderTestBase {

    @Test
    public void E1_listShowsMyOrdersByStateWithTheirActions() throws Exception {
        // Placed in the order unpaid, matching, taken. The list shows the newest first, so row 0
        // is the taken order, row 1 the matching one and row 2 the unpaid one.
        order(0);
        String matching = order(110);
        order(120);
        MyOrderActivity list = start(MyOrderActivity.class, new Intent());
        String taken = texts(row(list, 0)), waiting = texts(row(list, 1)), unpaid = texts(row(list, 2));
        assertTrue(taken, taken.contains("待开始") && taken.contains("申请退款") && taken.contains("联系TA") && !taken.contains("取消订单"));
        assertTrue(waiting, waiting.contains("匹配中") && waiting.contains("取消订单") && !waiting.contains("立即支付"));
        // ￥3.00 is the price of the unpaid 1-to-2 star order.
        assertTrue(unpaid, unpaid.contains("待支付") && unpaid.contains("取消订单") && unpaid.contains("立即支付") && unpaid.contains("￥3.00"));
        tap(row(list, 1));
        assertEquals(matching, follow(OrderDetailActivity.class).getIntent().getStringExtra("orderId"));
    }

    @Test
    public void E1_orderPaidFromTheListOpensItsDetail() throws Exception {
        String id = order(0);
        MyOrderActivity list = start(MyOrderActivity.class, new Intent());
        tap(row(list, 0).findViewById(R.id.tv_item_order_status_pay));
        waitFor("payment popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Makes the next Alipay payment answer as paid, so the flow reaches the result screen.
        PayTask.nextPayPaid = true;
        tap(popup.findViewById(R.id.zhifubao_layout));
        tap(popup.findViewById(R.id.ll_submit_pay));
        // A one-slot array carries the found result intent out of the lambda, since the lambda
        // can't assign a local.
        Intent[] result = new Intent[1];
        waitFor("pay result", () -> (result[0] = startedActivities().stream().filter(
                i -> i.getComponent().getClassName().equals(PayResultActivity.class.getName())).findFirst().orElse(null)) != null);
        // The result screen's button must open the detail of the order just paid.
        Robolectric.buildActivity(PayResultActivity.class, result[0]).setup().get().findViewById(R.id.btn_pay_result).performClick();
        waitFor("detail", () -> startedActivities().stream().anyMatch(
                i -> i.getComponent().getClassName().equals(OrderDetailActivity.class.getName()) && id.equals(i.getStringExtra("orderId"))));
    }

    @Test
    public void E3_cancelsAMatchingOrderFromTheList() throws Exception {
        String id = order(110);
        MyOrderActivity list = start(MyOrderActivity.class, new Intent());
        tap(row(list, 0).findViewById(R.id.tv_item_order_status_cancel));
        confirm();
        waitFor("cancelled row", () -> texts(row(list, 0)).contains("已取消"));
        // A cancelled order is held as statusMain 999 with statusSub 900.
        assertEquals(999, held(id).get("statusMain").getAsInt());
        assertEquals("900", held(id).get("statusSub").getAsString());
        tap(row(list, 0));
        OrderDetailActivity d = follow(OrderDetailActivity.class);
        waitFor("cancelled detail", () -> texts(d).contains("取消订单"));
    }

    @Test
    public void E8_chatButtonsOpenTheChatWithTheBooster() throws Exception {
        order(120);
        MyOrderActivity list = start(MyOrderActivity.class, new Intent());
        tap(row(list, 0).findViewById(R.id.tv_item_order_status_im));
        // The row button and the detail button must both end in the same chat start, checked on
        // the newest intent.
        assertChatWithBooster(startedActivities());
        OrderDetailActivity d = detail(0, "待开始");
        tap(d, R.id.tv_order_easeui);
        // The detail's button leaves the chat client signed in before the chat opens.
        assertTrue(ChatClient.getInstance().isLoggedInBefore());
        assertChatWithBooster(startedActivities());
    }

    /**
     * The newest started intent must be ChatActivity aimed at the booster's IM number and
     * nickname, with OBTAIN_INFO as its url extra.
     */
    private static void assertChatWithBooster(List<Intent> started) {
        Intent chat = started.get(started.size() - 1);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("im_20010", chat.getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER));
        assertEquals("飞神阿杰", chat.getStringExtra(IntentBuilder.EXTRA_TO_NICK_NAME));
        assertEquals(Constant.OBTAIN_INFO, chat.getStringExtra("url"));
    }

    @Test
    public void cancelOfAnOrderTakenMeanwhileShowsTheRefusal() throws Exception {
        String id = order(110);
        MyOrderActivity list = start(MyOrderActivity.class, new Intent());
        // The row is drawn first, so the list still shows the order as matching when the booster
        // takes it on the server.
        row(list, 0);
        post("/api/snatch/" + id, token(BOOSTER));
        tap(row(list, 0).findViewById(R.id.tv_item_order_status_cancel));
        confirm();
        waitFor("refusal", () -> toast().equals("当前订单状态不可取消"));
        // Status 120 is the taken state that order(120) reaches, so the refused cancel left the
        // order as taken.
        assertEquals(120, held(id).get("statusMain").getAsInt());
    }

    /** A store order of the buyer at the venue's table 3, unpaid. */
    private static String storeOrder() throws Exception {
        // The remark 3号桌 is what the store detail later shows as 桌号：3.
        return post("/api/store/order/new", token(BUYER), "storeId", "1", "sellerId", "20001", "categoryId", "1", "serverType", "101",
                "hourNumber", "1", "appointTime", "2030-1-2 20:30", "remark", "3号桌", "couponId", "")
                .getAsJsonObject("data").get("orderId").getAsString();
    }

    @Test
    public void storeOrderPaidByMemberCardOpensTheStoreOrderDetail() throws Exception {
        String id = storeOrder();
        post("/api/pay/vip", token(BUYER), "orderId", id, "vipNo", "13900000001");
        server.advanceClock(31000);
        as(BUYER);
        MyOrderActivity list = start(MyOrderActivity.class, new Intent());
        tap(row(list, 0));
        // The row tap must start the store detail, not the plain one, for this order id. The
        // screen is then built on its own so its content can be read.
        waitFor("store detail", () -> startedActivities().stream().anyMatch(
                i -> i.getComponent().getClassName().equals(StoreOrderDetailActivity.class.getName()) && id.equals(i.getStringExtra("orderId"))));
        StoreOrderDetailActivity d = start(StoreOrderDetailActivity.class, new Intent().putExtra("orderId", id));
        waitFor("table", () -> texts(d).contains("桌号：3") && texts(d).contains("小鹿") && texts(d).contains("30.00"));
    }

    @Test
    public void storeOrderDetailIgnoresCopyBeforeItLoadsAndShowsItsCancellation() throws Exception {
        String id = storeOrder();
        as(BUYER);
        // Built without visible(), so the copy tap lands before the screen has shown the order.
        // The test only asks that the screen still loads afterwards.
        ActivityController<StoreOrderDetailActivity> c = Robolectric.buildActivity(StoreOrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreOrderDetailActivity.class).putExtra("orderId", id)).create().start().postCreate(null).resume();
        StoreOrderDetailActivity d = c.get();
        tap(d, R.id.copy_btn);
        c.visible();
        // The cancel button showing marks the unpaid order as loaded.
        waitFor("unpaid", () -> d.findViewById(R.id.order_cancle).isShown());
        tap(d, R.id.order_cancle);
        confirm();
        waitFor("cancelled", () -> text(d, R.id.tv_store_order_tab).equals("取消订单") && !d.findViewById(R.id.order_bottom_view).isShown());
        // The server holds the order as cancelled, statusSub 900, as in the list cancel.
        assertEquals("900", held(id).get("statusSub").getAsString());
    }
}
