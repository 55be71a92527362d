/*
 * Drives sign-in, sign-up, profile editing, session loss and settings through the real screens
 * against the stub server, checking both what the screens show and what the server then holds.
 * Robolectric does not start screens on its own: a test taps, waits with started() until the app
 * has asked for the next screen, then builds that screen from the recorded Intent. Server-side
 * state is read back with profile() using the session token. Each test uses its own phone number,
 * so accounts do not collide.
 */
package com.quavedex.mutual.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.util.SPUtil;
import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.WebViewActivity;
import com.quavedex.mutual.activity.my.LoginActivity;
import com.quavedex.mutual.activity.my.MyInformationActivity;
import com.quavedex.mutual.activity.my.RegisterActivity;
import com.quavedex.mutual.activity.my.SettingActivity;
import com.quavedex.mutual.fragment.MyIndexFragment;
import com.quavedex.mutual.fragment.ShopIndexFragment;
import com.quavedex.mutual.view.MyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1 sign-in and sign-up, A2 profile, A3 session gate, L1 settings and web pages. */
public class AccountTest extends AppTestBase {

    /** Waits for the app to start a screen of this class and returns its Intent. */
    private static Intent started(final Class<? extends Activity> c) throws Exception {
        // The one-slot array lets the lambda record the match. Every poll drains the whole queue
        // of started activities, so intents of other classes seen while waiting are discarded and
        // a later call cannot find them; when several match, the last one in the drained list
        // wins.
        final Intent[] found = new Intent[1];
        waitFor(c.getSimpleName(), () -> {
            for (Intent i : startedActivities()) {
                if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <A extends Activity> A open(Class<A> c) throws Exception {
        // setup() takes the new activity through create, start and resume with the app's own
        // Intent, so its extras are present.
        return Robolectric.buildActivity(c, started(c)).setup().get();
    }

    private static ActivityController<LoginActivity> launch() {
        // The same MAIN/LAUNCHER intent a home screen sends; with a stored session, the login
        // screen forwards to MainActivity instead of staying.
        return Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
    }

    /**
     * Sets the text directly, which fires the field's text watchers as typing would.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static JsonObject profile(String userId, String token) throws Exception {
        // Reads the server's view of the profile, sending the token as the uInfo header; the
        // result is the whole answer, with both code and data.
        return post("/api/user/userInfo/" + userId, token);
    }

    @Test
    public void A1_signsInWithPhoneAndSmsCodeThenSignsUp() throws Exception {
        // A phone the server has never seen, so login leads to registration.
        String phone = "13970070001";
        LoginActivity login = launch().get();
        type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.tv_login_obtain).performClick();
        // The code the server generated is read from its own record rather than from an SMS.
        waitFor("sms", () -> server.lastSmsCode(phone) != null);
        type(login, R.id.et_login_captcha, server.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();

        RegisterActivity register = open(RegisterActivity.class);
        assertEquals("首次登录，请完善个人资料", toast());
        String userId = BaseUserInfo.getInstance().getUserId();
        // The chat sign-in and push alias binding happen after login on other threads, so the test
        // waits for one and checks the other through a callback.
        waitFor("chat sign-in", () -> ChatClient.getInstance().isLoggedInBefore());
        MyApplication.pushService.listAliases(new com.alibaba.sdk.android.push.CommonCallback() {
            public void onSuccess(String aliases) {
                assertTrue(aliases, aliases.startsWith("push_" + userId));
            }

            public void onFailed(String code, String msg) {
            }
        });

        type(register, R.id.et_register_nickname, "夜航飞行员");
        ((RadioGroup) register.findViewById(R.id.rg_register_sex)).check(R.id.rb_register_girl);
        // Register sends the nickname and sex; the server records the girl choice as sex "0", as
        // checked below.
        register.findViewById(R.id.btn_register).performClick();
        started(MainActivity.class);
        // Reads the profile back with the token the app stored, which also shows the app kept the
        // token the server issued.
        JsonObject me = profile(userId, BaseUserInfo.getInstance().getuInfo()).getAsJsonObject("data");
        assertEquals("夜航飞行员", me.get("nickname").getAsString());
        assertEquals("0", me.get("sex").getAsString());
    }

    @Test
    public void A1_checksPhoneAndCode_refusedCode_returningUserGoesToMain() throws Exception {
        // A phone already registered through the API before the app opens, so this login is a
        // returning user's.
        String phone = "13970070002";
        post("/api/common/smsCaptcha", null, "phone", phone);
        post("/api/login", null, "phone", phone, "captcha", server.lastSmsCode(phone));
        // Moves the server's clock 61 s on, so the code requested above lies that far in the past
        // when the app asks for another.
        server.advanceClock(61000);

        ActivityController<LoginActivity> c = launch();
        LoginActivity login = c.get();
        // Validation runs before any request: an empty phone, then a seven-digit one, are each
        // refused with their own toast.
        login.findViewById(R.id.tv_login_obtain).performClick();
        waitFor("empty phone", () -> "请输入手机号码".equals(toast()));
        type(login, R.id.et_login_phone, "1397007");
        login.findViewById(R.id.tv_login_obtain).performClick();
        waitFor("short phone", () -> "请输入正确的手机号".equals(toast()));
        type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.tv_login_obtain).performClick();
        waitFor("sms", () -> "验证码已发送".equals(toast()));
        // With no code typed, the login button stays disabled, and the obtain link stays disabled
        // while its countdown runs.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // no second code is asked for during the countdown
        assertFalse(login.findViewById(R.id.tv_login_obtain).isEnabled());

        type(login, R.id.et_login_captcha, "12345");
        // Five digits are still too few to enable login.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        String code = server.lastSmsCode(phone);
        // Picks a six-digit code certain to differ from the real one: 111111 if the real one is
        // 000000, otherwise 000000.
        type(login, R.id.et_login_captcha, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("refused", () -> "验证码错误".equals(toast()));

        type(login, R.id.et_login_captcha, code);
        login.findViewById(R.id.btn_login).performClick();
        // The real code signs a returning user straight in to MainActivity; the login screen
        // finishes, and the chat account id is saved as im_ plus the user id.
        started(MainActivity.class);
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        assertEquals("im_" + BaseUserInfo.getInstance().getUserId(), SPUtil.get("im_number", "im_id", "", login));
    }

    @Test
    public void A2_editsNicknameSexAndAvatar() throws Exception {
        // Signed in through the API, so the launcher forwards to MainActivity, whose recorded
        // intent is then used to build it.
        JsonObject session = signIn("13970070003");
        String userId = session.get("userId").getAsString();
        launch();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        MainActivity main = mc.get();
        main.findViewById(R.id.main_tab_my).performClick();
        // The me tab's header exists only once its fragment has been attached.
        waitFor("me tab", () -> main.findViewById(R.id.head_layout) != null);
        main.findViewById(R.id.head_layout).performClick();

        MyInformationActivity info = open(MyInformationActivity.class);
        EditText nickname = info.findViewById(R.id.et_info_nickname);
        // Waits for the server's nickname to arrive in the field before editing it.
        waitFor("profile", () -> "用户0003".equals(nickname.getText().toString()));
        nickname.setText("小飞");
        ((RadioGroup) info.findViewById(R.id.rg_info_sex)).check(R.id.rb_info_girl);
        // Saving sends the nickname and sex; both values are read back from the server further
        // down.
        info.findViewById(R.id.btn_info_save).performClick();
        waitFor("saved", () -> "保存成功".equals(toast()));

        // a picture of the user's own, picked in the photo picker
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Writes a 40×40 picture into the public Pictures folder for the picker to list; the first
        // grid item is taken to be this picture.
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.findViewById(R.id.iv_info_head).performClick();
        // Tapping the avatar asks for the photo picker. The test builds the picker, picks the
        // first item, confirms with button1, and hands the picker's result back as the app would
        // receive it.
        Intent pick = started(me.iwf.photopicker.PhotoPickerActivity.class);
        Activity picker = Robolectric.buildActivity(me.iwf.photopicker.PhotoPickerActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(android.R.id.list);
        grid.performItemClick(null, 0, 0);
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The upload finishes asynchronously, so the profile is polled until its avatar path names
        // this user.
        waitFor("avatar saved", () -> profile(userId, session.get("uInfo").getAsString())
                .getAsJsonObject("data").get("avatar").getAsString().endsWith("/avatar/" + userId + ".jpg"));
        JsonObject me = profile(userId, session.get("uInfo").getAsString()).getAsJsonObject("data");
        assertEquals("小飞", me.get("nickname").getAsString());
        assertEquals("0", me.get("sex").getAsString());
        // the picture is in the object store where the app reads avatars from
        int status = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "/demo-user/avatar/" + userId + ".jpg").build()).execute().code();
        assertEquals(200, status);

        ImageView head = info.findViewById(R.id.iv_info_head);
        // the uploaded picture fades in over the default avatar (before, the store had none)
        waitFor("avatar shown", () -> head.getDrawable() instanceof TransitionDrawable);
        info.finish();
        // Pausing and resuming the main screen lets the me tab show the new values, with the
        // nickname and the sex label on consecutive lines.
        mc.pause().resume();
        String shown = texts(MyIndexFragment.getInstance().getView());
        assertTrue(shown, shown.contains("小飞\n女"));
    }

    @Test
    public void A2_profileNeedsNickname() throws Exception {
        JsonObject session = signIn("13970070004");
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        EditText nickname = info.findViewById(R.id.et_info_nickname);
        waitFor("profile", () -> "用户0004".equals(nickname.getText().toString()));
        // A single space counts as no nickname: the save is refused with a toast, and the server
        // keeps the old name.
        nickname.setText(" ");
        info.findViewById(R.id.btn_info_save).performClick();
        waitFor("check", () -> "请输入昵称".equals(toast()));
        assertEquals("用户0004", profile(session.get("userId").getAsString(), session.get("uInfo").getAsString())
                .getAsJsonObject("data").get("nickname").getAsString());
    }

    @Test
    public void A3_forbiddenAnswerSignsOutToLogin() throws Exception {
        // Logging the session out at the server first leaves the app holding a token the server no
        // longer accepts.
        JsonObject session = signIn("13970070005");
        post("/api/logout", session.get("uInfo").getAsString());
        launch();
        // MainActivity's first requests get the refusal, which clears the stored token and sends
        // the user to the login screen.
        Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
        started(LoginActivity.class);
        assertEquals("登录失效，请重新登录", toast());
        assertEquals("", BaseUserInfo.getInstance().getuInfo());
    }

    @Test
    public void A3_chatSignInElsewhereShowsSignedOutDialog() throws Exception {
        JsonObject session = signIn("13970070006");
        // Ignores the outcome of the chat login; the test checks the resulting state through the
        // app instead.
        Callback ignore = new Callback() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        };
        ChatClient.getInstance().login(session.get("imAccount").getAsString(), session.get("imPwd").getAsString(), ignore);
        launch();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();

        // the same chat account signs in on another device
        ChatClient.getInstance().login(session.get("imAccount").getAsString(), session.get("imPwd").getAsString(), ignore);
        // The second login on the same account triggers the kick: the app restarts MainActivity
        // with kicked_by_change_password set, which is delivered here through newIntent.
        Intent kicked = started(MainActivity.class);
        assertTrue(kicked.getBooleanExtra("kicked_by_change_password", false));
        mc.newIntent(kicked);
        // The dialog appears when the intent is delivered, and by then the session token and the
        // chat login are already cleared.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下线通知", shadowOf(dialog).getTitle().toString());
        assertEquals("同一帐号已在其他设备登录", shadowOf(dialog).getMessage().toString());
        assertEquals("", BaseUserInfo.getInstance().getuInfo());
        assertFalse(ChatClient.getInstance().isLoggedInBefore());

        // the screen rebuilt after the kick (e.g. turned) signs out to the login screen and closes
        mc.recreate();
        // After the rebuild, the screen finds no session, so it closes and opens the login screen.
        assertTrue(mc.get().isFinishing());
        started(LoginActivity.class);
    }

    @Test
    public void A3_mainScreenOpenedAfterTheLastClosedHasTabsOfItsOwn() throws Exception {
        signIn("13970070008");
        // Built directly, without an intent, since only the tab fragments are under test.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        first.get().findViewById(R.id.main_tab_my).performClick();
        waitFor("me tab", () -> MyIndexFragment.getInstance().getView() != null);
        MyIndexFragment me = MyIndexFragment.getInstance();
        ShopIndexFragment home = ShopIndexFragment.getInstance();
        // Destroys the only main screen; the next one must not reuse the fragments that the static
        // getInstance() accessors held.
        first.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        waitFor("me tab again", () -> MyIndexFragment.getInstance().getView() != null);
        assertTrue(me != MyIndexFragment.getInstance() && home != ShopIndexFragment.getInstance());
    }

    @Test
    public void L1_settingsSignsOutThenTermsOpenInWebView() throws Exception {
        JsonObject session = signIn("13970070007");
        launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        waitFor("me tab", () -> MyIndexFragment.getInstance().getView() != null);
        // The settings entry is the menu button in the me tab's title bar.
        MyIndexFragment.getInstance().getView().findViewById(R.id.title_bar_menu).performClick();

        SettingActivity setting = open(SettingActivity.class);
        // The settings screen shows the app version.
        assertTrue(texts(setting).contains("v1.0"));
        setting.findViewById(R.id.btn_logout).performClick();
        started(LoginActivity.class);
        assertEquals("已退出登录", toast());
        // Logout also ends the session on the server, which now answers the old token with code
        // 403.
        assertEquals(403, profile(session.get("userId").getAsString(), session.get("uInfo").getAsString()).get("code").getAsInt());
        assertEquals("", BaseUserInfo.getInstance().getuInfo());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no session left, a new login screen stays open instead of forwarding.
        assertFalse(login.isFinishing());
        login.findViewById(R.id.tv_login_protocol).performClick();
        WebViewActivity web = open(WebViewActivity.class);
        assertTrue(texts(web).contains("服务条款"));
        MyWebView view = web.findViewById(R.id.my_webview);
        // The terms link opens the web screen, whose inner WebView must have loaded the protocol
        // page.
        assertEquals("http://static.site.example/api/html/protocol.html", shadowOf(view.getContentWv()).getLastLoadedUrl());
    }
}
