package com.quavedex.mutual.god;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.gson.JsonObject;
import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.quavedex.mutual.activity.my.god.*;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.fragment.god.AllRecordFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;

import okhttp3.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booster jobs (G): the seed booster and buyer, the me tab, pictures and pickers as a user works them. */
public abstract class GodTestBase extends AppTestBase {
    static final String BOOSTER = "13800000010", BUYER = "13800000020", SELLER = "13800000011";
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    @After
    public void clearControllers() {
        controllers.clear();
    }

    /** MainActivity of phone, on the me tab once its profile has loaded. */
    static MainActivity meTab(String phone) throws Exception {
        server.advanceClock(61000);
        signIn(phone);
        // a new sign-in starts the app afresh (its tab and list fragments are singletons)
        for (String c : new String[]{"MyIndexFragment", "ShopIndexFragment", "god.AllRecordFragment", "god.MyOrderFragment"}) {
            field(Class.forName("com.quavedex.mutual.fragment." + c), "instance").set(null, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("profile", () -> !UserInfo.getInstance().getDlStatus().isEmpty());
        main.findViewById(R.id.main_tab_my).performClick();
        ShadowLooper.idleMainLooper();
        startedActivities();
        return main;
    }

    /** The booster dashboard of phone, from its me tab, once it shows text. */
    static IamGodActivity dashboard(String phone, String text) throws Exception {
        IamGodActivity god = open(meTab(phone).findViewById(R.id.apply_layout), IamGodActivity.class);
        waitFor("dashboard", () -> texts(god).contains(text));
        return god;
    }

    /** The received orders of phone, from its me tab. */
    static ReceiveRecordActivity received(String phone) throws Exception {
        return open(meTab(phone).findViewById(R.id.order_layout), ReceiveRecordActivity.class);
    }

    /** Taps a view and opens the activity of cls that it started, as the system would. */
    static <T extends Activity> T open(View tap, Class<T> cls) throws Exception {
        tap.performClick();
        ShadowLooper.idleMainLooper();
        return follow(cls);
    }

    /** Opens the activity of cls that the app started (once requests answered), as the system would. */
    static <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            for (Intent i : startedActivities()) {
                if (next[0] == null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                }
            }
            return next[0] != null;
        });
        ActivityController<T> c = Robolectric.buildActivity(cls, next[0]).setup();
        controllers.put(c.get(), c);
        return c.get();
    }

    /** The user comes back to a (the screen opened from it finished): it pauses and resumes. */
    static void back(Activity a) {
        controllers.get(a).pause().resume();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the confirm dialog on screen, which asks question, with its positive button. */
    static void confirm(String question) {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains(question));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the option picker of a, picks the given row in each of its columns, then 确定. */
    static void pick(Activity a, int... rows) throws Exception {
        waitFor("picker", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && owner(d.getContext()) == a && d.isShowing()
                    && texts(d.getWindow().getDecorView()).contains("确定");
        });
        List<View> all = new ArrayList<>();
        flatten(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all);
        int col = 0;
        for (View v : all) {
            if (v instanceof ListView && v.getVisibility() == View.VISIBLE && col < rows.length) {
                ((ListView) v).performItemClick(null, rows[col], rows[col]);
                col++;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static Object owner(android.content.Context c) {
        return c instanceof android.content.ContextWrapper && !(c instanceof Activity) ? owner(((android.content.ContextWrapper) c).getBaseContext()) : c;
    }

    private static void flatten(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                flatten(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps tap, picks a new screenshot in the picture picker it opens and hands it back to from. */
    static void pickPhoto(Activity from, int tap) throws Exception {
        pickPhoto(from, from.findViewById(tap));
    }

    /** Test setup: the buyer places a 替我飞 order and pays it with the balance, as the app does. */
    static String boostOrder(String buyer) throws Exception {
        if (post("/api/role/wzry", buyer).getAsJsonArray("data").size() == 0) {
            post("/api/role/wzry/new", buyer, "osType", "2", "appType", "1", "roleName", "小王", "account", "wx_wang");
        }
        String role = post("/api/role/wzry", buyer).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        return paid(buyer, "/api/order/new", "startLevel", "20", "endLevel", "22", "roleId", role, "rolePwd", "pw123", "couponId", "");
    }

    /** Test setup: the buyer books the venue's player 13800000011 (seller 20001) and pays. */
    static String storeOrder(String buyer) throws Exception {
        return paid(buyer, "/api/store/order/new", "sellerId", "20001", "storeId", "1", "categoryId", "1", "serverType", "101",
                "appointTime", "2030-1-1 14:30", "hourNumber", "1", "remark", "桌号：12", "couponId", "");
    }

    /** Test setup: a paid 替我飞 order of the buyer that the seed booster grabbed (H1). */
    static String grabbedOrder() throws Exception {
        String id = boostOrder(token(BUYER));
        post("/api/snatch/" + id, token(BOOSTER));
        return id;
    }

    private static String paid(String buyer, String path, String... form) throws Exception {
        String id = post(path, buyer, form).getAsJsonObject("data").get("orderId").getAsString();
        assertEquals(200, post("/api/pay/balance", buyer, "orderId", id).get("code").getAsInt());
        return id;
    }

    /** The app's own session token. */
    static String session() {
        return BaseUserInfo.getInstance().getuInfo();
    }

    static String token(String phone) throws Exception {
        server.advanceClock(61000); // one SMS code a minute per phone
        return session(phone).get("uInfo").getAsString();
    }

    /** Test setup: phone applies, pays the deposit by Alipay (the provider's notice) and is reviewed 30 s later. */
    static void certify(String phone, String level, String... authTypes) throws Exception {
        String t = token(phone);
        post("/api/user/realName", t, "realName", "赵测", "idCard", "110101199001011234", "idCardImage", "x");
        String shot = server.baseUrl() + "/demo-user/wzry_rune/" + phone + ".jpg";
        RequestBody jpg = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3});
        new OkHttpClient().newCall(new Request.Builder().url(shot).put(jpg).build()).execute().close();
        for (String type : authTypes) {
            post("/api/user/skillAuth", t, "authType", type, "level", level, "orderLimit", "1", "levelImage", shot);
        }
        server.notifyPaid(post("/api/pay/foregift/alipay", t).getAsJsonObject("data").get("tradeNo").getAsString());
        server.advanceClock(31000);
    }

    /** The first row (newest order) of the received list once it shows text. */
    static View firstRow(Activity list, String text) throws Exception {
        List<View> all = new ArrayList<>();
        flatten(AllRecordFragment.getInstance().getView(), all);
        all.removeIf(x -> !(x instanceof RecyclerView));
        RecyclerView rv = (RecyclerView) all.get(0);
        waitFor("received order " + text, () -> {
            View d = list.getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            d.layout(0, 0, 1080, 1920);
            return rv.getChildCount() > 0 && texts(rv.getChildAt(0)).contains(text);
        });
        return rv.getChildAt(0);
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The profile the server holds for the signed-in user, and its booster state. */
    static JsonObject me() throws Exception {
        return post("/api/user/userInfo/" + BaseUserInfo.getInstance().getUserId(), session()).getAsJsonObject("data");
    }

    static JsonObject dlInfo() throws Exception {
        return me().getAsJsonObject("dlInfo");
    }

    static JsonObject order(String id) throws Exception {
        return post("/api/order/orderInfo/" + id, session()).getAsJsonObject("data");
    }
}
