package com.quavedex.mutual;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.iwf.photopicker.PhotoPickerActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, which is started once on the port
 * that the build reserved (mutual.stub.port; the app's mutual.* settings point there).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    private static long shots;

    @Before
    public void startServerAndResetApp() throws Exception {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("mutual.stub.port", 0));
        }
        server.reset();
        // the app keeps these in static fields; each test starts from a fresh application
        resetStatic("com.prirevo.commonlibrary.data.BaseUserInfo", "instance", null);
        resetStatic("com.quavedex.mutual.fragment.ShopIndexFragment", "instance", null);
        resetStatic("com.quavedex.mutual.fragment.MyIndexFragment", "instance", null);
        resetStatic("com.quavedex.mutual.fragment.god.AllRecordFragment", "instance", null);
        resetStatic("com.quavedex.mutual.fragment.god.MyOrderFragment", "instance", null);
        resetStatic("com.prirevo.commonlibrary.ui.toast.CustomToast", "mToast", null);
        BaseUserInfo.getInstance().setDeviceid(MyApplication.pushService.getDeviceId());
        com.hyphenate.chat.ChatClient.getInstance().logout(true, null);
    }

    /**
     * Lets answers still on their way reach this test's screens, then takes the screens' windows
     * down, so that what the app's threads post later (late answers, fades) lays out nothing
     * during the next test's start.
     */
    @After
    public void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View root : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(root, true);
        }
    }

    private static void resetStatic(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds (requests answer on OkHttp's threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The text of the latest toast (the app's CustomToast or a plain one), "" when none was shown. */
    protected static String toast() {
        ShadowLooper.idleMainLooper();
        Toast t = ShadowToast.getLatestToast();
        View v = t == null || t.getView() == null ? null : t.getView().findViewById(com.prirevo.commonlibrary.R.id.content_text);
        return v != null ? ((TextView) v).getText().toString() : t == null ? "" : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The text of a TextView of the screen. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text shown in the view tree, for assertions on what a screen displays. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    protected static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Saves a new picture, the newest on the device, taps trigger, picks that picture in the
     * picture picker it opens and hands the pick back to from.
     */
    protected static void pickPhoto(Activity from, View trigger) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File shot = new File(dir, "shot" + (++shots) + ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shot.setLastModified(System.currentTimeMillis() + shots * 1000);
        trigger.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        startedActivities();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, req.intent).setup().get();
        ((GridView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(from).receiveResult(req.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The activities the app has started since the last call, the newest first. */
    protected static List<Intent> startedActivities() {
        List<Intent> list = new ArrayList<>();
        Intent i;
        while ((i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            list.add(i);
        }
        return list;
    }

    /**
     * Test setup only: signs a phone in at the stand-in server (SMS code, then login) and keeps
     * the session as the login screen does, so a test of another job starts signed in.
     */
    protected static JsonObject signIn(String phone) throws Exception {
        JsonObject data = session(phone);
        BaseUserInfo.getInstance().setUInfo(data.get("uInfo").getAsString());
        BaseUserInfo.getInstance().setUserId(data.get("userId").getAsString());
        BaseUserInfo.getInstance().setPhone(phone);
        SPUtil.put("im_number", "im_id", data.get("imAccount").getAsString(), RuntimeEnvironment.getApplication());
        SPUtil.put("im_number", "im_pwd", data.get("imPwd").getAsString(), RuntimeEnvironment.getApplication());
        return data;
    }

    /** A session of that phone at the stand-in server (SMS code, then login), e.g. of another party. */
    protected static JsonObject session(String phone) throws Exception {
        post("/api/common/smsCaptcha", null, "phone", phone);
        return post("/api/login", null, "phone", phone, "captcha", server.lastSmsCode(phone),
                "os", "android", "channel", "test", "deviceId", "").getAsJsonObject("data");
    }

    /** A form POST to the stand-in server, as another party (e.g. a booster) would send it. */
    protected static JsonObject post(String path, String uInfo, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder rb = new Request.Builder().url(server.baseUrl() + path).post(body.build());
        if (uInfo != null) {
            rb.header("uInfo", uInfo);
        }
        String json = new OkHttpClient().newCall(rb.build()).execute().body().string();
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
