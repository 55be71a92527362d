package com.quavedex.mutual.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.util.SPUtil;
import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.activity.my.MyOrderActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import static org.junit.Assert.assertEquals;

/** Orders of the seed buyer, placed and paid as the app does and taken by the seed booster; screens worked as a user does. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class OrderTestBase extends AppTestBase {
    static final String BUYER = "13800000020", BOOSTER = "13800000010";
    private static final Map<String, JsonObject> sessions = new HashMap<>();

    /** The server session of phone; a new one only when the kept one is gone (an SMS code goes out once a minute). */
    static String token(String phone) throws Exception {
        JsonObject s = sessions.get(phone);
        if (s == null || post("/api/wallet/index", s.get("uInfo").getAsString()).get("code").getAsInt() == 403) {
            server.advanceClock(61000);
            sessions.put(phone, s = session(phone));
        }
        return s.get("uInfo").getAsString();
    }

    /** The app signed in as phone, as the login screen leaves it. */
    static String as(String phone) throws Exception {
        String t = token(phone);
        JsonObject s = sessions.get(phone);
        BaseUserInfo.getInstance().setUInfo(t);
        BaseUserInfo.getInstance().setUserId(s.get("userId").getAsString());
        BaseUserInfo.getInstance().setPhone(phone);
        SPUtil.put("im_number", "im_id", s.get("imAccount").getAsString(), RuntimeEnvironment.getApplication());
        SPUtil.put("im_number", "im_pwd", s.get("imPwd").getAsString(), RuntimeEnvironment.getApplication());
        return t;
    }

    /** A 替我飞 order of the buyer (1 star), paid from the balance when status > 0, taken by the booster up to status 120/130/140. */
    static String order(int status) throws Exception {
        String buyer = token(BUYER);
        JsonArray roles = post("/api/role/wzry", buyer).getAsJsonArray("data");
        if (roles.size() == 0) {
            post("/api/role/wzry/new/", buyer, "osType", "2", "appType", "1", "roleName", "小王", "account", "wx_xiaowang", "runeLevel", "119");
            roles = post("/api/role/wzry", buyer).getAsJsonArray("data");
        }
        String id = post("/api/order/new", buyer, "startLevel", "1", "endLevel", "2", "roleId", roles.get(0).getAsJsonObject().get("id").getAsString(),
                "rolePwd", "pw2468", "runeLevel", "119", "couponId", "").getAsJsonObject("data").get("orderId").getAsString();
        if (status > 0) {
            post("/api/pay/balance", buyer, "orderId", id);
        }
        String booster = status >= 120 ? token(BOOSTER) : null;
        if (status >= 120) {
            // the booster takes boosting orders of every zone at any hour, whatever settings other tests left
            post("/api/user/ordertaking", booster, "levelLimit", "110", "serverType", "11,12,21,22", "startTime", "0", "endTime", "24", "orderType", "1");
            post("/api/user/ordertaking/status", booster, "status", "1", "orderType", "1");
            assertEquals("snatch " + id, 200, post("/api/snatch/" + id, booster).get("code").getAsInt());
        }
        if (status >= 130) {
            post("/api/order/beginWork", booster, "orderId", id);
        }
        if (status >= 140) {
            post("/api/order/finshWork", booster, "orderId", id, "beginLevelImage", "b.jpg", "finshLevelImage", "f.jpg");
        }
        as(BUYER);
        return id;
    }

    /** The order as the server holds it. */
    static JsonObject held(String id) throws Exception {
        return post("/api/order/orderInfo/" + id, token(BUYER)).getAsJsonObject("data");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** The last screen of cls the app started, opened as the system would. */
    static <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent next = null;
        for (Intent i : startedActivities()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                next = i;
            }
        }
        if (next == null) {
            throw new AssertionError("not started: " + cls.getSimpleName());
        }
        return start(cls, next);
    }

    /** The detail of the order in row of my order list, opened by a tap on the row, once it shows wanted. */
    static OrderDetailActivity detail(int row, String wanted) throws Exception {
        tap(row(start(MyOrderActivity.class, new Intent()), row));
        OrderDetailActivity d = follow(OrderDetailActivity.class);
        waitFor(wanted, () -> texts(d).contains(wanted));
        return d;
    }

    static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Row of the list at position, once it is drawn. */
    static View row(Activity a, int position) throws Exception {
        RecyclerView rv = find(a.getWindow().getDecorView(), RecyclerView.class).get(0);
        waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the latest confirm dialog with its positive button. */
    static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the given row in each column of the option picker on screen, then 确定. */
    static void pick(int... rows) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<ListView> columns = find(d.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < rows.length; i++) {
            columns.get(i).performItemClick(null, rows[i], rows[i]);
        }
        for (TextView v : find(d.getWindow().getDecorView(), TextView.class)) {
            if ("确定".contentEquals(v.getText())) {
                v.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps the "+" of the picture row, picks a new picture in the picker and hands it back to the screen. */
    static void pickPhoto(Activity from, ViewGroup pictures) throws Exception {
        pickPhoto(from, pictures.getChildAt(pictures.getChildCount() - 1));
    }

    static <V extends View> List<V> find(View v, Class<V> cls) {
        List<V> out = new ArrayList<>();
        if (cls.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            out.add(cls.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), cls));
            }
        }
        return out;
    }
}
