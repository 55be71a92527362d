package com.quavedex.mutual.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirevo.commonlibrary.util.SPUtil;
import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.MyApplication;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.ViewBigPagerActivity;
import com.quavedex.mutual.activity.WebViewActivity;
import com.quavedex.mutual.activity.my.MyCouponActivity;
import com.quavedex.mutual.activity.my.VenueActivity;
import com.quavedex.mutual.activity.shop.BeltDetailsActivity;
import com.quavedex.mutual.activity.shop.VenueResultActivity;
import com.quavedex.mutual.activity.shop.BeltGodListActivity;
import com.quavedex.mutual.activity.shop.PlaceOrderFragment;
import com.quavedex.mutual.activity.shop.VenueDetailActivity;
import com.quavedex.mutual.fragment.StoreFragment;
import com.quavedex.mutual.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.PhotoPreview;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** A tall screen, so that lists show all their rows. */
@Config(qualifiers = "w360dp-h1600dp")
public class VenueJobsTest extends AppTestBase {

    @After
    public void noLocation() {
        System.clearProperty("mutual.location");
    }

    /** Waits as waitFor does, letting the screen's frames (layout) run meanwhile. */
    static void await(String what, final Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** The view under root showing exactly this text. */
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

    /** The activities started since the last call, as a set of class names. */
    static Set<String> started(Class<?>... classes) {
        Set<String> names = new HashSet<>();
        for (Class<?> c : classes) {
            names.add(c.getName());
        }
        return names;
    }

    static Set<String> started() {
        Set<String> names = new HashSet<>();
        for (Intent i : startedActivities()) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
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

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void B1_homeShowsBannersCityNearestVenueAndWelcomeCouponsOnce() throws Exception {
        signIn("13700001501");
        System.setProperty("mutual.location", "118.7969,32.0603,南京市,320102");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("coupons and venue", () -> dialog("新人优惠券") != null && text(main, R.id.tv_venue_title).length() > 0);
        String coupons = texts(dialog("新人优惠券"));
        assertTrue(coupons, coupons.contains("新人立减券\n(满0.00可用)\n限替我飞订单") && coupons.contains("￥10.00\n带我飞满减券"));
        assertEquals("星火电竞馆", text(main, R.id.tv_venue_title));
        assertEquals("南京市", text(main, R.id.tv_game));
        assertEquals("811", SPUtil.get("LOCATION_CACHE", "LOCATION_CITY", "", main));
        assertEquals("4.20km", text(main, R.id.tv_quavedex_distance));

        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        banners.setCurrentItem(1);
        await("banner page", () -> banners.getChildCount() > 1);
        find(dialog("新人优惠券"), "查看").performClick();
        main.findViewById(R.id.iv_quavedex_tifei).performClick();
        main.findViewById(R.id.rl_quavedex_store).performClick();
        assertTrue(started().containsAll(started(MyCouponActivity.class, PlaceOrderFragment.class, VenueDetailActivity.class)));
        // the welcome coupons show once
        resetStatic();
        ShadowDialog.reset();
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("venue again", () -> text(again, R.id.tv_venue_title).length() > 0);
        assertEquals(null, dialog("新人优惠券"));
    }

    @Test
    public void C1_venueTabAndVenueScreenShowVenueCategoriesPhotosCallAndWifi() throws Exception {
        signIn("13700001511");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_store).performClick();
        ShadowLooper.idleMainLooper();
        final View store = fragment(main, StoreFragment.class).getView();
        await("venue and categories", () -> find(store, "星火电竞馆") != null && find(store, "陪玩上分") != null);
        String shown = texts(store);
        assertTrue(shown, shown.contains("线下飞") && shown.contains("南京市秦淮区中山南路1号")
                && shown.contains("陪玩上分\n大神陪你上分\n30.00\n元/小时\n去下单") && shown.contains("本周赛事\n门店周赛报名\n0.00\n\n去看看"));

        find(store, "详情").performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(texts(popup), texts(popup).contains("城南最大的电竞馆") && texts(popup).contains("高速Wifi"));
        find(popup, "联系电话：13800000000").performClick();
        ((ViewGroup) store.findViewById(R.id.ll_store_detail_banner)).getChildAt(1).performClick();
        find(store, "去下单").performClick();
        List<Intent> started = startedActivities();
        assertEquals("tel:13800000000", intent(started, Intent.ACTION_DIAL).getDataString());
        assertEquals("[android.resource://com.quavedex.mutual/drawable/img_store_banner2]",
                intent(started, PhotoPreview.class.getName()).getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS).toString());
        Intent order = intent(started, BeltGodListActivity.class.getName());
        assertEquals("1", order.getStringExtra("categoryId"));
        assertEquals("30.00", order.getStringExtra("price"));

        // WiFi: off WiFi the settings open; on WiFi the venue page lets this user in
        find(store, "一键连接WiFi").performClick();
        assertTrue(started().contains(Settings.ACTION_WIFI_SETTINGS));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        find(store, "一键连接WiFi").performClick();
        final View wifi = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await("wifi animation and answer", () -> ((LottieAnimationView) wifi.findViewById(R.id.animation_view)).getComposition() != null
                && texts(wifi).contains("Wifi连接成功~"));

        // the venue screen from the home card: photos open large
        main.findViewById(R.id.rl_quavedex_store).performClick();
        VenueDetailActivity venue = Robolectric.buildActivity(VenueDetailActivity.class, intent(startedActivities(), VenueDetailActivity.class.getName())).setup().get();
        await("venue screen", () -> find(venue.getWindow().getDecorView(), "陪玩上分") != null);
        assertTrue(texts(venue).contains("示例场馆\n"));
        ((ViewGroup) venue.findViewById(R.id.ll_store_detail_banner)).getChildAt(2).performClick();
        ViewBigPagerActivity big = Robolectric.buildActivity(ViewBigPagerActivity.class, intent(startedActivities(), ViewBigPagerActivity.class.getName())).setup().get();
        assertEquals("3/3", text(big, R.id.tv_big_pager_index));
    }

