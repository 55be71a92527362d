/*
 * Checks the rules of the booster screens by driving them the way a user would, with helpers from
 * GodTestBase. Most tests first set up server state directly (certify, token, post, boostOrder),
 * then open the screen from the me tab or the dashboard. They then assert on screen texts, toasts,
 * started activities and the profile the server returns. Setup has to run before meTab or
 * dashboard builds MainActivity, so the profile it loads already reflects it. The level-picker
 * test instead builds four activities itself and feeds them a hand-made level tree; thirdColumn
 * and lists read the columns of the picker dialog on screen.
 */
package com.quavedex.mutual.god;

import android.app.Activity;
import android.view.*;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.prirevo.commonlibrary.net.okhttp.IRequestCallBack;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.god.*;
import com.quavedex.mutual.bean.UserInfo;
import com.quavedex.mutual.fragment.god.MyOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GodRulesTest extends GodTestBase {

    @Test
    public void G1_rejectedApplicationShowsTheReasonAndStartsAgain() throws Exception {
        // certify also moves the server clock past the review delay, so the application has
        // already been judged when the me tab opens.
        certify("13800001211", "5", "1"); // 倔强青铜: below the tier the review asks for
        GodCertificationResultActivity result = open(meTab("13800001211").findViewById(R.id.apply_layout), GodCertificationResultActivity.class);
        // This polls until the rejection reason has loaded, so the label checks that follow cannot
        // run against an empty screen.
        waitFor("rejected", () -> texts(result).contains("段位未达到永恒钻石"));
        assertTrue(texts(result).contains("审核失败") && texts(result).contains("失败原因:"));
        // btn_right is the way to start again, and tapping it must lead to step one of the
        // application.
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_right).getVisibility());
        open(result.findViewById(R.id.btn_right), GodCertificationStepOneActivity.class);
    }

    @Test
    public void G1_serverRefusesAWrongIdNumber() throws Exception {
        // This phone never went through certify, so apply_layout leads to step one rather than to
        // the result screen.
        GodCertificationStepOneActivity one = open(meTab("13800001212").findViewById(R.id.apply_layout), GodCertificationStepOneActivity.class);
        type(one, R.id.et_real_name, "周测");
        type(one, R.id.et_real_idCard, "3201021995");
        pickPhoto(one, R.id.iv_god_certi_authen);
        // Next only becomes enabled once the picked photo is in place, so the click that follows
        // reaches the submit path.
        waitFor("ID photo uploaded", () -> one.findViewById(R.id.next).isEnabled());
        click(one, R.id.next);
        waitFor("refusal", () -> "请输入正确的身份证号码".equals(toast()));
        // The refusal must keep the user on step one, with the real-name status on the server
        // still "0".
        assertTrue(startedActivities().isEmpty());
        assertEquals("0", me().get("realNameStatus").getAsString());
    }

    @Test
    public void G2_depositByBalanceRefusedWhenTheBalanceIsShort() throws Exception {
        certify("13800001213", "60", "1");
        String t = token("13800001213");
        post("/api/wallet/unlockForegift", t); // 100 back to the balance
        boostOrder(t); // spends some of it as a buyer
        IamGodActivity god = dashboard("13800001213", "已关闭接单");
        GodCertificationStepThreeActivity pay = open(god.findViewById(R.id.tv_god_status), GodCertificationStepThreeActivity.class);
        // The screen must show a balance of 90.00, which is below the payable deposit of 100.00
        // asserted at the end, so paying by balance has to fail.
        waitFor("balance", () -> texts(pay).contains("(余额:90.00)"));
        // The balance payment method is chosen before submit, so the submit takes the balance
        // path.
        click(pay, R.id.balance_layout);
        click(pay, R.id.submit);
        waitFor("refusal", () -> "余额不足".equals(toast()));
        // After the refusal the pay screen stays open and the server still expects 100.00.
        assertTrue(!pay.isFinishing() && dlInfo().get("payableForegift").getAsString().equals("100.00"));
    }

    @Test
    public void G1_levelPickersShowPlaceholdersOfLevelsWithoutSubLevelsAndPickNothingFromThem() throws Exception {
        signIn(BOOSTER);
        // a rank with no sub-levels, and a rank whose first sub-level has no stars
        JsonArray levels = new JsonParser().parse("[{levelName:'最强王者',levelNum:'150',child:[]},{levelName:'荣耀黄金',levelNum:'20',child:["
                + "{levelName:'IV',levelNum:'20',child:[]},{levelName:'III',levelNum:'24',child:["
                + "{levelName:'1星',levelNum:'24',child:[]},{levelName:'2星',levelNum:'25',child:[]}]}]}]").getAsJsonArray();
        // The same checks run on each of the four level-picker screens.
        for (Class<? extends Activity> c : Arrays.asList(GodCertificationStepTwoActivity.class, GodBeltTwoActivity.class,
                ReceiveSettingActivity.class, ReceiveBeltSettingActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            // The Receive screens show the level in tv_receive_level; the certification screens
            // use tv_capture_level.
            TextView label = a.findViewById(c.getSimpleName().startsWith("Receive") ? R.id.tv_receive_level : R.id.tv_capture_level);
            String before = label.getText().toString();
            ((IRequestCallBack) a).onRequestSuccessful(new Result(null, null, false, 200, null, levels, "成功", null, Constant.LEVEL, true));
            // Row 1 then row 0 is 荣耀黄金 IV, which has no stars, so the third column lists only the
            // placeholder.
            assertEquals(c.getSimpleName(), "[暂无]", thirdColumn(1, 0));
            // Row 1 then row 1 is 荣耀黄金 III, whose two star entries fill the third column.
            assertEquals(c.getSimpleName(), "[1星, 2星]", thirdColumn(1, 1));
            // This picks the IV placeholder; the next pick at 88 chooses 最强王者, which has no
            // sub-levels at all.
            pick(a, 1, 0, 0);
            label.performClick();
            pick(a, 0, 0, 0);
            // Picking a placeholder in either case must leave the label as it was.
            assertEquals(before, label.getText().toString());
            label.performClick();
            pick(a, 1, 1, 1);
            // A full pick writes the rank, sub-level and star names joined with no separator.
            assertEquals("荣耀黄金III2星", label.getText().toString());
        }
    }

    /** What the third column of the level picker on screen lists once rows r1 and r2 are chosen in the first two. */
    private static String thirdColumn(int r1, int r2) {
        // The ListViews are collected in view-tree order, and the first three are taken as the
        // picker's columns.
        List<ListView> columns = new ArrayList<>();
        lists(ShadowDialog.getLatestDialog().getWindow().getDecorView(), columns);
        // Clicking the first two columns refills the third column's adapter, which is read back
        // below.
        columns.get(0).performItemClick(null, r1, r1);
        columns.get(1).performItemClick(null, r2, r2);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < columns.get(2).getAdapter().getCount(); i++) {
            shown.add(columns.get(2).getAdapter().getItem(i));
        }
        // List.toString gives the "[a, b]" form the assertions compare against.
        return shown.toString();
    }

    private static void lists(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        }
        // The instanceof test in the condition stops the loop at once for a view that is not a
        // group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            lists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void G4_statusLabelsDoNothingWhileTheDepositIsUnknown() throws Exception {
        IamGodActivity god = dashboard(BOOSTER, "已开启接单");
        // Once the deposit is null, taps on both status labels must start nothing.
        UserInfo.getInstance().setPayableForegift(null); // a profile that tells no deposit
        god.findViewById(R.id.tv_god_status).performClick();
        god.findViewById(R.id.tv_belt_status).performClick();
        assertTrue(startedActivities().isEmpty());
    }

    @Test
    public void G5_turningOffInTheBoostingSettingsAsksAndStopsOnlyBoosting() throws Exception {
        certify("13800001214", "60", "1", "2");
        IamGodActivity god = dashboard("13800001214", "已关闭接单");
        ReceiveSettingActivity boost = open(god.findViewById(R.id.tv_god_status), ReceiveSettingActivity.class);
        click(boost, R.id.tv_status);
        waitFor("on", () -> boost.findViewById(R.id.tv_status).isSelected());
        // The first tap turns on boosting without a confirm dialog, and the server records
        // accompanyOrdertakingStatus as "1".
        assertEquals("1", dlInfo().get("accompanyOrdertakingStatus").getAsString());
        click(boost, R.id.tv_status);
        // Turning off goes through a confirm dialog that must be answered before the switch
        // clears.
        confirm("是否关闭接单");
        waitFor("off", () -> !boost.findViewById(R.id.tv_status).isSelected());
        assertEquals("0", dlInfo().get("ordertakingStatus").getAsString());
        // Only ordertakingStatus drops to "0"; accompanyOrdertakingStatus stays "1".
        assertEquals("1", dlInfo().get("accompanyOrdertakingStatus").getAsString());
    }

    @Test
    public void G6_receivedOrdersOpenedAgainHaveTheirOwnList() throws Exception {
        signIn(BOOSTER);
        ActivityController<ReceiveRecordActivity> first = Robolectric.buildActivity(ReceiveRecordActivity.class).setup();
        // getInstance is read while the first activity is alive, so the next check can compare it
        // with the instance the second activity uses.
        MyOrderFragment mine = MyOrderFragment.getInstance();
        first.pause().stop().destroy();
        Robolectric.buildActivity(ReceiveRecordActivity.class).setup();
        // After the first screen is destroyed, the new screen must get a new fragment instance,
        // not reuse the old one.
        assertTrue(mine != MyOrderFragment.getInstance());
    }
}
