/*
 * Registers a friend through the API with the signed-in user as inviter, then walks the app from
 * the main screen's my tab to the share screen. It checks the invitation list and both share
 * targets. With neither QQ nor WeChat installed, each SDK's outcome is read from the log rather
 * than from a screen.
 */
package com.quavedex.mutual.share;

import android.content.Intent;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.ShareActivity;
import com.quavedex.mutual.fragment.MyIndexFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** J1: invite friends, see who was invited, share the invitation. */
public class ShareTest extends AppTestBase {

    private static PopupWindow sharePopup(ShareActivity share) {
        share.findViewById(R.id.iv_share_invitation).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void J1_showsInvitedFriendsAndSharesTheInvitation() throws Exception {
        String me = signIn("13970160001").get("userId").getAsString();
        // a friend signs up through the invitation and names himself
        post("/api/common/smsCaptcha", null, "phone", "13970160002");
        JsonObject friend = post("/api/login", null, "phone", "13970160002", "captcha", server.lastSmsCode("13970160002"),
                "inviterId", me).getAsJsonObject("data");
        post("/api/user/", friend.get("uInfo").getAsString(), "nickname", "小林");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        waitFor("me tab", () -> MyIndexFragment.getInstance().getView() != null);
        main.findViewById(R.id.share_layout).performClick();
        // Robolectric only records the start, so the share screen is built from that Intent, which
        // must be the first one started.
        Intent next = startedActivities().get(0);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        waitFor("invited friends", () -> texts(share).contains("(已邀请1人)"));
        // The short idle lets posted UI work finish before the whole text is compared.
        idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(texts(share), texts(share).startsWith("邀请好友\n小伙伴在开飞注册并完成首单后\n您即可获得一张5元无门槛优惠券作为奖励\n"
                + "立即邀请\n邀请记录\n(已邀请1人)\n小林\n已注册，尚未完成首单\n"));

        // QQ is not installed: the QQ SDK reports it and the app logs it
        PopupWindow popup = sharePopup(share);
        assertEquals("分享到\nQQ好友\nQQ空间\n微信好友\n微信朋友圈\n", texts(popup.getContentView()));
        popup.getContentView().findViewById(R.id.tv_qq_share).performClick();
        assertFalse(popup.isShowing());
        // The shared link is the server's invite page with inviter=me, and the QQ error text names
        // both the title and this link.
        String link = server.baseUrl() + "/invite.html?inviter=" + me;
        assertEquals("code:-6, msg:QQ未安装, detail:cannot share \"邀请好友一起飞\" (" + link + ") to QQ",
                ShadowLog.getLogsForTag("onError:").get(0).msg);

        // nor is WeChat: the WeChat SDK refuses the request (sendReq gives false), which the app ignores
        sharePopup(share).getContentView().findViewById(R.id.tv_share_timeline).performClick();
        // Entry 1 under the WeChat SDK's log tag holds the refusal, and the share screen stays
        // open.
        assertEquals("sendReq failed for wechat app signature check failed",
                ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").get(1).msg);
        assertFalse(share.isFinishing());
    }
}
