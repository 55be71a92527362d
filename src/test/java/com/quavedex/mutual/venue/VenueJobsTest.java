/*
 * Drives the home screen, the venue tab and the venue screens against the test server's seeded
 * venue, player and coupon data. Tests set the location, WiFi state or a QR picture, follow each
 * started screen and check texts and extras. The helpers prepare device state that later steps
 * read: photographQr must run before scan() picks the picture. C3 goes on to a member-card payment
 * and waits for the server's push after advancing its clock.
 */
package com.quavedex.mutual.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirevo.commonlibrary.util.SPUtil;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.ViewBigPagerActivity;
import com.quavedex.mutual.activity.my.MyCouponActivity;
import com.quavedex.mutual.activity.my.VenueActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.shop.BeltDetailsActivity;
import com.quavedex.mutual.activity.shop.BeltGodListActivity;
import com.quavedex.mutual.activity.shop.PlaceOrderFragment;
import com.quavedex.mutual.activity.shop.VenueDetailActivity;
import com.quavedex.mutual.activity.shop.VenueResultActivity;
import com.quavedex.mutual.fragment.ShopIndexFragment;
import com.quavedex.mutual.fragment.StoreFragment;
import com.quavedex.mutual.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.PhotoPreview;

public class VenueJobsTest extends VenueTestBase {

    @Test
    public void B1_homeShowsBannersCityNearestVenueAndWelcomeCouponsOnce() throws Exception {
        signIn("13700001501");
        // The location is set before the activity is built; its city part is the text the home
        // screen shows below.
        System.setProperty("mutual.location", "118.7969,32.0603,南京市,320102");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The coupon dialog and the venue title come from separate requests, so both are polled
        // for.
        await("coupons and venue", () -> dialog("新人优惠券") != null && text(main, R.id.tv_venue_title).length() > 0);

        String coupons = texts(dialog("新人优惠券"));
        assertTrue(coupons, coupons.contains("￥10.00\n带我飞满减券\n(满30.00可用)\n限带我飞和门店订单\n￥5.00\n新人立减券"));
        assertEquals("星火电竞馆", text(main, R.id.tv_venue_title));
        assertEquals("南京市", text(main, R.id.tv_game));
        assertEquals("811", SPUtil.get("LOCATION_CACHE", "LOCATION_CITY", "", main));
        assertEquals("4.20km", text(main, R.id.tv_quavedex_distance));
        // The banner view's first child is its ViewPager, whose adapter holds one page per banner.
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());

        // These clicks only record Intents, which the next assert checks are all present.
        find(dialog("新人优惠券"), "查看").performClick();
        main.findViewById(R.id.iv_quavedex_tifei).performClick();
        main.findViewById(R.id.rl_quavedex_store).performClick();
        assertTrue(started().containsAll(Arrays.asList(MyCouponActivity.class.getName(),
                PlaceOrderFragment.class.getName(), VenueDetailActivity.class.getName())));

