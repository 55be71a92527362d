package com.quavedex.mutual.venue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.shop.BeltDetailsActivity;
import com.quavedex.mutual.activity.shop.BeltGodListActivity;
import com.quavedex.mutual.fragment.StoreFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Helpers of the venue tests; a tall screen, so that lists show all their rows. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class VenueTestBase extends AppTestBase {

    /**
     * Lets the loading dialogs' delayed dismissals (and answers still on their way) land within
     * this test, not in the next one's start, and clears the location setting.
     */
    @After
    public void settleDialogs() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        System.clearProperty("mutual.location");
    }

    /** Waits as waitFor does, letting the screens' frames (layout) run meanwhile. */
    static void await(String what, final Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** The view under root showing exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The decor view of the showing dialog that shows this text, or null. */
    static View dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The latest toast's text (CustomToast keeps one toast and sets a new text on the main looper). */
    /** The activities started since the last call, by class name (or action). */
    static Set<String> started() {
        Set<String> names = new HashSet<>();
        for (Intent i : startedActivities()) {
            names.add(name(i));
        }
        return names;
    }

    static String name(Intent i) {
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    /** The intent started since the last call for this class or action. */
    static Intent intent(String name) {
        for (Intent i : startedActivities()) {
            if (name.equals(name(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " not started");
    }

    static <T extends Activity> T follow(Class<T> type) {
        return Robolectric.buildActivity(type, intent(type.getName())).setup().get();
    }

    static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The list row holding this view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** From the app's start: the venue tab, its first category (陪玩上分), the list of its players. */
    static BeltGodListActivity players() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_store).performClick();
        ShadowLooper.idleMainLooper();
        final View store = fragment(main, StoreFragment.class).getView();
        await("categories", () -> find(store, "去下单") != null);
        find(store, "去下单").performClick();
        final BeltGodListActivity list = follow(BeltGodListActivity.class);
        await("players", () -> find(list, "阿北") != null);
        return list;
    }

    /** The booking screen of an online player of the list, loaded. */
    static BeltDetailsActivity book(BeltGodListActivity list, final String player) throws Exception {
        row(find(list, player)).performClick();
        final BeltDetailsActivity details = follow(BeltDetailsActivity.class);
        await("player and coupons", () -> text(details, R.id.tv_belt_details_name).equals(player)
                && text(details, R.id.tv_belt_coupons_amount).length() > 0);
        return details;
    }

    /** Picks the appointment time "现在", submits and waits for the payment popup. */
    static View submitNow(BeltDetailsActivity details) throws Exception {
        details.findViewById(R.id.tv_venue_place_time).performClick();
        find(dialog("选择预约时间"), "确定").performClick();
        details.findViewById(R.id.tv_belt_details_submit).performClick();
        await("payment", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return popup();
    }

    /** Pays the popup by the member card of that phone number and waits for the front desk's screen. */
    static void payByMemberCard(View pay, final BeltDetailsActivity details, String card) throws Exception {
        pay.findViewById(R.id.vip_pay_layout).performClick();
        ((EditText) pay.findViewById(R.id.et_vip_pay)).setText(card);
        pay.findViewById(R.id.ll_submit_pay).performClick();
        await("the front desk's screen", () -> details.isFinishing());
    }

    /** Plays the push channel: hands the server's pushes for this user to the app's push service. */
    static void deliverPushes(String userId) {
        List<Map<String, String>> pushes = server.takePushes(userId);
        for (Map<String, String> push : pushes) {
            MyApplication.pushService.sendNotification(push.remove("title"), push.remove("summary"), push);
        }
    }
}
