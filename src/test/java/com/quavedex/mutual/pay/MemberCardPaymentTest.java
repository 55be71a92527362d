/*
 * Books a 2-hour session with one seller on the venue screen, pays it by member card, and follows
 * the order at the server as the test server's clock advances. bookAndChooseCard signs in and sets
 * uInfo, which order() needs, and returns the card field. submit types a card number and presses
 * the popup's pay button.
 */
package com.quavedex.mutual.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.shop.BeltDetailsActivity;
import com.quavedex.mutual.activity.shop.VenueResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** D2: a store order (小鹿, 陪玩上分 2 小时, 60.00 less the 10.00 new-user coupon) paid with a member card. */
public class MemberCardPaymentTest extends PayTestBase {

    /** Books the player on the venue screen as the god list opens it and returns the card field of the payment popup. */
    private EditText bookAndChooseCard(String phone) throws Exception {
        uInfo = signIn(phone).get("uInfo").getAsString();
        Activity booking = Robolectric.buildActivity(BeltDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BeltDetailsActivity.class)
                .putExtra("sellerId", "20001").putExtra("categoryId", "1").putExtra("price", "30.00").putExtra("unit", "小时")).setup().get();
        waitFor("seller", () -> texts(booking).contains("小鹿"));
        ((TextView) booking.findViewById(R.id.et_belt_god_details_hour)).setText("2");
        booking.findViewById(R.id.tv_venue_place_time).performClick();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        booking.findViewById(R.id.tv_belt_details_submit).performClick();
        PopupWindow popup = popup();
        popup.getContentView().findViewById(R.id.vip_pay_layout).performClick();
        return (EditText) popup.getContentView().findViewById(R.id.et_vip_pay);
    }

    private void submit(EditText card, String number) {
        card.setText(number);
        // The pay button is looked up from the root of the popup's view tree, not next to the card
        // field.
        card.getRootView().findViewById(R.id.ll_submit_pay).performClick();
    }

    @Test
    public void D2_theFrontDeskTakesTheOrderFromTheMemberCard() throws Exception {
        EditText card = bookAndChooseCard("13700000904");
        assertEquals(View.VISIBLE, card.getVisibility());
        // A 10-digit number is refused on the spot with 请输入会员卡手机号, and the order stays at
        // statusMain 0. The 11-digit number below is accepted.
        submit(card, "1390000000");
        assertEquals("请输入会员卡手机号", toast());
        assertEquals(0, order().get("statusMain").getAsInt());

        submit(card, "13900000001");
        startedOf(VenueResultActivity.class);
        assertEquals(50, order().get("statusMain").getAsInt());
        // The server's clock is moved on so the front desk's handling runs. Only then does
        // statusMain move from 50 to 120, with payType 5.
        server.advanceClock(30000);
        assertEquals(120, order().get("statusMain").getAsInt());
        assertEquals("5", order().get("payType").getAsString());
    }

    @Test
    public void aCardShortOfThePriceIsRefusedByTheFrontDesk() throws Exception {
        // The app accepts a card without enough balance, but the front desk refuses it once the
        // clock moves. The order ends at statusMain 999 with the remark about topping up.
        submit(bookAndChooseCard("13700000906"), "13900000002");
        startedOf(VenueResultActivity.class);
        server.advanceClock(30000);
        assertEquals(999, order().get("statusMain").getAsInt());
        assertEquals("会员卡余额不足，请到前台充值", order().get("vipFailRemark").getAsString());
    }
}
