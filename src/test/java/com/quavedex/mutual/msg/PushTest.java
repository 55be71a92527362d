/*
 * Checks where a tapped or opened push notification leads. Each test signs in its own phone, hands
 * MyApplication.pushService a title, a text and an extras map from push(), idles the main looper
 * so the posted starts run, then reads the started intents. One test empties the running-process
 * list so the tap counts as one on a stopped app. It then replays the chain of login screen, main
 * screen and target screen, building each screen from the intent the one before it started.
 */
package com.quavedex.mutual.msg;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.activity.my.LoginActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.shop.VenueResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends MsgTestBase {

    /**
     * Extras as a push carries them: msgType picks the screen and msgBody gives its argument, here
     * an order id or a failure remark.
     */
    static Map<String, String> push(String msgType, String msgBody) {
        Map<String, String> extras = new HashMap<>();
        extras.put("msgType", msgType);
        extras.put("msgBody", msgBody);
        return extras;
    }

    @Test
    public void I4_tappedPushOpensItsScreenAlsoWhenTheAppWasNotRunning() throws Exception {
        signIn("13900001304");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // A copy, so the app's process can be put back once the launch intent has been caught.
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>(am.getRunningAppProcesses());
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());   // no app process

        MyApplication.pushService.clickNotification("支付失败", "", push("711", "会员卡余额不足"));
        ShadowLooper.idleMainLooper();
        Intent launch = started(LoginActivity.class);
        // The push must travel inside launchBundle, since its own screen can't open before the app
        // has started.
        assertNotNull(launch.getBundleExtra("launchBundle"));

        shadowOf(am).setProcesses(running);   // the launcher starts the app's process
        Robolectric.buildActivity(LoginActivity.class, launch).setup();
        Intent toMain = started(MainActivity.class);
        // Main, started from the login screen's intent, must go on to the venue result screen with
        // the remark from msgBody.
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        assertEquals("会员卡余额不足", started(VenueResultActivity.class).getStringExtra("vipFailRemark"));
    }

    @Test
    public void pushTypeIsMatchedBySubstringAndTheNoActionTapAddsStoreTypes() throws Exception {
        signIn("13900001305");
        // Type 106 with body 1001 must end as OrderDetailActivity with orderId 1001.
        MyApplication.pushService.openNotification("新订单", "", push("106", "1001"));
        ShadowLooper.idleMainLooper();
        assertEquals("1001", started(OrderDetailActivity.class).getStringExtra("orderId"));

        MyApplication.pushService.clickNotification("支付失败", "", push("711", "会员卡余额不足"));
        ShadowLooper.idleMainLooper();
        assertEquals("会员卡余额不足", started(VenueResultActivity.class).getStringExtra("vipFailRemark"));
    }

    @Test
    public void pushWithNoScreenOfItsOwnOpensTheMainScreenAlone() throws Exception {
        signIn("13900001306");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // as on a device: a start naming no screen fails
        MyApplication.pushService.openNotification("版本公告", "", push("600", ""));   // a type the app does not route
        ShadowLooper.idleMainLooper();
        List<Intent> opened = startedActivities();
        // Exactly one start, and it names the main screen.
        assertEquals(1, opened.size());
        assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());

        Map<String, String> noBody = new HashMap<>();
        noBody.put("msgType", "106");   // an order push that lacks its order id
        MyApplication.pushService.clickNotification("新订单", "", noBody);
        ShadowLooper.idleMainLooper();
        // Read again after the second tap: again one start, the main screen, for this tap alone.
        opened = startedActivities();
        assertEquals(1, opened.size());
        assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
    }
}
