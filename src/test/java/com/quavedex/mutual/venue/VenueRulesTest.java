/*
 * Robolectric tests that drive the venue screens (home, store tab, booking, payment and result)
 * against the shared test server, using the finding, waiting and navigation helpers of
 * VenueTestBase. Each test signs in first, then builds MainActivity or a booking screen and waits
 * with await, which idles the main looper between polls. Payment outcomes come from the server: a
 * test moves the server's clock ahead and then hands that user's pushes to the app's push service
 * with deliverPushes. wifiFails swaps the mutual.wifi system property only for the tap and then
 * points it back at the server's working page.
 */
package com.quavedex.mutual.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.prirevo.commonlibrary.util.SPUtil;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.VenueActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.shop.BeltDetailsActivity;
import com.quavedex.mutual.activity.shop.BeltGodListActivity;
import com.quavedex.mutual.activity.shop.BeltResultActivity;
import com.quavedex.mutual.activity.shop.VenueResultActivity;
import com.quavedex.mutual.fragment.ShopIndexFragment;
import com.quavedex.mutual.fragment.StoreFragment;
import com.quavedex.mutual.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * Every test signs in with its own phone number, so no two tests act as the same user.
 */
public class VenueRulesTest extends VenueTestBase {

    @Test
    public void B1_cityPickedByHandIsStoredAndMissingMapAppIsTold() throws Exception {
        signIn("13700001502");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The city label is read only after the venue title has loaded. It must still be empty at
        // that point, which shows that no city was set before the hand pick.
        await("venue", () -> text(main, R.id.tv_venue_title).length() > 0);
        assertEquals("", text(main, R.id.tv_game));
        // The click sits inside the condition, so it is repeated on every poll until the city
        // picker dialog is showing.
        await("city list", () -> {
            main.findViewById(R.id.tv_game).performClick();
            return dialog("城市选择") != null;
        });
        await("provinces", () -> find(dialog("城市选择"), "江苏省") != null);
        // Picking a province fills the city column later, so the test waits for that city row
        // before it picks it.
        pick(find(dialog("城市选择"), "江苏省"));
        await("cities", () -> find(dialog("城市选择"), "苏州市") != null);
        pick(find(dialog("城市选择"), "苏州市"));
        find(dialog("城市选择"), "确定").performClick();
        assertEquals("苏州市", text(main, R.id.tv_game));
        // The pick is kept in the LOCATION_CACHE preferences under LOCATION_CITY as a code, not as
        // the city's name.
        assertEquals("320500", SPUtil.get("LOCATION_CACHE", "LOCATION_CITY", "", main));

        // The distance tap opens a chooser of map apps. The click goes to the label's parent row,
        // and the toast that follows says the app is not installed on the test device.
        main.findViewById(R.id.tv_quavedex_distance).performClick();
        ((View) find(dialog("高德地图"), "高德地图").getParent()).performClick();
        assertEquals("您尚未安装高德地图", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Picks a row of the picker's column. */
    static void pick(View row) {
        // The row's parent is taken to be the picker column. performItemClick with the row's
        // position and id 0 fires the column's item listener as a real tap would.
        ListView column = (ListView) row.getParent();
        column.performItemClick(row, column.getPositionForView(row), 0);
    }

    @Test
    public void C1_wifiPageOutOfReachIsTold() throws Exception {
        signIn("13700001512");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_store).performClick();
        // Idling lets the tab switch's fragment transaction run before the store fragment's view
        // is read.
        ShadowLooper.idleMainLooper();
        final View store = fragment(main, StoreFragment.class).getView();
        await("venue", () -> find(store, "一键连接WiFi") != null);
        // Nothing listens on port 1 of the loopback address, so the WiFi page request fails to
        // connect.
        wifiFails(store, "http://127.0.0.1:1/wx.html");
    }

    @Test
    public void B1_distanceTappedBeforeVenueArrivesWaits_homeLaidOutAnewShowsBannersOnce() throws Exception {
        signIn("13700001503");
        // The activity is only created and started here, so the distance tap comes before resume
        // and before the venue data arrives.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).create().start();
        mc.get().findViewById(R.id.tv_quavedex_distance).performClick();
        final MainActivity main = mc.postCreate(null).resume().visible().get();
        await("venue and banners", () -> text(main, R.id.tv_venue_title).length() > 0 && banners(main) == 2);
        // After the venue has loaded, no map chooser is showing, so the early tap did not open one
        // once the data came in.
        assertNull(dialog("高德地图"));

        Fragment home = fragment(main, ShopIndexFragment.class);
        // Detaching and re-attaching the home fragment rebuilds its view. The banner count must
        // come back as 2, not grow with each layout.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        await("banners again", () -> banners(main) > 0);
        assertEquals(2, banners(main));
    }

    /** Taps the WiFi button with the WiFi page at this address and waits for the failure the popup tells. */
    static void wifiFails(View store, String url) throws Exception {
        VenueJobsTest.onWifi();
        // The property is set only around the tap. The finally block restores the server's working
        // page even if the click throws, so later tests see WiFi that works.
        System.setProperty("mutual.wifi", url);
        try {
            find(store, "一键连接WiFi").performClick();
        } finally {
            System.setProperty("mutual.wifi", server.baseUrl() + "/wx.html");
        }
        // The failure message is read from the most recent popup window, the one the tap opened.
        final View wifi = popup();
        await("wifi answer", () -> texts(wifi).contains("Wifi连接失败，请与工作人员联系"));
    }

    static int banners(MainActivity main) {
        // The banner's first child is taken as its pager. A pager with no adapter yet counts as 0,
        // so callers can poll before the banners arrive.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Test
    public void C1_detailsTappedBeforeVenueArrivesWait_refusedWifiIsTold_closingWithWifiShownIsSafe() throws Exception {
        signIn("13700001513");
        // setup() makes the activity visible, while the store fragment added by the tab click
        // still needs its pending transaction run and a layout pass.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mc.get();
        main.findViewById(R.id.main_tab_store).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View content = main.findViewById(R.id.main_content);
        // Measuring and laying out the content at its current size gives the store fragment's
        // views their positions, so the details tap works before the venue arrives.
        content.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
        content.layout(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
        final View store = fragment(main, StoreFragment.class).getView();
        find(store, "详情").performClick();
        // The tap made before loading is expected to go through once the venue's name shows.
        await("venue", () -> find(store, "星火电竞馆") != null);

        // a WiFi page that answers, but not with 200, is told as a failure
        wifiFails(store, server.baseUrl() + "/wx-moved.html");

        // the screen closes while the popup shows and fades back after it
        await("dimmed", () -> main.getWindow().getAttributes().alpha <= 0.5f);
        // The screen is destroyed while the WiFi popup still dims the window. The loop then lets
        // delayed callbacks run after destruction, and the test passes as long as none of them
        // throws.
        mc.pause().stop().destroy();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void C2_pictureWithoutVenueCodeIsRefused() throws Exception {
        signIn("13700001522");
        // The scanned code is a plain web address, not a venue code.
        VenueJobsTest.photographQr("http://example.com/not-a-table");
        CaptureActivity capture = VenueJobsTest.scan();
        ShadowLooper.idleMainLooper();
        assertEquals("未识别到门店二维码", toast());
        // A refused scan must leave the capture screen open and must not start the venue screen.
        assertTrue(!capture.isFinishing() && !started().contains(VenueActivity.class.getName()));
    }

    @Test
    public void C3_offlinePlayerAndMissingTimeAreRefused() throws Exception {
        signIn("13700001532");
        BeltGodListActivity list = players();
        // Tapping an offline player only gives a toast. Booking then goes ahead with a player who
        // is online.
        row(find(list, "阿北")).performClick();
        assertEquals("当前大神不在线", toast());
        BeltDetailsActivity details = book(list, "小鹿");
        // Submitting without picking an appointment time is refused with a toast.
        details.findViewById(R.id.tv_belt_details_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择预约时间", toast());
    }

    @Test
    public void C3_memberCardShortOfBalanceShowsFrontDesksRefusal() throws Exception {
        JsonObject me = signIn("13700001533");
        final BeltDetailsActivity details = book(players(), "小鹿");
        View pay = submitNow(details);
        // The card number decides the front desk's answer. This one ends in a refusal.
        payByMemberCard(pay, details, "13900000002");
        final VenueResultActivity result = follow(VenueResultActivity.class);
        // The server's clock is moved 30 s ahead before its pushes for this user are taken. The
        // refusal reaches the open result screen only through those pushes.
        server.advanceClock(30000);
        deliverPushes(me.get("userId").getAsString());
        await("refusal", () -> texts(result).contains("订单支付失败\n失败原因：会员卡余额不足，请到前台充值"));
    }

    @Test
    public void C3_couponDroppedWhenFewerGamesNoLongerReachIt() throws Exception {
        signIn("13700001534");
        // The list is opened straight from an intent with category 4 and a price of 20.00 per
        // game. Two games then cost 40.00 and one game 20.00, which decides whether the coupon
        // applies.
        final BeltGodListActivity list = Robolectric.buildActivity(BeltGodListActivity.class, new Intent(RuntimeEnvironment.getApplication(), BeltGodListActivity.class)
                .putExtra("categoryId", "4").putExtra("price", "20.00").putExtra("unit", "局").putExtra("summary", "到店和大神开黑")).setup().get();
        await("players", () -> find(list, "小鹿") != null);
        final BeltDetailsActivity details = book(list, "小鹿");
        details.findViewById(R.id.tv_belt_details_add).performClick();
        // At two games, 40.00 in total, a 10.00 coupon is applied on its own.
        await("the coupon for two games", () -> text(details, R.id.tv_belt_coupons_amount).equals("-￥10.00"));
        details.findViewById(R.id.tv_belt_details_subtract).performClick();
        await("none for one game", () -> text(details, R.id.tv_belt_coupons_amount).equals("当前无可用优惠券"));
        submitNow(details); // the order goes without the coupon, so the server takes it
    }

    @Test
    public void C3_waitingScreenLeftBeforeTheAnswerOpensNothing() throws Exception {
        JsonObject me = signIn("13700001535");
        final BeltDetailsActivity details = book(players(), "小鹿");
        View pay = submitNow(details);
        payByMemberCard(pay, details, "13900000001");
        // The result screen is built from the intent the payment started. It is then backed out of
        // and destroyed before the server's answer is pushed.
        ActivityController<VenueResultActivity> result = Robolectric.buildActivity(VenueResultActivity.class, intent(VenueResultActivity.class.getName())).setup();
        result.get().onBackPressed();
        result.pause().stop().destroy();
        server.advanceClock(30000);
        deliverPushes(me.get("userId").getAsString());
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The answer arrives after the screen is gone, and the order detail screen must not be
        // started.
        assertFalse(started().contains(OrderDetailActivity.class.getName()));
    }

    @Test
    public void C3_twoHoursPaidFromBalanceWithoutCoupon() throws Exception {
        JsonObject me = signIn("13800000020");
        final BeltDetailsActivity details = book(players(), "小鹿");
        // This user has no usable coupon, so the full price is paid.
        assertEquals("当前无可用优惠券", text(details, R.id.tv_belt_coupons_amount));
        details.findViewById(R.id.tv_belt_details_add).performClick();
        // One tap on add makes two hours, shown as 60.00.
        await("two hours", () -> text(details, R.id.tv_belt_details_price).equals("￥60.00"));
        View pay = submitNow(details);
        // The balance row is chosen before paying, and the booking screen finishing marks the
        // payment done.
        pay.findViewById(R.id.balance_layout).performClick();
        pay.findViewById(R.id.ll_submit_pay).performClick();
        await("paid", () -> details.isFinishing());
        follow(BeltResultActivity.class);
        // The wallet is read back from the server rather than from a screen, and must show 440.00
        // after the 60.00 order.
        JsonObject wallet = post("/api/wallet/index", me.get("uInfo").getAsString()).getAsJsonObject("data");
        assertEquals("440.00", wallet.get("balance").getAsString());
    }
}
