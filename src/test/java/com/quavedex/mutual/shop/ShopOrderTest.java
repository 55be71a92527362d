/*
 * Drives the shop order screens end to end under Robolectric against the test server. Each test
 * signs a user in, walks the rank-boosting or carry tab through its pickers and opens each
 * following screen from the Intent the previous one started. It then reads the placed order back
 * through the order and wallet endpoints. Prices are checked both as shown and as stored, so a
 * mismatch between screen and server fails the test. Screens are built by hand from captured
 * Intents, so a step must have started the next screen before next() is asked for it.
 */
package com.quavedex.mutual.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.shop.BeltOrderActivity;
import com.quavedex.mutual.activity.shop.BeltResultActivity;
import com.quavedex.mutual.activity.shop.OrderCouponActivity;
import com.quavedex.mutual.activity.shop.PlaceOrderActivity;
import com.quavedex.mutual.activity.shop.PlaceOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopOrderTest extends ShopTestBase {

    @Test
    public void B2_ordersRankBoostingFromTheHomeTab() throws Exception {
        // The uInfo string from sign-in is passed to every later post for this user, so the API
        // calls see the same account the screens use.
        String uInfo = signIn("13800080001").get("uInfo").getAsString();
        // The role is created before any screen opens, so the placement screen can list it even
        // though it is not marked default.
        post("/api/role/wzry/new/", uInfo, "osType", "2", "appType", "1", "gameServer", "微信98区", "roleName", "夜行者",
                "account", "qq12345", "runeLevel", "139", "isDefault", "false");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records the start Intent; Robolectric does not launch it, so the next
        // line builds the tab screen from that Intent.
        main.findViewById(R.id.iv_quavedex_tifei).performClick();
        Activity tabs = Robolectric.buildActivity(PlaceOrderFragment.class, next(PlaceOrderFragment.class)).setup().get();
        // The tab pages are attached after setup returns, so this polls until the start-rank field
        // exists; without it findViewById can return null.
        waitFor("tab pages", () -> tabs.findViewById(R.id.tv_replace_start) != null);
        tabs.findViewById(R.id.tv_replace_start).performClick();
        // One list position per picker column; these positions produce the start label asserted
        // below.
        pick(1, 0, 2);
        tabs.findViewById(R.id.tv_replace_end).performClick();
        pick(1, 1, 0);
        // The quote comes back from the server after both ranks are picked, so waiting for the
        // coupon amount makes sure the time and amount fields are already filled.
        waitFor("quote", () -> text(tabs, R.id.tv_leveling_coupons_amount).contains("5.00"));
        assertEquals("秩序白银III 3星", text(tabs, R.id.tv_replace_start));
        assertEquals("荣耀黄金III 1星", text(tabs, R.id.tv_replace_end));
        assertEquals("5", text(tabs, R.id.tv_replace_time));
        assertEquals("49.00", text(tabs, R.id.tv_replace_amount));

        tabs.findViewById(R.id.order_btn).performClick();
        Activity place = Robolectric.buildActivity(PlaceOrderActivity.class, next(PlaceOrderActivity.class)).setup().get();
        // Role and coupon arrive from separate requests, so both are awaited before asserting.
        waitFor("role and coupon", () -> texts(place).contains("夜行者") && text(place, R.id.tv_place_coupon).equals("-￥5.00"));
        assertTrue(texts(place).contains("秩序白银III 3星 到 荣耀黄金III 1星"));
        assertEquals("安卓微信大区", text(place, R.id.tv_place_server));
        // The 49.00 quote minus the 5.00 coupon gives 44.00.
        assertEquals("￥44.00", text(place, R.id.tv_place_totalprice));
        ((EditText) place.findViewById(R.id.et_place_pwd)).setText("pw123456");
        place.findViewById(R.id.place_order).performClick();
        // The payment popup opens only once the order exists, so the order list can be read right
        // after it shows.
        waitFor("payment", () -> popup() != null && popup().isShowing());
        assertTrue(texts(popup().getContentView()).contains("￥44.00"));
        // The first entry of page one is taken as the order just placed.
        JsonObject order = post("/api/order/list", uInfo, "role", "0", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        // The status is still 0 because the payment popup has not been used.
        assertEquals(0, order.get("statusMain").getAsInt());
        assertEquals("49.00", order.get("amount").getAsString());
        assertEquals("44.00", order.get("payAmount").getAsString());
        assertEquals("21", order.get("serverType").getAsString());
        assertEquals("夜行者", order.get("roleName").getAsString());
        // The password typed on the placement screen reaches the stored order unchanged.
        assertEquals("pw123456", order.get("rolePwd").getAsString());
    }

    @Test
    public void B2_rankStepChecks() throws Exception {
        signIn("13800080005");
        Activity tabs = Robolectric.buildActivity(PlaceOrderFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaceOrderFragment.class)).setup().get();
        waitFor("tab pages", () -> tabs.findViewById(R.id.tv_replace_start) != null);
        tabs.findViewById(R.id.tv_replace_end).performClick();
        // With no current rank, opening the target picker only shows a toast and opens no picker.
        assertEquals("请先选择当前段位", toast());
        tabs.findViewById(R.id.order_btn).performClick();
        // Submit runs the same guard, with its own message.
        assertEquals("请选择当前段位", toast());
        tabs.findViewById(R.id.tv_replace_start).performClick();
        pick(1, 0, 2);
        tabs.findViewById(R.id.tv_replace_end).performClick();
        pick(1, 1, 0);
        // a current rank above the target clears the target
        tabs.findViewById(R.id.tv_replace_start).performClick();
        // Only the start picker is confirmed here, so the empty target below comes from changing
        // the start rank alone.
        pick(3, 0, 0);
        assertEquals("尊贵铂金IV 1星", text(tabs, R.id.tv_replace_start));
        assertEquals("", text(tabs, R.id.tv_replace_end));
        tabs.findViewById(R.id.order_btn).performClick();
        // With the target empty, submit only shows a toast; the next assert checks the string form
        // of every started Intent for the placement screen.
        assertEquals("请选择目标段位", toast());
        assertFalse(startedActivities().toString().contains("PlaceOrderActivity"));
    }

    @Test
    public void B2_submitChecksAndACouponCoveringThePrice() throws Exception {
        String uInfo = signIn("13800080006").get("uInfo").getAsString();
        post("/api/role/wzry/new/", uInfo, "osType", "1", "appType", "2", "gameServer", "QQ1区", "roleName", "小乔",
                "account", "qq777", "runeLevel", "99", "isDefault", "false");
        // The placement screen is opened directly with a 3.00 price, which is below the 5.00
        // coupon this account gets.
        Activity place = placeOrderScreen("1", "2", "3.00");
        waitFor("coupon", () -> text(place, R.id.tv_place_coupon).equals("-￥5.00") && texts(place).contains("小乔"));
        // The coupon exceeds the price, so the total stops at zero: 3.00 − 5.00 would be negative.
        // This total is formatted differently from the usual two-decimal form, so the expected
        // text has a space and one decimal.
        assertEquals("￥ 0.0", text(place, R.id.tv_place_totalprice));
        place.findViewById(R.id.place_order).performClick();
        // An empty password is refused before any confirmation is asked.
        assertEquals("请输入帐号登录密码", toast());
        ((EditText) place.findViewById(R.id.et_place_pwd)).setText("pw1");
        place.findViewById(R.id.place_order).performClick();
        // With nothing left to pay, submit asks whether to pay by coupon instead of opening the
        // payment popup.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定使用优惠券支付订单？", Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming finishes the screen and starts the order detail screen, whose Intent carries
        // the id used below.
        waitFor("detail", place::isFinishing);
        String orderId = next(OrderDetailActivity.class).getStringExtra("orderId");
        JsonObject order = post("/api/order/orderInfo/" + orderId, uInfo).getAsJsonObject("data");
        // The coupon-covered order gets status 110, the same status as the balance-paid carry
        // order in the next test.
        assertEquals(110, order.get("statusMain").getAsInt());
        assertEquals("0.00", order.get("payAmount").getAsString());
    }

    @Test
    public void B2_backKeyAsksBeforeLeavingTheOrder() throws Exception {
        signIn("13800080010");
        Activity place = placeOrderScreen("1", "2", "3.00");
        // Both key down and key up are sent, as a real press does; the screen answers back with a
        // question instead of closing.
        place.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        place.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(place.isFinishing());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("点击返回订单信息将无法保存，确定返回？", Shadows.shadowOf(confirm).getMessage().toString());
        // Only the positive button leaves the screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("left", place::isFinishing);
    }

    @Test
    public void B4_ordersCarryAndPaysFromTheBalance() throws Exception {
        // The shown clock advance is sent to the test server before signing in.
        server.advanceClock(61000); // the seed buyer may have asked for an SMS code in another test just now
        String uInfo = signIn("13800000020").get("uInfo").getAsString();
        // The balance is read before ordering, as a BigDecimal, so the exact deduction can be
        // checked at the end.
        BigDecimal balance = new BigDecimal(post("/api/wallet/index", uInfo).getAsJsonObject("data").get("balance").getAsString());
        Activity tabs = carryTab();
        tabs.findViewById(R.id.tv_shop_belt_level).performClick();
        // The level picker takes two columns and the server picker one.
        pick(1, 1);
        tabs.findViewById(R.id.tv_shop_belt_server).performClick();
        pick(1);
        tabs.findViewById(R.id.three).performClick();
        assertEquals("永恒钻石", text(tabs, R.id.tv_shop_belt_level));
        assertEquals("15.00", text(tabs, R.id.tv_belt_amount));
        // 15.00 per game × 3 games = 45.00.
        assertEquals("45.00", text(tabs, R.id.tv_belt_allamount));
        tabs.findViewById(R.id.btn_shop_submit).performClick();

        Activity order = Robolectric.buildActivity(BeltOrderActivity.class, next(BeltOrderActivity.class)).setup().get();
        // The no-coupon text appears once the coupon request has been answered; the price
        // therefore stays at 45.00.
        waitFor("coupons asked", () -> text(order, R.id.tv_place_coupon).equals("当前无可用优惠券"));
        assertEquals("QQ大区", text(order, R.id.tv_belt_confrim_server));
        assertEquals("3局", text(order, R.id.tv_belt_confrim_star));
        assertEquals("￥45.00", text(order, R.id.tv_belt_confrim_price));
        order.findViewById(R.id.tv_belt_confrim_submit).performClick();
        waitFor("payment", () -> popup() != null && popup().isShowing());
        PopupWindow pay = popup();
        // The balance option must be selected before submit, or the popup pays another way.
        pay.getContentView().findViewById(R.id.balance_layout).performClick();
        pay.getContentView().findViewById(R.id.ll_submit_pay).performClick();
        waitFor("paid", order::isFinishing);
        Activity result = Robolectric.buildActivity(BeltResultActivity.class, next(BeltResultActivity.class)).setup().get();
        assertTrue(texts(result).contains("支付成功\n飞神将很快到来为你服务"));
        JsonObject placed = post("/api/order/list", uInfo, "role", "0", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(110, placed.get("statusMain").getAsInt());
        assertEquals("永恒钻石 3局", placed.get("title").getAsString());
        assertEquals("102", placed.get("serverType").getAsString());
        // BigDecimal keeps the scale, so for example 100.00 − 45.00 prints "55.00", which is the
        // same form as the server's balance string.
        assertEquals(balance.subtract(new BigDecimal("45.00")).toString(), post("/api/wallet/index", uInfo).getAsJsonObject("data").get("balance").getAsString());
    }

    @Test
    public void B4_carryChecks() throws Exception {
        signIn("13800080007");
        Activity tabs = carryTab();
        tabs.findViewById(R.id.btn_shop_submit).performClick();
        // Submitting before a level is picked only shows a toast.
        assertEquals("请选择段位", toast());
        // the coupon shown for three games goes away when one game is too little for it (the
        // picker's own coupon answer, none for one game, is awaited first so it can't come last)
        ((TextView) tabs.findViewById(R.id.tv_belt_coupons_amount)).setText("?");
        tabs.findViewById(R.id.tv_shop_belt_level).performClick();
        pick(1, 1);
        waitFor("picker's coupon answer", () -> text(tabs, R.id.tv_belt_coupons_amount).isEmpty());
        tabs.findViewById(R.id.three).performClick();
        // Three games cost 45.00, which reaches the 30.00 threshold, so the 10.00 coupon shows;
        // one game at 15.00 does not reach it.
        waitFor("coupon", () -> text(tabs, R.id.tv_belt_coupons_amount).contains("10.00"));
        tabs.findViewById(R.id.one).performClick();
        waitFor("no coupon", () -> text(tabs, R.id.tv_belt_coupons_amount).isEmpty());

        tabs.findViewById(R.id.tv_shop_belt_level).performClick();
        // With this level the region row is hidden, yet submit still asks for a region because
        // none was picked in this test.
        pick(0, 0);
        assertEquals(View.GONE, tabs.findViewById(R.id.ll_order_belt_place).getVisibility());
        tabs.findViewById(R.id.btn_shop_submit).performClick();
        assertEquals("请选择游戏大区", toast());
        assertFalse(startedActivities().toString().contains("BeltOrderActivity"));
    }

    @Test
    public void B5_picksAndClearsACoupon() throws Exception {
        String uInfo = signIn("13800080008").get("uInfo").getAsString();
        // as the carry tab starts it: 3 games at 15.00 in the WeChat region
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BeltOrderActivity.class).putExtra("beltstartLevelNum", 5)
                .putExtra("amount", 15.0).putExtra("beltstartLevelsrc", "永恒钻石").putExtra("beltServerType", "1")
                .putExtra("startLevel", 5).putExtra("star", 3);
        // The extras say 3 games at 15.00, which is 45.00 before any coupon.
        Activity order = Robolectric.buildActivity(BeltOrderActivity.class, i).setup().get();
        // 45.00 reaches the 30.00 threshold, so the 10.00 coupon is applied at once: 45.00 − 10.00
        // = 35.00.
        waitFor("first coupon", () -> text(order, R.id.tv_place_coupon).equals("-￥10.00"));
        assertEquals("￥35.00", text(order, R.id.tv_belt_confrim_price));

        order.findViewById(R.id.tv_place_coupon).performClick();
        Intent pickIntent = next(OrderCouponActivity.class);
        Activity coupons = Robolectric.buildActivity(OrderCouponActivity.class, pickIntent).setup().get();
        coupons.findViewById(R.id.ll_order_nocoupons).performClick();
        // Robolectric does not return activity results by itself, so the picker's result code and
        // Intent are handed back to the order screen by hand.
        Shadows.shadowOf(order).receiveResult(pickIntent, Shadows.shadowOf(coupons).getResultCode(), Shadows.shadowOf(coupons).getResultIntent());
        // Choosing no coupon brings back the full 45.00.
        assertEquals("￥45.00", text(order, R.id.tv_belt_confrim_price));

        order.findViewById(R.id.tv_place_coupon).performClick();
        pickIntent = next(OrderCouponActivity.class);
        Activity coupons2 = Robolectric.buildActivity(OrderCouponActivity.class, pickIntent).setup().get();
        // The coupon rows load from the server; the list must hold exactly one row before that row
        // is laid out and clicked.
        waitFor("usable coupons", () -> rows(coupons2) == 1);
        assertTrue(texts(row(coupons2, 0)).contains("带我飞满减券") && texts(row(coupons2, 0)).contains("满30.00元可用"));
        row(coupons2, 0).performClick();
        Shadows.shadowOf(order).receiveResult(pickIntent, Shadows.shadowOf(coupons2).getResultCode(), Shadows.shadowOf(coupons2).getResultIntent());
        assertEquals("￥35.00", text(order, R.id.tv_belt_confrim_price));

        order.findViewById(R.id.tv_belt_confrim_submit).performClick();
        waitFor("payment", () -> popup() != null && popup().isShowing());
        JsonObject placed = post("/api/order/list", uInfo, "role", "0", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject();
        // The coupon and the payable amount are stored when the order is created, before any
        // payment.
        assertEquals("10.00", placed.get("couponAmount").getAsString());
        assertEquals("35.00", placed.get("payAmount").getAsString());
        // the server refuses a balance payment without the money, and the screen says why
        popup().getContentView().findViewById(R.id.balance_layout).performClick();
        popup().getContentView().findViewById(R.id.ll_submit_pay).performClick();
        // The refusal comes back from the server, so the toast is polled for rather than read
        // once.
        waitFor("refusal", () -> "余额不足".equals(toast()));
    }

    /** The order screen as the home tab opens it, turned to its carry tab. */
    private static Activity carryTab() throws Exception {
        Activity tabs = Robolectric.buildActivity(PlaceOrderFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), PlaceOrderFragment.class)).setup().get();
        // Waits until the carry tab's level field exists, meaning its page is attached.
        waitFor("tab pages", () -> tabs.findViewById(R.id.tv_shop_belt_level) != null);
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager holds the carry tab; setCurrentItem turns to it before the caller
        // clicks its fields.
        return tabs;
    }
}
