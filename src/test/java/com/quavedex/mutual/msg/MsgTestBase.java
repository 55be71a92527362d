package com.quavedex.mutual.msg;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Setup shared by the message and grab-order tests: the other parties' doings and the app's start. */
abstract class MsgTestBase extends AppTestBase {
    static final String BOOSTER = "13800000010", BUYER = "13800000020";

    /** Signs a seed account in again: the server lets a phone ask for a code once a minute. */
    static JsonObject login(String phone) throws Exception {
        server.advanceClock(61000);
        return signIn(phone);
    }

    /** The buyer places a 替我飞 order and pays it from the balance, as the app does (SUBMIT_ORDER, BALANCE_PAY). */
    static String placePaidOrder() throws Exception {
        String token = login(BUYER).get("uInfo").getAsString();
        post("/api/role/wzry/new/", token, "osType", "2", "appType", "2", "roleName", "王者小王", "account", "wx_xiaowang", "runeLevel", "99");
        JsonArray roles = post("/api/role/wzry", token).getAsJsonArray("data");
        String roleId = roles.get(roles.size() - 1).getAsJsonObject().get("id").getAsString();
        JsonObject order = post("/api/order/new", token, "startLevel", "1", "endLevel", "3", "osType", "2", "appType", "2",
                "roleId", roleId, "rolePwd", "pw2468", "runeLevel", "99", "compensate", "true", "couponId", "");
        String orderId = order.getAsJsonObject("data").get("orderId").getAsString();
        post("/api/pay/balance", token, "orderId", orderId);
        return orderId;
    }

    /** The chat sign-in that the login screen makes (IM account from the sign-in answer). */
    static void chatSignIn(String account, String password) {
        ChatClient.getInstance().logout(true, null);
        ChatClient.getInstance().login(account, password, new Callback() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Another party (signed in to chat as from) sends a text to the account to, with the nicknames in ext. */
    static void chatFrom(String from, String nickName, String to, String toNickName, String text) {
        chatSignIn(from, "x");
        Message m = Message.createTxtSendMessage(text, to);
        m.ext().put("nickName", nickName);
        m.ext().put("toNickName", toNickName);
        ChatClient.getInstance().chatManager().sendMessage(m);
        ChatClient.getInstance().logout(true, null);
    }

    /** The main screen as the launcher opens it for a signed-in user, once the profile (OBTAIN_INFO) has arrived. */
    static ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("profile", () -> !UserInfo.getInstance().getNickname().isEmpty());
        return main;
    }

    /** Taps the messages tab (tab 3) and answers its list, once the header rows are in. */
    static ListView openMessagesTab(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_message).performClick();
        waitFor("messages tab", () -> main.findViewById(R.id.listview) != null);
        return (ListView) main.findViewById(R.id.listview);
    }

    /** The intent that started the screen c among those started since the last look (null if none). */
    static Intent started(Class<?> c) {
        for (Intent i : startedActivities()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        return null;
    }

    /** The first view of the class in the tree (depth first). */
    static <T extends View> T first(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), c);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
