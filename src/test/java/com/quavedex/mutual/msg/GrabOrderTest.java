/*
 * Tests how a booster grabs a paid order, using the MsgTestBase helpers for placing paid orders,
 * login and chat sign-in. The first test follows the messages tab to the open-order list and the
 * details screen, then checks the server order and the buyer's chat greeting. The second test
 * takes the order through the API first, then reaches the details screen from a grab push. It
 * checks that the app shows the refusal and sends no chat message.
 */
package com.quavedex.mutual.msg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMConversation;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.msg.GrabOrderDetailsActivity;
import com.quavedex.mutual.activity.msg.GrabOrderMessageActivity;
import com.quavedex.mutual.bean.GrabOrderBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GrabOrderTest extends MsgTestBase {

    @Test
    public void H1_boosterGrabsAnOpenOrderAndGreetsTheBuyer() throws Exception {
        String orderId = placePaidOrder();
        JsonObject booster = login(BOOSTER);
        chatSignIn(booster.get("imAccount").getAsString(), booster.get("imPwd").getAsString());

        // messages tab -> header row 抢单消息
        MainActivity main = startMain().get();
        ListView list = openMessagesTab(main);
        // Row 2 of the messages list is the 抢单消息 header row.
        assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("抢单消息"));
        list.performItemClick(null, 2, 2);
        Intent grabList = started(GrabOrderMessageActivity.class);
        assertNotNull(grabList);

        GrabOrderMessageActivity grab = Robolectric.buildActivity(GrabOrderMessageActivity.class, grabList).setup().get();
        RecyclerView rv = first(grab.findViewById(R.id.recyclerView), RecyclerView.class);
        waitFor("open orders", () -> rv.getChildCount() > 0 && texts(rv).contains("抢单"));
        // settle lets pending loads finish before rows are counted, so the count cannot change
        // between the two reads.
        settle();
        int open = post("/api/snatch/list", booster.get("uInfo").getAsString()).getAsJsonArray("data").size();
        // The list must hold as many rows as the server has open orders, which catches duplicate
        // rows.
        assertEquals(open, rv.getAdapter().getItemCount());   // each open order once
        View row = rv.getChildAt(0);   // newest first: the order just paid
        row.findViewById(R.id.tv_msg_snatch).performClick();
        Intent details = started(GrabOrderDetailsActivity.class);
        // The details screen gets the order as a serialized GrabOrderBean under the "GrabOrder"
        // extra.
        GrabOrderBean bean = (GrabOrderBean) details.getSerializableExtra("GrabOrder");
        assertEquals(orderId, String.valueOf(bean.getOrderId()));

        GrabOrderDetailsActivity detail = Robolectric.buildActivity(GrabOrderDetailsActivity.class, details).setup().get();
        assertTrue(texts(detail).contains("玩家小王"));
        detail.findViewById(R.id.tv_grab_sub).performClick();
        // A successful grab finishes the details screen.
        waitFor("grabbed", detail::isFinishing);
        assertEquals("抢单成功", toast());

        // the order is the booster's now
        JsonObject order = post("/api/order/orderInfo/" + orderId, booster.get("uInfo").getAsString()).getAsJsonObject("data");
        assertEquals(120, order.get("statusMain").getAsInt());
        assertEquals(booster.get("userId").getAsString(), order.get("sellerId").getAsString());
        // the buyer finds the greeting for a 替我飞 order (type 1) in the chat
        chatSignIn("im_" + order.get("payId").getAsString(), "x");
        EMConversation conv = ChatClient.getInstance().chatManager().getConversation(booster.get("imAccount").getAsString());
        assertTrue(conv.getLastMessage().getBody().getMessage().contains("请您在服务前及时设置游戏二级密码"));
        // Exactly one unread message shows that one greeting was sent.
        assertEquals(1, conv.getUnreadMsgCount());
    }

    @Test
    public void grabOfAnOrderAlreadyTakenShowsTheRefusalAndSendsNoGreeting() throws Exception {
        String orderId = placePaidOrder();
        JsonObject booster = login(BOOSTER);
        chatSignIn(booster.get("imAccount").getAsString(), booster.get("imPwd").getAsString());
        String token = booster.get("uInfo").getAsString();
        JsonObject open = null;
        // The order's entry is captured while it is still open; if it is not in the list, open
        // stays null and the push below fails.
        for (JsonElement e : post("/api/snatch/list", token).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
                open = e.getAsJsonObject();
            }
        }
        // Grabbing through the API first means the app's own grab meets an order that is already
        // taken.
        post("/api/snatch/" + orderId, token);   // taken meanwhile (e.g. on another device)

        // a grab push (msgType 30) opens the details of the order
        MyApplication.pushService.openNotification("新的抢单", "", PushTest.push("30", open.toString()));
        ShadowLooper.idleMainLooper();
        GrabOrderDetailsActivity detail = Robolectric.buildActivity(GrabOrderDetailsActivity.class,
                started(GrabOrderDetailsActivity.class)).setup().get();
        EMConversation conv = ChatClient.getInstance().chatManager().getConversation("im_" + open.getAsJsonObject("payInfo").get("payId").getAsString());
        // The buyer conversation's message count is taken before the tap, so any message the
        // failed grab sent would show.
        int before = conv.getAllMsgCount();
        detail.findViewById(R.id.tv_grab_sub).performClick();
        // The null check comes before toast(), since no toast may have appeared yet while polling.
        waitFor("refusal", () -> ShadowToast.getLatestToast() != null && toast().equals("手慢了，订单已被抢"));
        assertFalse(detail.isFinishing());
        assertEquals(before, conv.getAllMsgCount());
    }
}