        // the welcome coupons show once: the app started anew shows none
        Field home = ShopIndexFragment.class.getDeclaredField("instance");
        // The static home instance and the dialog history are cleared, so the second launch builds
        // a new home fragment and dialog() sees only the dialogs it opens.
        home.setAccessible(true);
        home.set(null, null);
        ShadowDialog.reset();
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("venue again", () -> text(again, R.id.tv_venue_title).length() > 0);
        // On the second launch the venue loads but no welcome coupon dialog appears.
        assertNull(dialog("新人优惠券"));
    }

    @Test
    public void C1_venueTabAndVenueScreenShowVenueCategoriesPhotosCallAndWifi() throws Exception {
        signIn("13700001511");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_store).performClick();
        // Idling lets the tab switch attach the store fragment before its view is read.
        ShadowLooper.idleMainLooper();
        final View store = fragment(main, StoreFragment.class).getView();
        await("venue and categories", () -> find(store, "星火电竞馆") != null && find(store, "陪玩上分") != null);
        String shown = texts(store);
        // texts() joins the texts with newlines; the empty line in the event entry is a blank
        // field.
        assertTrue(shown, shown.contains("线下飞") && shown.contains("南京市秦淮区中山南路1号")
                && shown.contains("陪玩上分\n大神陪你上分\n30.00\n元/小时\n去下单") && shown.contains("本周赛事\n门店周赛报名\n0.00\n\n去看看"));

        find(store, "详情").performClick();
        View details = popup();
        assertTrue(texts(details), texts(details).contains("城南最大的电竞馆") && texts(details).contains("高速Wifi"));
        find(details, "联系电话：13800000000").performClick();
        // The phone entry opens the dialer with a tel: URI instead of calling directly.
        assertEquals("tel:13800000000", intent(Intent.ACTION_DIAL).getDataString());
        ((ViewGroup) store.findViewById(R.id.ll_store_detail_banner)).getChildAt(1).performClick();
        // Banner child 1 opens the preview with only that image in its list.
        assertEquals("[android.resource://com.quavedex.mutual/drawable/img_store_banner2]",
                intent(PhotoPreview.class.getName()).getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS).toString());
        find(store, "去下单").performClick();
        Intent order = intent(BeltGodListActivity.class.getName());
        assertEquals(Arrays.asList("1", "30.00", "小时"), Arrays.asList(order.getStringExtra("categoryId"),
                order.getStringExtra("price"), order.getStringExtra("unit")));

        // WiFi: off WiFi the settings open; on WiFi the venue's page lets this user in
        find(store, "一键连接WiFi").performClick();
        // The device is off WiFi by default, so the button opens the WiFi settings.
        assertTrue(started().contains(Settings.ACTION_WIFI_SETTINGS));
        onWifi();
        find(store, "一键连接WiFi").performClick();
        final View wifi = popup();
        // Both the animation file and the server's answer load asynchronously, so both are polled
        // for.
        await("wifi animation and answer", () -> ((LottieAnimationView) wifi.findViewById(R.id.animation_view)).getComposition() != null
                && texts(wifi).contains("Wifi连接成功~"));

        // the venue screen of the home card: a photo opens large
        main.findViewById(R.id.rl_quavedex_store).performClick();
        final VenueDetailActivity venue = follow(VenueDetailActivity.class);
        await("venue screen", () -> find(venue, "陪玩上分") != null);
        assertTrue(texts(venue).startsWith("示例场馆\n"));
        ((ViewGroup) venue.findViewById(R.id.ll_store_detail_banner)).getChildAt(2).performClick();
        // Banner child 2 is the third of three photos, so the large viewer shows "3/3".
        assertEquals("3/3", text(follow(ViewBigPagerActivity.class), R.id.tv_big_pager_index));
    }

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager reports a connected WiFi network from now on in this
        // test.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A photo of a QR code with this text, in the device's pictures (what the camera stand-in sees). */
    static void photographQr(String text) throws Exception {
        // The 240×240 matrix maps one module cell to each pixel position: black where set, white
        // elsewhere.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage picture = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The pictures directory may not exist yet, so it is created before the PNG is written.
        pictures.mkdirs();
        ImageIO.write(picture, "png", new File(pictures, "qr.png"));
    }

    /** From the app's start: the scan icon, then the picture picked as the camera's view. */
    static CaptureActivity scan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_shop_scan).performClick();
        CaptureActivity capture = follow(CaptureActivity.class);
        // The capture screen asks for a picture for a result; that Intent is taken and run by
        // hand.
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        ((GridView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        picker.findViewById(android.R.id.button1).performClick();
        // The result is handed back by hand because Robolectric does not deliver it.
        shadowOf(capture).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return capture;
    }

    @Test
    public void C2_scanningTableQrOpensVenueWithPlayerAndTable() throws Exception {
        signIn("13700001521");
        // The QR text carries the venue, the player and the table number that the screens are
        // checked against below.
        photographQr("{\"storeId\":\"1\",\"sellerId\":\"20001\",\"tableNumber\":\"8\"}");
        scan();
        final VenueActivity venue = follow(VenueActivity.class);
        await("the player's categories", () -> find(venue, "门店约玩") != null);
        String shown = texts(venue);
        // A scanned table shows the player's categories but not the weekly event entry that the
        // venue tab shows.
        assertTrue(shown, shown.startsWith("星辰网咖\n") && shown.contains("星火电竞馆") && shown.contains("陪玩上分") && !shown.contains("本周赛事"));
        find(venue, "去下单").performClick();
        BeltDetailsActivity details = follow(BeltDetailsActivity.class);
        assertEquals("20001", details.getIntent().getStringExtra("sellerId"));
        // The scanned table number fills the table field in advance.
        assertEquals("桌号：8", text(details, R.id.et_belt_god_tableNumber));
    }

    @Test
    public void C3_bookPlayerPayByMemberCardAndFrontDeskConfirms() throws Exception {
        JsonObject me = signIn("13700001531");
        BeltGodListActivity list = players();
        String players = texts(list);
        // The offline player is listed too, with an offline label.
        assertTrue(players, players.contains("大神陪你上分 30.00元/小时") && players.contains("小鹿") && players.contains("阿北\n") && players.contains("不在线"));
        BeltDetailsActivity details = book(list, "小鹿");
        assertEquals("-￥10.00", text(details, R.id.tv_belt_coupons_amount));
        // 30.00 per hour minus the 10.00 coupon gives 20.00.
        assertEquals("￥20.00", text(details, R.id.tv_belt_details_price));
        ((EditText) details.findViewById(R.id.et_belt_god_tableNumber)).setText("5号桌");
        View pay = submitNow(details);
        assertTrue(texts(pay), texts(pay).contains("￥20.00"));
        payByMemberCard(pay, details, "13900000001");

        final VenueResultActivity result = follow(VenueResultActivity.class);
        assertTrue(texts(result).contains("订单生成成功\n请等待前台确认订单"));
        // The server clock is advanced before pushes are delivered to this user's id; the result
        // screen closes once the confirming push arrives.
        server.advanceClock(30000);
        deliverPushes(me.get("userId").getAsString());
        await("order confirmed", () -> result.isFinishing());
        String orderId = intent(OrderDetailActivity.class.getName()).getStringExtra("orderId");
        JsonObject order = post("/api/order/orderInfo/" + orderId, me.get("uInfo").getAsString()).getAsJsonObject("data");
        // The table typed earlier is stored as the order's remark.
        assertEquals(Arrays.asList("120", "5号桌", "5"), Arrays.asList(order.get("statusMain").getAsString(),
                order.get("remark").getAsString(), order.get("payType").getAsString()));
    }
}
