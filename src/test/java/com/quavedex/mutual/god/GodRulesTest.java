package com.quavedex.mutual.god;

import android.view.*;

import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.god.*;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GodRulesTest extends GodTestBase {

    @Test
    public void G1_rejectedApplicationShowsTheReasonAndStartsAgain() throws Exception {
        certify("13800001211", "5", "1"); // 倔强青铜: below the tier the review asks for
        GodCertificationResultActivity result = open(meTab("13800001211").findViewById(R.id.apply_layout), GodCertificationResultActivity.class);
        waitFor("rejected", () -> texts(result).contains("段位未达到永恒钻石"));
        assertTrue(texts(result).contains("审核失败") && texts(result).contains("失败原因:"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_right).getVisibility());
        open(result.findViewById(R.id.btn_right), GodCertificationStepOneActivity.class);
    }

    @Test
    public void G1_serverRefusesAWrongIdNumber() throws Exception {
        GodCertificationStepOneActivity one = open(meTab("13800001212").findViewById(R.id.apply_layout), GodCertificationStepOneActivity.class);
        type(one, R.id.et_real_name, "周测");
        type(one, R.id.et_real_idCard, "3201021995");
        pickPhoto(one, R.id.iv_god_certi_authen);
        waitFor("ID photo uploaded", () -> one.findViewById(R.id.next).isEnabled());
        click(one, R.id.next);
        waitFor("refusal", () -> "请输入正确的身份证号码".equals(toast()));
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
        waitFor("balance", () -> texts(pay).contains("(余额:90.00)"));
        click(pay, R.id.balance_layout);
        click(pay, R.id.submit);
        waitFor("refusal", () -> "余额不足".equals(toast()));
        assertTrue(!pay.isFinishing() && dlInfo().get("payableForegift").getAsString().equals("100.00"));
    }

    @Test
    public void G5_turningOffInTheBoostingSettingsAsksAndStopsOnlyBoosting() throws Exception {
        certify("13800001214", "60", "1", "2");
        IamGodActivity god = dashboard("13800001214", "已关闭接单");
        ReceiveSettingActivity boost = open(god.findViewById(R.id.tv_god_status), ReceiveSettingActivity.class);
        click(boost, R.id.tv_status);
        waitFor("on", () -> boost.findViewById(R.id.tv_status).isSelected());
        assertEquals("1", dlInfo().get("accompanyOrdertakingStatus").getAsString());
        click(boost, R.id.tv_status);
        confirm("是否关闭接单");
        waitFor("off", () -> !boost.findViewById(R.id.tv_status).isSelected());
        assertEquals("0", dlInfo().get("ordertakingStatus").getAsString());
        assertEquals("1", dlInfo().get("accompanyOrdertakingStatus").getAsString());
    }
}
