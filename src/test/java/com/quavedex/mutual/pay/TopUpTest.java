/*
 * Opens the top-up screen from the wallet and checks that a preset amount and then a typed one are
 * only echoed in a toast. Choosing WeChat only names it, and the balance stays at 0.00.
 */
package com.quavedex.mutual.pay;

import android.app.Activity;
import android.widget.EditText;

import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.wallet.MyWalletActivity;
import com.quavedex.mutual.activity.my.wallet.TopUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** D3: the top-up screen only tells the amount to pay; nothing reaches the wallet. */
public class TopUpTest extends PayTestBase {

    @Test
    public void D3_topUpShowsTheChosenAmountOnly() throws Exception {
        uInfo = signIn("13700000905").get("uInfo").getAsString();
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.top_up).performClick();
        Activity topUp = Robolectric.buildActivity(TopUpActivity.class, startedOf(TopUpActivity.class)).setup().get();

        byText(topUp.findViewById(R.id.money_layout), "200").performClick();
        topUp.findViewById(R.id.topup).performClick();
        waitFor("toast", () -> "当前需支付200元".equals(toast()));
        ((EditText) topUp.findViewById(R.id.put_money)).setText("66");
        topUp.findViewById(R.id.topup).performClick();
        waitFor("toast", () -> "当前需支付66元".equals(toast()));
        topUp.findViewById(R.id.weixin_layout).performClick();
        waitFor("toast", () -> "微信".equals(toast()));
        assertEquals("0.00", post("/api/wallet/index", uInfo).getAsJsonObject("data").get("balance").getAsString());
    }
}