    @Test
    public void C2_scanningTableQrOpensVenueWithPlayerAndTable() throws Exception {
        signIn("13700001521");
        // the QR code on table 8, photographed into the device's pictures (the camera stand-in)
        BitMatrix qr = new QRCodeWriter().encode("{\"storeId\":\"1\",\"sellerId\":\"20001\",\"tableNumber\":\"8\"}", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage picture = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(picture, "png", new File(pictures, "table8.png"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_shop_scan).performClick();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent(startedActivities(), CaptureActivity.class.getName())).setup().get();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        ((GridView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(capture).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        final VenueActivity venue = Robolectric.buildActivity(VenueActivity.class, intent(startedActivities(), VenueActivity.class.getName())).setup().get();
        await("the player's categories", () -> find(venue.getWindow().getDecorView(), "门店约玩") != null);
        String shown = texts(venue);
        assertTrue(shown, shown.contains("星辰网咖") && shown.contains("星火电竞馆") && shown.contains("陪玩上分") && !shown.contains("本周赛事"));
        find(venue.getWindow().getDecorView(), "去下单").performClick();
        Intent book = intent(startedActivities(), BeltDetailsActivity.class.getName());
        assertEquals("20001", book.getStringExtra("sellerId"));
        BeltDetailsActivity details = Robolectric.buildActivity(BeltDetailsActivity.class, book).setup().get();
        assertEquals("桌号：8", text(details, R.id.et_belt_god_tableNumber));
    }

    @Test
    public void C3_bookPlayerPayByMemberCardAndFrontDeskConfirms() throws Exception {
        JsonObject me = signIn("13700001531");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_store).performClick();
        ShadowLooper.idleMainLooper();
        final View store = fragment(main, StoreFragment.class).getView();
        await("categories", () -> find(store, "去下单") != null);
        find(store, "去下单").performClick();

        final BeltGodListActivity list = Robolectric.buildActivity(BeltGodListActivity.class, intent(startedActivities(), BeltGodListActivity.class.getName())).setup().get();
        await("players", () -> find(list.getWindow().getDecorView(), "阿北") != null);
        String players = texts(list);
        assertTrue(players, players.contains("大神陪你上分 30.00元/小时") && players.contains("小鹿") && players.contains("不在线"));
        row(find(list.getWindow().getDecorView(), "小鹿")).performClick();

        final BeltDetailsActivity details = Robolectric.buildActivity(BeltDetailsActivity.class, intent(startedActivities(), BeltDetailsActivity.class.getName())).setup().get();
        await("player and coupon", () -> text(details, R.id.tv_belt_details_name).equals("小鹿") && text(details, R.id.tv_belt_coupons_amount).equals("-￥10.00"));
        assertEquals("￥20.0", text(details, R.id.tv_belt_details_price));
        details.findViewById(R.id.tv_venue_place_time).performClick();
        find(dialog("选择预约时间"), "确定").performClick();
        ((EditText) details.findViewById(R.id.et_belt_god_tableNumber)).setText("5号桌");
        details.findViewById(R.id.tv_belt_details_submit).performClick();

        try { await("payment", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null); } catch (AssertionError e) { System.out.println("DBG toast " + toast()); throw e; }
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pay.findViewById(R.id.vip_pay_layout).performClick();
        ((EditText) pay.findViewById(R.id.et_vip_pay)).setText("13900000001");
        pay.findViewById(R.id.ll_submit_pay).performClick();
        await("front desk", () -> started().contains(VenueResultActivity.class.getName()));

        VenueResultActivity result = Robolectric.buildActivity(VenueResultActivity.class, new Intent(main, VenueResultActivity.class).putExtra("vipFailRemark", "")).setup().get();
        assertTrue(texts(result).contains("订单生成成功\n请等待前台确认订单"));
        server.advanceClock(30000);
        for (Map<String, String> push : server.takePushes(me.get("userId").getAsString())) {
            MyApplication.pushService.sendNotification(push.remove("title"), push.remove("summary"), push);
        }
        await("order confirmed", () -> !startedActivities().isEmpty() || result.isFinishing());
    }

    /** The text of the latest toast. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : texts(t.getView()).trim();
    }

    /** The list row holding this view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The started intent for this class name or action. */
    static Intent intent(List<Intent> started, String name) {
        for (Intent i : started) {
            if (name.equals(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not started");
    }

    private static void resetStatic() throws Exception {
        java.lang.reflect.Field f = Class.forName("com.quavedex.mutual.fragment.ShopIndexFragment").getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
