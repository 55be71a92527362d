/*
 * Robolectric tests of the wallet reached from the me tab: balance and deposit, unlocking the
 * deposit, withdraw accounts and withdrawals, paged history, coupons, and coupon codes. Each test
 * signs in through signInAs, which stores the user's uInfo token for the direct post calls that
 * set up or check server state beside the screens. Tests run in name order and share the server's
 * state for the BOOSTER account. After each test in which that account signed in, the after method
 * pays its deposit back in if the deposit is at zero and turns order taking back on. setDay moves
 * the system clock to noon of a date, which decides whether withdrawing is allowed.
 */
package com.quavedex.mutual.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.MyCouponActivity;
import com.quavedex.mutual.activity.my.wallet.AddWithdrawAccountsActivity;
import com.quavedex.mutual.activity.my.wallet.MyWalletActivity;
import com.quavedex.mutual.activity.my.wallet.OldCouponActivity;
import com.quavedex.mutual.activity.my.wallet.WallerHistoryActivity;
import com.quavedex.mutual.activity.my.wallet.WalletAccountListActivity;
import com.quavedex.mutual.activity.my.wallet.WithdrawActivity;
import com.quavedex.mutual.bean.AccountBean;
import com.quavedex.mutual.bean.UserInfo;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.Calendar;

