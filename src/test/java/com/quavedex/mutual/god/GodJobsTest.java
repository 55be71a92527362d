/*
 * Robolectric tests of the booster side: certification with the deposit paid by Alipay or by
 * balance, certification for carry, switching order-taking on and off, order-taking settings,
 * working received orders through their states, backing out and refunding, and the push alert for
 * a new order. Each test drives the screens through helpers from `GodTestBase`. It then checks the
 * test server's records through `dlInfo()` for the booster and `order(id)` for an order.
 * `server.advanceClock` moves the server's time so that pending reviews complete. The `Pools`
 * shadow captures the SoundPool the app creates, so a test can mark its sound as loaded and see
 * whether it was played.
 */
package com.quavedex.mutual.god;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.*;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.JsonObject;
import com.alipay.sdk.app.PayTask;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.DialogActivity;
import com.quavedex.mutual.activity.my.god.*;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.order.refund.StoreRefundRefuseActivity;
import com.quavedex.mutual.pay.PayResultActivity;
import com.prirevo.widget.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GodJobsTest extends GodTestBase {

    @Test
    public void G1_newPhoneAppliesAndIsApprovedAfterReview() throws Exception {
        // A fresh phone number, so the application starts from the me tab's apply entry.
        GodCertificationStepOneActivity one = open(meTab("13800001201").findViewById(R.id.apply_layout), GodCertificationStepOneActivity.class);
        // An empty form is refused with the name-required toast before anything is uploaded.
        click(one, R.id.next);
        assertEquals("真实姓名不能为空", toast());
        type(one, R.id.et_real_name, "李飞");
        type(one, R.id.et_real_idCard, "32010219950505123X");
        pickPhoto(one, R.id.iv_god_certi_authen);
        // "Next" only becomes enabled once the ID photo upload has finished.
        waitFor("ID photo uploaded", () -> one.findViewById(R.id.next).isEnabled());

        GodCertificationStepTwoActivity two = open(one.findViewById(R.id.next), GodCertificationStepTwoActivity.class);
        click(two, R.id.next);
        assertEquals("请选择认证段位", toast());
        click(two, R.id.tv_capture_level);
        // The three indices select the rank picker's wheel entries; the resulting label is checked
        // below.
        pick(two, 4, 1, 2);
        pickPhoto(two, R.id.iv_god_rank_capture);
        waitFor("rank screenshot uploaded", () -> two.findViewById(R.id.next).isEnabled());
        assertTrue(texts(two).contains("永恒钻石IV3星"));

        GodCertificationStepThreeActivity three = open(two.findViewById(R.id.next), GodCertificationStepThreeActivity.class);
        // The deposit page shows a zero balance and a 100 deposit, so this user must pay another
        // way.
        waitFor("deposit", () -> texts(three).contains("(余额:0.00)") && texts(three).contains("缴纳保证金￥100"));
        PayTask.nextPayPaid = true; // the deposit by Alipay (G2): this time the user pays
        click(three, R.id.submit);
        click(follow(PayResultActivity.class), R.id.btn_pay_result);
        GodCertificationResultActivity result = follow(GodCertificationResultActivity.class);
        waitFor("under review", () -> texts(result).contains("审核资料提交成功!"));
        // Moving the server clock 30 s on completes the review. A new result activity built from
        // the same intent fetches the status again, since the old one keeps what it first loaded.
        server.advanceClock(30000);
        GodCertificationResultActivity again = Robolectric.buildActivity(GodCertificationResultActivity.class, result.getIntent()).setup().get();
        waitFor("approved", () -> texts(again).contains("审核成功!") && texts(again).contains("开始接单"));
        // The approved result screen's left button leads back to the main screen.
        open(again.findViewById(R.id.btn_left), MainActivity.class);
    }

    @Test
    public void G2_boosterPaysTheDepositWithTheBalance() throws Exception {
        certify("13800001202", "60", "1");
        post("/api/wallet/unlockForegift", token("13800001202")); // F1: the deposit back to the balance (100)
        // With the deposit returned, the dashboard shows order-taking as off.
        IamGodActivity god = dashboard("13800001202", "已关闭接单");
        // While a deposit is owed, the status switch opens the deposit payment instead of
        // toggling.
        GodCertificationStepThreeActivity pay = open(god.findViewById(R.id.cb_iam_status), GodCertificationStepThreeActivity.class);
        waitFor("balance", () -> texts(pay).contains("(余额:100.00)"));
        // Chooses the balance, which covers the 100 deposit.
        click(pay, R.id.balance_layout);
        click(pay, R.id.submit);
        waitFor("paid", pay::isFinishing);
        assertEquals("保证金缴纳成功", toast());
        // Nothing remains owed on the booster's record after paying.
        assertEquals("0.00", dlInfo().get("payableForegift").getAsString());
    }

    @Test
    public void G3_boosterCertifiesForCarry() throws Exception {
        certify("13800001203", "60", "1");
        IamGodActivity god = dashboard("13800001203", "点击开启认证");
        // The carry status entry opens the carry certification form.
        GodBeltTwoActivity belt = open(god.findViewById(R.id.tv_belt_status), GodBeltTwoActivity.class);
        click(belt, R.id.next);
        assertEquals("请选择认证段位", toast());
        click(belt, R.id.tv_capture_level);
        pick(belt, 5, 0, 0);
        pickPhoto(belt, R.id.iv_god_rank_capture);
        waitFor("rank screenshot uploaded", () -> belt.findViewById(R.id.next).isEnabled());
        GodCertificationResultActivity result = open(belt.findViewById(R.id.next), GodCertificationResultActivity.class);
        waitFor("under review", () -> texts(result).contains("审核资料提交成功!"));
        server.advanceClock(30000);
        // After the review the booster's carry status reads "99".
        assertEquals("99", dlInfo().get("accompanyStatus").getAsString());
    }

    @Test
    public void G4_dashboardShowsStateAndTurnsOrderTakingOffAndOn() throws Exception {
        IamGodActivity god = dashboard(BOOSTER, "已开启接单");
        assertTrue(texts(god).contains("飞神阿杰") && god.findViewById(R.id.cb_iam_status).isSelected());
        click(god, R.id.cb_iam_status);
        // Turning order-taking off asks for confirmation first; `confirm` answers that dialog.
        confirm("关闭后您将无法获得订单推送");
        waitFor("off", () -> !god.findViewById(R.id.cb_iam_status).isSelected() && !texts(god).contains("已开启接单"));
        assertEquals("0", dlInfo().get("ordertakingStatus").getAsString());
        click(god, R.id.cb_iam_status);
        waitFor("on", () -> god.findViewById(R.id.cb_iam_status).isSelected() && texts(god).contains("已开启接单"));
        // Turning it back on needs no confirmation; the server record's carry order-taking field
        // reads "1".
        assertEquals("1", dlInfo().get("accompanyOrdertakingStatus").getAsString());
    }

    @Test
    public void G5_boosterSetsOrderTakingForBoostingAndCarry() throws Exception {
        certify("13800001205", "60", "1", "2");
        IamGodActivity god = dashboard("13800001205", "已关闭接单");
        ReceiveSettingActivity boost = open(god.findViewById(R.id.tv_god_status), ReceiveSettingActivity.class);
        click(boost, R.id.save);
        // Saving with no zone selected is refused with a toast.
        assertEquals("请选择接单区服", toast());
        TagFlowLayout zones = boost.findViewById(R.id.fl_app_type);
        // Zones are tapped as child 3 and then child 2, and the server stores them in tap order as
        // "22,21".
        zones.getChildAt(3).performClick();
        zones.getChildAt(2).performClick();
        click(boost, R.id.tv_receive_date);
        pick(boost, 8, 0, 22);
        click(boost, R.id.tv_receive_level);
        pick(boost, 5, 4, 4);
        click(boost, R.id.save);
        waitFor("saved", boost::isFinishing);
        JsonObject dl = dlInfo();
        // Joined into one string so a single assertion covers the zones, the hours from the time
        // picker and the rank limit from the level picker.
        assertEquals("22,21 8-22 至尊星耀I 5星", dl.get("serverType").getAsString() + " " + dl.get("startTime").getAsString()
                + "-" + dl.get("endTime").getAsString() + " " + dl.get("levelLimitStr").getAsString());

        ReceiveBeltSettingActivity carry = open(god.findViewById(R.id.tv_belt_status), ReceiveBeltSettingActivity.class);
        ((TagFlowLayout) carry.findViewById(R.id.fl_app_type)).getChildAt(1).performClick();
        click(carry, R.id.tv_receive_level);
        pick(carry, 6, 0, 9);
        click(carry, R.id.save);
        waitFor("saved", carry::isFinishing);
        assertEquals("102 最强王者 10星", dlInfo().get("accompanyServerType").getAsString() + " " + dlInfo().get("accompanyLevelLimitStr").getAsString());
    }

    @Test
    public void G6_playerStartsAndConfirmsAReceivedStoreOrder() throws Exception {
        certify(SELLER, "101", "1"); // the venue's player is a booster too: its orders are on its me tab
        String id = storeOrder(token(BUYER));
        ReceiveRecordActivity list = received(SELLER);
        // `firstRow` finds the first row showing the given status text; a new store order starts
        // as "待开始" (not started).
        View row = firstRow(list, "待开始");
        assertTrue(texts(row).contains("陪玩上分") && texts(row).contains("撤单"));
        row.findViewById(R.id.tv_item_order_status_start).performClick();
        firstRow(list, "服务中").findViewById(R.id.tv_item_order_status_complet).performClick();
        // Tapping complete alone leaves the order at status 130; only answering the confirmation
        // moves it to 140.
        assertEquals(130, order(id).get("statusMain").getAsInt());
        confirm("是否确认服务完成");
        firstRow(list, "待验收");
        assertEquals(140, order(id).get("statusMain").getAsInt());
    }

    @Test
    public void G7_boosterFinishesABoostingOrderWithScreenshots() throws Exception {
        String id = grabbedOrder();
        ReceiveRecordActivity list = received(BOOSTER);
        firstRow(list, "待开始").findViewById(R.id.tv_item_order_status_start).performClick();
        // Starting a boosting order asks for a screenshot of the buyer's current rank first.
        confirm("请在开始服务前对买家当前段位截图留证");
        GameLevelingFinishActivity finish = open(firstRow(list, "服务中").findViewById(R.id.tv_item_order_status_complet), GameLevelingFinishActivity.class);
        // Submitting without screenshots is refused with the before-boost screenshot toast.
        click(finish, R.id.tv_game_leveling_sub);
        assertEquals("请上传代练前段位截图", toast());
        pickPhoto(finish, R.id.iv_game_start);
        pickPhoto(finish, R.id.iv_game_end);
        // The private image fields hold "" until each upload returns, so both must be non-empty
        // before submitting.
        waitFor("uploads", () -> !"".equals(field(GameLevelingFinishActivity.class, "beginLevelImage").get(finish))
                && !"".equals(field(GameLevelingFinishActivity.class, "finshLevelImage").get(finish)));
        click(finish, R.id.tv_game_leveling_sub);
        waitFor("submitted", finish::isFinishing);
        firstRow(list, "待验收");
        // The stored finish image is named after the order id.
        assertTrue(order(id).get("finshLevelImage").getAsString().endsWith(id + "-finish_level_image.jpg"));
    }

    @Test
    public void G8_boosterBacksOutOfAnOrderAndPlayerRefundsAStoreOrder() throws Exception {
        String id = grabbedOrder();
        ReceiveRecordActivity list = received(BOOSTER);
        // The back-out button on a not-started row opens the cancellation form.
        ApplyCancellationsActivity back = open(firstRow(list, "待开始").findViewById(R.id.tv_item_order_status_back), ApplyCancellationsActivity.class);
        click(back, R.id.tv_cancel_sub);
        // Submitting without a reason is refused with a toast.
        assertEquals("请选择撤单原因", toast());
        click(back, R.id.tv_cancel_reason);
        pick(back, 1);
        type(back, R.id.et_cancel_explain, "临时要出差");
        click(back, R.id.tv_cancel_sub);
        waitFor("backed out", back::isFinishing);
        assertEquals("撤单成功，款项已退回买家", toast());
        back(list);
        firstRow(list, "退款成功");
        // Backing out refunds the buyer; the order's sub-result becomes "400".
        assertEquals("400", order(id).get("statusSubResult").getAsString());

        certify(SELLER, "101", "1"); // the venue's player is a booster too: its orders are on its me tab
        String store = storeOrder(token(BUYER));
        ReceiveRecordActivity player = received(SELLER);
        // For a store order the same button opens the player's refund form instead.
        StoreRefundRefuseActivity refund = open(firstRow(player, "待开始").findViewById(R.id.tv_item_order_status_back), StoreRefundRefuseActivity.class);
        type(refund, R.id.et_refund_refuse_content, "机器故障无法开台");
        click(refund, R.id.tv_refuse_sub);
        waitFor("refunded", refund::isFinishing);
        back(player);
        firstRow(player, "退款成功");
        // The refunded store order's main status becomes 999.
        assertEquals(999, order(store).get("statusMain").getAsInt());
    }

    /** Keeps the sound pool the app makes, to load its sound and see what it plays. */
    @Implements(SoundPool.class)
    public static class Pools extends ShadowSoundPool {
        /**
         * Set by every `load` call, so it holds the pool that loaded most recently; it is static
         * because the app creates the pool itself.
         */
        static Pools last;

        @Implementation
        protected int load(Context context, int resId, int priority) {
            last = this;
            // Delegates so the shadow still records the load and can report playback.
            return super.load(context, resId, priority);
        }
    }

    @Test
    @Config(shadows = Pools.class)
    public void G9_newOrderPushedToTheBoosterOpensTheAlertWithItsSound() throws Exception {
        String id = grabbedOrder();
        meTab(BOOSTER);
        Map<String, String> extras = new HashMap<>();
        extras.put("msgType", "106");
        extras.put("msgBody", id);
        // A push of type 106 carrying the order id, delivered while the booster is on the main
        // screen.
        PushServiceFactory.getCloudPushService().sendNotification("新订单", "您有一笔新的订单", extras);
        ShadowLooper.idleMainLooper();
        DialogActivity alert = follow(DialogActivity.class);
        // Reports the sound as loaded, which lets the app's load callback play it; playback is
        // then checked on the same pool.
        Pools.last.notifyResourceLoaded(R.raw.aaa, true);
        assertTrue(Pools.last.wasResourcePlayed(R.raw.aaa));
        assertTrue(texts(alert).contains("您有一笔新的订单"));
        alert.findViewById(R.id.look).performClick();
        // The first recorded intent after the look button must be the order details, carrying the
        // pushed order id.
        Intent detail = startedActivities().get(0);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("orderId"));
    }

    @Test
    public void G9_screensClosedBeforeThePushOrBeforeTheCountdownEndsOpenNothing() throws Exception {
        // Moves the server clock 61 s forward before this booster signs in.
        server.advanceClock(61000);
        signIn(BOOSTER);
        // The main screen runs through its whole lifecycle and is destroyed, so no screen of the
        // app is open when the push arrives.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();   // the booster leaves the app
        startedActivities();
        Map<String, String> extras = new HashMap<>();
        extras.put("msgType", "106");
        extras.put("msgBody", "1");
        PushServiceFactory.getCloudPushService().sendNotification("新订单", "您有一笔新的订单", extras);
        ShadowLooper.idleMainLooper();
        // With the app closed, the push starts no alert.
        assertTrue(startedActivities().isEmpty());

        // An alert opened and closed at once, as if dismissed with Back.
        Robolectric.buildActivity(DialogActivity.class, new Intent().putExtra("orderId", "1")).setup().pause().stop().destroy();   // Back at once
        // Waits beyond the alert's 10 s countdown; a closed alert must not open anything when that
        // time runs out.
        Thread.sleep(11000);   // past the 10 s countdown
        ShadowLooper.idleMainLooper();
        assertTrue(startedActivities().isEmpty());
    }
}
