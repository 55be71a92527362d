/*
 * Tests the messages tab: the official and system rows, the conversation rows below them, customer
 * service from the me tab and the unread mark set by pushes. Each test signs in or places an order
 * through MsgTestBase, builds MainActivity, opens the messages list and follows the intents it
 * starts with Robolectric. Rows 0, 1 and 2 of the list are the official, system and grab headers,
 * and conversations start at row 3. Several checks pause and resume MainActivity, because the
 * badges and list are read again only after a resume.
 */
package com.quavedex.mutual.msg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMConversation;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.msg.OfficialMessageActivity;
import com.quavedex.mutual.activity.msg.SystemMessageActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.chat.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MessagesTest extends MsgTestBase {

    @Test
    public void I1_messagesTabShowsNewestOfficialAndSystemTitlesAndOpensTheirLists() throws Exception {
        // The order's payment makes 订单支付成功 the buyer's newest system title.
        String orderId = placePaidOrder();   // the buyer's newest system message: 订单支付成功
        MainActivity main = startMain().get();
        ListView list = openMessagesTab(main);
        waitFor("newest titles", () -> texts(list).contains("订单支付成功"));
        // The official row shows its header together with the newest official title.
        assertTrue(texts(list).contains("官方公告\n五一上分节"));

        list.performItemClick(null, 0, 0);
        Intent official = started(OfficialMessageActivity.class);
        assertNotNull(official);
        OfficialMessageActivity o = Robolectric.buildActivity(OfficialMessageActivity.class, official).setup().get();
        waitFor("official list", () -> texts(o).contains("平台上线公告"));
        assertTrue(texts(o).contains("活动期间替我飞订单使用兑换码 FLY2018 可得满减券"));

        list.performItemClick(null, 1, 1);
        Intent system = started(SystemMessageActivity.class);
        assertNotNull(system);
        SystemMessageActivity s = Robolectric.buildActivity(SystemMessageActivity.class, system).setup().get();
        waitFor("system list", () -> texts(s).contains("订单支付成功"));
        assertEquals("系统通知", texts(s.findViewById(R.id.title_bar_root)).trim());
        first(s.findViewById(R.id.recyclerView), RecyclerView.class).getChildAt(0).performClick();
        // The row's click starts a single link intent, so item 0 is the link; the order id is
        // carried in the URI query.
        Intent link = startedActivities().get(0);   // the notice links to the order's detail
        assertEquals("com.quavedex.mutual://order?id=" + orderId, link.getDataString());
        // The link intent has no class set; it resolves to OrderDetailActivity through the package
        // manager.
        assertEquals(OrderDetailActivity.class.getName(), link.resolveActivity(s.getPackageManager()).getClassName());
    }

    @Test
    public void I2_conversationListOpensAChatAndDeletesIt() throws Exception {
        JsonObject me = signIn("13900001302");
        String myIm = me.get("imAccount").getAsString();
        // The message is sent before this user signs in to chat, so it arrives as one unread
        // message.
        chatFrom("im_20010", "飞神阿杰", myIm, "用户1302", "您好，我是本次服务的飞神");
        chatSignIn(myIm, me.get("imPwd").getAsString());

        ActivityController<MainActivity> mainCtl = startMain();
        MainActivity main = mainCtl.get();
        // The tab badge shows "1" once the 消息 label is stripped away.
        assertEquals("1", texts(main.findViewById(R.id.main_tab_message)).replace("消息", "").trim());
        ListView list = openMessagesTab(main);
        // Row 3 is the first conversation, right after the three header rows.
        View row = list.getAdapter().getView(3, null, list);
        assertTrue(texts(row).contains("飞神阿杰\n"));
        assertTrue(texts(row).contains("您好，我是本次服务的飞神\n新"));

        list.performItemClick(row, 3, 3);
        Intent chat = started(ChatActivity.class);
        assertNotNull(chat);
        // The main screen pauses as the chat opens and resumes after it closes, so it reads the
        // unread state again.
        mainCtl.pause();
        ActivityController<ChatActivity> chatCtl = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        assertTrue(texts(chatCtl.get()).contains("您好，我是本次服务的飞神"));
        chatCtl.pause().stop().destroy();
        mainCtl.resume();
        // Reading the chat clears both the tab badge and the 新 mark on the row.
        assertEquals("", texts(main.findViewById(R.id.main_tab_message)).replace("消息", "").trim());
        assertFalse(texts(list.getAdapter().getView(3, null, list)).contains("新"));

        // long press -> 删除会话
        RoboMenuItem delete = new RoboMenuItem(R.id.delete_conversation) {
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 3, 3);
            }
        };
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, delete);
        // Only the three header rows remain once the single conversation is deleted.
        assertEquals(3, list.getCount());
        assertTrue(ChatClient.getInstance().chatManager().getAllConversations().isEmpty());
    }

    @Test
    public void I3_customerServiceFromTheMeTabOpensTheServiceChat() throws Exception {
        JsonObject me = signIn("13900001303");
        MainActivity main = startMain().get();
        main.findViewById(R.id.main_tab_my).performClick();
        waitFor("me tab", () -> main.findViewById(R.id.service_layout) != null);
        main.findViewById(R.id.service_layout).performClick();
        Intent chat = started(ChatActivity.class);
        // The customer-service chat is opened with "000000" as its im_service_number.
        assertEquals("000000", chat.getStringExtra("im_service_number"));

        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("客服", texts(c.findViewById(R.id.title_bar_root)).trim());
        ((android.widget.EditText) c.findViewById(R.id.et_chat_input)).setText("我的订单还没开始");
        c.findViewById(R.id.btn_chat_send).performClick();
        waitFor("sent row", () -> texts(c).contains("我的订单还没开始"));

        // signed in to chat with the account of the sign-in; the service account got the text
        EMConversation conv = ChatClient.getInstance().chatManager().getConversation("000000");
        // The sender of the last message is the sign-in's own chat account, not the service
        // account.
        assertEquals(me.get("imAccount").getAsString(), conv.getLastMessage().getFrom());
        assertEquals("我的订单还没开始", conv.getLastMessage().getBody().getMessage());
        // The message also carries 客服 as toNickName in its extension fields.
        assertEquals("客服", conv.getLastMessage().ext().get("toNickName"));
    }

    @Test
    public void anyPushMarksTheSystemRowUnreadUntilItIsOpened() throws Exception {
        signIn("13900001306");
        ActivityController<MainActivity> mainCtl = startMain();
        ListView list = openMessagesTab(mainCtl.get());
        // The system row's unread mark starts hidden for a fresh user.
        View unread = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_system_unread);
        assertEquals(View.GONE, unread.getVisibility());

        // A push with msgType "20" is enough to set the unread mark.
        MyApplication.pushService.sendNotification("订单支付成功", "", Collections.singletonMap("msgType", "20"));
        ShadowLooper.idleMainLooper();
        // The mark only updates on resume, hence the pause and resume before the check.
        mainCtl.pause().resume();
        assertEquals(View.VISIBLE, unread.getVisibility());

        // Opening the system list clears the mark, which the next resume shows.
        list.performItemClick(null, 1, 1);
        mainCtl.pause().resume();
        assertEquals(View.GONE, unread.getVisibility());
    }
}