/** F1-F5: the wallet from the me tab. F2 runs first to add the seed booster's withdraw account. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WalletTest extends AppTestBase {
    /**
     * This booster account appears in several tests, and its wallet changes carry over from one
     * test to the next on the server.
     */
    private static final String BOOSTER = "13800000010";
    /**
     * uInfo is the token of the user who signed in last. booster is set only when BOOSTER signs
     * in, and JUnit makes a new instance for each test, so it stays null in tests that never use
     * that account.
     */
    private String uInfo, booster;

    @After
    public void giveBoosterBackDepositAndOrderTaking() throws Exception {
        if (booster != null) {
            // A deposit at zero is paid again by opening an Alipay deposit payment and having the
            // server mark its trade number paid. Order taking is then set back to status 1.
            if (wallet(booster).get("foregift").getAsDouble() == 0) {
                server.notifyPaid(post("/api/pay/foregift/alipay", booster).getAsJsonObject("data").get("tradeNo").getAsString());
            }
            post("/api/user/ordertaking/status", booster, "status", "1");
        }
    }

    @Test
    public void F1_showsBalanceAndDepositThenUnlocksIt() throws Exception {
        signInAs(BOOSTER);
        // The wallet is read before the screen opens, so the screen can be checked against the
        // server's figures.
        JsonObject before = wallet(uInfo);
        MyWalletActivity w = openWallet();
        assertEquals(MyWalletActivity.formatPrice(before.get("balance").getAsDouble()), text(w, R.id.tv_wallet_amount));
        // The deposit is shown with two decimals; money turns "100" into "100.00".
        assertEquals("保证金" + money(before, "foregift"), text(w, R.id.tv_wallet_amount_frozen));

        w.findViewById(R.id.deposit_layout).performClick();
        // The confirmation's message is checked before the positive button is pressed.
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), "是否解冻保证金？", DialogInterface.BUTTON_POSITIVE);
        waitFor("unlocked", () -> texts(w).contains("保证金已解冻到余额，接单已关闭") && "保证金0.00".equals(text(w, R.id.tv_wallet_amount_frozen)));
        // Unlocking moves the whole deposit into the balance; for example, a balance of 20.00 and
        // a deposit of 100.00 give 120.00.
        double balance = before.get("balance").getAsDouble() + before.get("foregift").getAsDouble();
        assertEquals(MyWalletActivity.formatPrice(balance), text(w, R.id.tv_wallet_amount));
        assertEquals(balance, wallet(uInfo).get("balance").getAsDouble(), 0.001);

        // A second tap, with the deposit now at 0.00, only gives a toast.
        w.findViewById(R.id.deposit_layout).performClick();
        waitFor("nothing to unlock", () -> "当前无可解冻保证金".equals(toast()));
    }

    @Test
    public void F2_addsAccountPicksItAndWithdraws() throws Exception {
        // On a withdrawal day the wallet reads as withdrawable today.
        setDay(2030, 1, 1); // a Tuesday
        signInAs(BOOSTER);
        // The deposit is unlocked through the API, so the whole sum sits in the balance that is
        // withdrawn below.
        post("/api/wallet/unlockForegift", uInfo);
        double balance = wallet(uInfo).get("balance").getAsDouble();
        MyWalletActivity w = openWallet();
        assertEquals("今日可提现", text(w, R.id.tv_wallet_date));

        w.findViewById(R.id.ll_withdraw).performClick();
        AddWithdrawAccountsActivity add = open(AddWithdrawAccountsActivity.class);
        // The account holder's name is filled in from the profile. An empty account number is
        // refused before anything is sent.
        assertEquals("张杰", text(add, R.id.tv_witahdraw_name));
        add.findViewById(R.id.tv_witahdraw_affirm).performClick();
        waitFor("empty account refused", () -> "请输入支付宝账号".equals(toast()));
        ((EditText) add.findViewById(R.id.et_witahdraw_account)).setText("zhangjie@alipay.example");
        add.findViewById(R.id.tv_witahdraw_affirm).performClick();

        // The controller is kept so the test can hand the screen a new intent and pause and resume
        // it.
        ActivityController<WithdrawActivity> wc = Robolectric.buildActivity(WithdrawActivity.class, startedIntent(WithdrawActivity.class)).setup();
        WithdrawActivity wd = wc.get();
        // The offered amount is the balance rounded down to one decimal; for example, 123.47 is
        // offered as 123.4.
        String amount = BigDecimal.valueOf(balance).setScale(1, BigDecimal.ROUND_DOWN).toString();
        waitFor("account and amount", () -> "zhangjie@alipay.example".equals(text(wd, R.id.tv_witahdraw_account))
                && amount.equals(text(wd, R.id.et_witahdraw_amount)));
        // a newer default account now comes first in the list; the picked one must stay
        post("/api/wallet/withdrawAccount", uInfo, "account", "spare@alipay.example", "default", "true");
        // the screen handed a new intent shows the account that intent carries
        JsonObject spare = post("/api/wallet/withdrawAccount/list", uInfo).getAsJsonArray("data").get(0).getAsJsonObject();
        // The new intent carries the spare account, converted from the server's JSON into an
        // AccountBean.
        wc.newIntent(new Intent().putExtra("accounts", JsonUtil.json2Entity(spare.toString(), AccountBean.class)));
        assertEquals("spare@alipay.example", text(wd, R.id.tv_witahdraw_account));
        wd.findViewById(R.id.tv_witahdraw_account).performClick();
        // The withdraw screen is paused while the account list is in front, as a real switch of
        // screens would do.
        wc.pause();
        WalletAccountListActivity list = open(WalletAccountListActivity.class);
        RecyclerView rows = rows(list);
        waitFor("accounts", () -> rows.getChildCount() == 2);
        assertTrue(texts(list).contains("张杰\nspare@alipay.example\n张杰\nzhangjie@alipay.example\n"));
        // The second row is the older account. Picking it finishes the list, and its result intent
        // is handed to the paused screen with result code 200.
        rows.getChildAt(1).findViewById(R.id.ll_item_wallet_account).performClick();
        assertTrue(list.isFinishing());
        shadowOf(wd).receiveResult(new Intent(wd, WalletAccountListActivity.class), 200, shadowOf(list).getResultIntent());
        wc.resume();
        for (int i = 0; i < 10; i++) { // lets the account list asked for on resume arrive
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Although resume asks for the account list again, where the spare account now comes
        // first, the picked account stays shown.
        assertEquals("zhangjie@alipay.example", text(wd, R.id.tv_witahdraw_account));

        wd.findViewById(R.id.affirm).performClick();
        waitFor("withdrawn", () -> "提现申请成功".equals(toast()) && wd.isFinishing());
        // The balance falls by exactly the amount sent. The newest history item is a withdrawal
        // with that amount as a negative figure.
        assertEquals(balance - Double.parseDouble(amount), wallet(uInfo).get("balance").getAsDouble(), 0.001);
        JsonObject item = history(1).get(0).getAsJsonObject();
        assertEquals("提现", item.get("content").getAsString());
        assertEquals(-Double.parseDouble(amount), item.get("amount").getAsDouble(), 0.001);
    }

    @Test
    public void F3_listsHistoryTenAtATime() throws Exception {
        signInAs(BOOSTER);
        for (int i = 0; i < 6; i++) { // each round adds two items and leaves the deposit as it was
            post("/api/wallet/unlockForegift", uInfo);
            // Paying the deposit back from the balance restores it. The six rounds therefore add
            // twelve items while the balance ends where it began.
            post("/api/pay/foregift/balance", uInfo);
        }
        openWallet().findViewById(R.id.history_layout).performClick();
        WallerHistoryActivity h = open(WallerHistoryActivity.class);
        RecyclerView rows = rows(h);
        // The first page holds ten rows and includes a deposit payment of -100.00.
        waitFor("first page", () -> rows.getAdapter().getItemCount() == 10);
        assertTrue(texts(h).contains("缴纳保证金\n"));
        assertTrue(texts(h).contains("-100.00\n"));
        int all = history(0).size();
        // Scrolling far past the end loads the next page. The count is capped at 20 because the
        // second page may be partly filled.
        rows.scrollBy(0, 100000);
        waitFor("second page", () -> rows.getAdapter().getItemCount() == Math.min(all, 20));
    }

    @Test
    public void F4_showsUsableThenUsedCoupons() throws Exception {
        signInAs("13900004401");
        // The new-user coupon is spent on an order before the coupon screens open.
        useNewUserCoupon();
        openWallet().findViewById(R.id.ll_wallet_coupon).performClick();
        MyCouponActivity mine = open(MyCouponActivity.class);
        waitFor("usable", () -> texts(mine).contains("带我飞满减券\n"));
        // A spent coupon must not appear among the usable ones. The title bar's menu leads to the
        // used coupons.
        assertTrue(!texts(mine).contains("新人立减券"));
        mine.findViewById(R.id.title_bar_menu_tv).performClick();
        OldCouponActivity old = open(OldCouponActivity.class);
        waitFor("used", () -> texts(old).contains("新人立减券  (已使用)\n"));
    }

    @Test
    public void F5_redeemsCouponCode() throws Exception {
        signInAs("13900004501");
        MyWalletActivity w = openWallet();
        // This user has no deposit and cannot withdraw, so both rows are hidden.
        assertEquals(View.GONE, w.findViewById(R.id.deposit_layout).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.ll_withdraw).getVisibility());
        w.findViewById(R.id.ll_wallet_exchange_coupon).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_mallet_exchange_coupons).performClick();
        waitFor("empty code", () -> "请输入兑换码".equals(toast()));
        ((EditText) d.findViewById(R.id.et_wallet_coupons_code)).setText("FLY2018");
        d.findViewById(R.id.tv_mallet_exchange_coupons).performClick();
        // The code dialog closes as soon as the code is sent, before the server answers.
        assertTrue(!d.isShowing());
        waitFor("redeemed", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "优惠券兑换".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The negative button is the one that goes on to the coupon list, as the next open shows.
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), "优惠券兑换成功，是否前往查看？", DialogInterface.BUTTON_NEGATIVE);
        MyCouponActivity mine = open(MyCouponActivity.class);
        waitFor("redeemed coupon", () -> texts(mine).contains("兑换满减券\n"));
        // The server lists the redeemed coupon among the usable ones (status type 1).
        assertTrue(post("/api/coupon/my", uInfo, "statusType", "1").toString().contains("兑换满减券"));
    }

    @Test
    public void redeemingUnknownCodeShowsServerMessage() throws Exception {
        signInAs("13900004502");
        MyWalletActivity w = openWallet();
        w.findViewById(R.id.ll_wallet_exchange_coupon).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_wallet_coupons_code)).setText("NOSUCH2018");
        d.findViewById(R.id.tv_mallet_exchange_coupons).performClick();
        // The refusal toast shows the server's own message.
        waitFor("refused", () -> "兑换码不存在".equals(toast()));
    }

    @Test
    public void withdrawingIsRefusedOutsideTuesdayAndThursday() throws Exception {
        setDay(2030, 1, 5); // a Saturday
        signInAs(BOOSTER);
        MyWalletActivity sat = openWallet();
        // On other days the label names the next withdrawal day instead.
        assertTrue(text(sat, R.id.tv_wallet_date).startsWith("(下一提现日为"));
        sat.findViewById(R.id.ll_withdraw).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("抱歉，当前时间无法提现，您可在周二、周四提现，提现后一周内到账。", shadowOf(alert).getMessage().toString());
        // Tapping withdraw on such a day only shows the alert; no screen is started.
        assertTrue(startedActivities().isEmpty());

        setDay(2030, 1, 10); // a Thursday
        // A new wallet screen is built because the day is read when the screen loads.
        MyWalletActivity thu = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        assertEquals("今日可提现", text(thu, R.id.tv_wallet_date));
    }

    @Test
    public void withdrawShowsServerRefusalAboveBalanceAndRefusesZero() throws Exception {
        setDay(2030, 1, 3); // a Thursday
        signInAs(BOOSTER);
        post("/api/wallet/unlockForegift", uInfo);
        // The new default account comes first in the list, so its id is taken from the list's
        // first entry.
        post("/api/wallet/withdrawAccount", uInfo, "account", "rules@alipay.example", "default", "true");
        String accountId = post("/api/wallet/withdrawAccount/list", uInfo).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // leaves 0.16, which the screen offers as 0.1, never more than the balance
        post("/api/wallet/withdraw", uInfo, "accountId", accountId, "amount",
                new BigDecimal(money(wallet(uInfo), "balance")).subtract(new BigDecimal("0.16")).toString());
        openWallet().findViewById(R.id.ll_withdraw).performClick();
        Intent intent = startedIntent(WithdrawActivity.class);
        WithdrawActivity wd = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        waitFor("amount", () -> "0.1".equals(text(wd, R.id.et_witahdraw_amount)) && text(wd, R.id.tv_witahdraw_account).length() > 0);
        post("/api/wallet/withdraw", uInfo, "accountId", accountId, "amount", "0.1"); // meanwhile, from another device
        // The screen still offers 0.1, but the balance has dropped from 0.16 to 0.06, so the
        // server refuses the withdrawal as over the balance.
        wd.findViewById(R.id.affirm).performClick();
        waitFor("over the balance", () -> "余额不足".equals(toast()));

        // Withdrawing the last 0.06 leaves zero. A fresh screen then offers 0.0, which is refused
        // with a toast.
        post("/api/wallet/withdraw", uInfo, "accountId", accountId, "amount", "0.06");
        WithdrawActivity zero = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        waitFor("zero", () -> "0.0".equals(text(zero, R.id.et_witahdraw_amount)) && text(zero, R.id.tv_witahdraw_account).length() > 0);
        zero.findViewById(R.id.affirm).performClick();
        waitFor("zero refused", () -> "提现金额不能为0元".equals(toast()));
        assertEquals(0, wallet(uInfo).get("balance").getAsDouble(), 0.001);
    }

    // ---------------------------------------------------------------- steps

    private void signInAs(String phone) throws Exception {
        server.advanceClock(61000); // the server sends one SMS code a minute to a phone
        // The token is kept for the direct post calls, and for the booster also for the after
        // method.
        uInfo = signIn(phone).get("uInfo").getAsString();
        if (BOOSTER.equals(phone)) {
            booster = uInfo;
        }
    }

    /** The me tab of the main screen, then its wallet row. */
    private MyWalletActivity openWallet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen loads the profile first, and the me tab is tapped only after that.
        waitFor("profile", () -> !UserInfo.getInstance().getDlStatus().isEmpty());
        main.findViewById(R.id.main_tab_my).performClick();
        waitFor("me tab", () -> main.findViewById(R.id.wallet_layout) != null);
        main.findViewById(R.id.wallet_layout).performClick();
        MyWalletActivity w = open(MyWalletActivity.class);
        waitFor("wallet", () -> text(w, R.id.tv_wallet_amount).length() > 0);
        return w;
    }

    /** The order of a new user's cheapest boost, paid in full by the new-user coupon. */
    private void useNewUserCoupon() throws Exception {
        // A role is created so there is something to order for, and the first role listed is used.
        post("/api/role/wzry/new", uInfo, "osType", "1", "appType", "1", "roleName", "小鱼", "account", "fish01");
        String roleId = post("/api/role/wzry", uInfo).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        String couponId = null;
        // Only usable coupons (status type 1) are searched. If several carry that name, the last
        // one found is used.
        for (JsonElement c : post("/api/coupon/my", uInfo, "statusType", "1").getAsJsonArray("data")) {
            if ("新人立减券".equals(c.getAsJsonObject().get("name").getAsString())) {
                couponId = c.getAsJsonObject().get("id").getAsString();
            }
        }
        // The order runs from level 1 to level 2, which the coupon pays in full, so the coupon is
        // spent.
        post("/api/order/new", uInfo, "roleId", roleId, "startLevel", "1", "endLevel", "2", "rolePwd", "pw", "couponId", couponId);
    }

    private static void setDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds. Calendar months start at 0, so month 1
        // becomes January, and 12, 0 sets noon.
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        assertTrue(SystemClock.setCurrentTimeMillis(c.getTimeInMillis()));
    }

    private static Intent startedIntent(Class<? extends Activity> cls) throws Exception {
        // The one-element array lets the lambda hand its find back. If several intents match, the
        // last one is kept.
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            for (Intent i : startedActivities()) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, startedIntent(cls)).setup().get();
    }

    private static RecyclerView rows(Activity a) {
        // The RecyclerView is looked for among the children of the swipe layout inside the
        // ReRecyclerView.
        ViewGroup swipe = ((ReRecyclerView) a.findViewById(R.id.recyclerView)).getSwipeRefreshLayout();
        for (int i = 0; ; i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) swipe.getChildAt(i);
            }
        }
    }

    private static void clickButton(AlertDialog d, String message, int which) {
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(which).performClick();
    }

    private static JsonObject wallet(String uInfo) throws Exception {
        return post("/api/wallet/index", uInfo).getAsJsonObject("data");
    }

    private static String money(JsonObject o, String key) {
        // setScale(2) without a rounding mode only pads; a value with more than two decimals would
        // throw ArithmeticException.
        return new BigDecimal(o.get(key).getAsString()).setScale(2).toString();
    }

    /** The wallet's items, newest first (one page of 10, or all with page 0). */
    private JsonArray history(int page) throws Exception {
        // Page 0 sends no paging fields and gets all items. Any other page asks for ten items from
        // that page.
        return page == 0 ? post("/api/wallet/item", uInfo).getAsJsonArray("data")
                : post("/api/wallet/item", uInfo, "page", String.valueOf(page), "pageSize", "10").getAsJsonArray("data");
    }
}
