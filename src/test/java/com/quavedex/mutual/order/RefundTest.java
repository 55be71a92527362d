/*
 * Drives the buyer's and the booster's refund flows through the real refund screens and checks
 * each result at the test server. refund() opens a refund straight through the API, so
 * booster-side and follow-up tests start from an open refund. form() and reason() reach and fill
 * the buyer's refund form, and progressScreen() reaches the progress screen. progress() and held()
 * read the order back after each UI step, so every test pairs what a screen shows with what the
 * server stored.
 */
package com.quavedex.mutual.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.order.OrderDetailActivity;
import com.quavedex.mutual.activity.order.refund.InitiateRefundActivity;
import com.quavedex.mutual.activity.order.refund.InitiateRefundDetailActivity;
import com.quavedex.mutual.activity.order.refund.RefundProgressActivity;
import com.quavedex.mutual.activity.order.refund.RefundRefuseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import me.iwf.photopicker.widget.MultiPickResultView;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RefundTest extends OrderTestBase {

    /** The refund form of the order in the first row of my list, opened from its detail and the chooser row. */
    private InitiateRefundDetailActivity form(int chooserRow) throws Exception {
        // The chooser row decides which form opens: only_layout for a plain refund,
        // compensate_layout for compensation. The wait for the order's rank text keeps callers
        // from typing into a form that is still loading.
        tap(detail(0, "服务中"), R.id.order_refunds);
        tap(follow(InitiateRefundActivity.class), chooserRow);
        InitiateRefundDetailActivity f = follow(InitiateRefundDetailActivity.class);
        waitFor("order", () -> texts(f).contains("倔强青铜III 1星-倔强青铜III 2星"));
        return f;
    }

    /** Picks the reason in row of the form's reason picker, once the reasons have loaded. */
    private static void reason(InitiateRefundDetailActivity f, int row) throws Exception {
        // Each poll opens the picker anew. A picker whose list is still empty is dismissed so
        // dialogs do not stack, and pick(row) runs only on a loaded one.
        waitFor("reasons", () -> {
            tap(f, R.id.tv_refound_reason);
            boolean loaded = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0).getCount() > 0;
            if (!loaded) {
                ShadowDialog.getLatestDialog().dismiss();
            }
            return loaded;
        });
        pick(row);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static JsonObject progress(String id) throws Exception {
        return post("/api/refund/progression", token(BUYER), "orderId", id).getAsJsonObject("data");
    }

    /** The refund screen of the order, as a tap on its detail's 退款进度 opens it. */
    private static RefundProgressActivity progressScreen(String id, String wanted) throws Exception {
        // The wait for the row to become visible makes the tap land on a loaded detail. The wait
        // for wanted also checks that the current user sees the expected state or button.
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
        waitFor("detail", () -> d.findViewById(R.id.extended_schedule).getVisibility() == View.VISIBLE);
        tap(d, R.id.extended_schedule);
        RefundProgressActivity p = follow(RefundProgressActivity.class);
        waitFor(wanted, () -> texts(p).contains(wanted));
        return p;
    }

    /**
     * Files a buyer's refund with an explanation and no image, without going through the form.
     */
    private static String refund(String reasonId) throws Exception {
        String id = order(130);
        post("/api/refund/payer", token(BUYER), "orderId", id, "reasonId", reasonId, "explain", "大神态度不好", "image", "");
        return id;
    }

    /**
     * Reason row 1 shows 大神迟迟不开始服务 and is stored as reasonId 101. The stored image URL must name
     * this order and must be fetchable.
     */
    @Test
    public void E6_requestsARefundWithAReasonAndAPicture() throws Exception {
        String id = order(130);
        InitiateRefundDetailActivity f = form(R.id.only_layout);
        reason(f, 1);
        assertEquals("大神迟迟不开始服务", ((TextView) f.findViewById(R.id.tv_refound_reason)).getText().toString());
        type(f, R.id.et_refound_explain, "接单后一直没有开始");
        pickPhoto(f, (ViewGroup) f.findViewById(R.id.recycler_view));
        tap(f, R.id.tv_refound_sub);
        waitFor("sent", f::isFinishing);
        JsonObject refund = progress(id);
        assertEquals("101", refund.get("reasonId").getAsString());
        assertEquals("0", refund.get("statusSubResult").getAsString());
        String image = refund.get("image").getAsString();
        assertTrue(image, image.matches("http://demo-order\\..*/wzry_dl/.*/refund/" + id + "-\\d+\\.jpg"));
        // The path from /wzry_dl/ onward is fetched under the test server's /demo-order prefix, so
        // a 200 proves the picture was stored and not just named.
        String key = image.substring(image.indexOf("/wzry_dl/"));
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/demo-order" + key).build()).execute().code());
    }

    /**
     * Deleting the first of two picked files makes its upload fail. The toast must show with the
     * loading dialog closed and nothing sent. After the long click removes that picture, the retry
     * must send exactly one URL.
     */
    @Test
    public void refundWithAPictureGoneShowsTheFailureThenSendsTheOtherOnce() throws Exception {
        String id = order(130);
        InitiateRefundDetailActivity f = form(R.id.only_layout);
        reason(f, 1);
        type(f, R.id.et_refound_explain, "接单后一直没有开始");
        MultiPickResultView pictures = (MultiPickResultView) f.findViewById(R.id.recycler_view);
        pickPhoto(f, pictures);
        pickPhoto(f, pictures);
        new File(pictures.getPhotos().get(0)).delete();
        tap(f, R.id.tv_refound_sub);
        waitFor("failure shown", () -> toast().equals("图片上传失败") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", held(id).get("statusSub").getAsString());
        pictures.getChildAt(0).performLongClick();
        tap(f, R.id.tv_refound_sub);
        waitFor("sent", f::isFinishing);
        assertEquals(1, progress(id).get("image").getAsString().split(",").length);
    }

    /**
     * The booster may agree or supplement but not cancel. Refusing passes OriginatorType 1 and
     * must update the still-open progress screen p without reopening it. The buyer's mediation
     * request then reads statusSubResult 200 at the server.
     */
    @Test
    public void E7_boosterRefusesThenTheBuyerAsksThePlatformToMediate() throws Exception {
        String id = refund("102");
        as(BOOSTER);
        RefundProgressActivity p = progressScreen(id, "退款中");
        assertTrue(texts(p).contains("同意退款") && texts(p).contains("补充凭证") && !texts(p).contains("撤销退款"));
        tap(p, R.id.tv_refund_refuse);
        RefundRefuseActivity refuse = follow(RefundRefuseActivity.class);
        assertEquals(1, refuse.getIntent().getIntExtra("OriginatorType", 0));
        type(refuse, R.id.et_refund_refuse_content, "买家账号一直在线，服务正常");
        tap(refuse, R.id.tv_refuse_sub);
        waitFor("refused", () -> refuse.isFinishing() && texts(p).contains("拒绝退款") && texts(p).contains("买家账号一直在线"));
        as(BUYER);
        RefundProgressActivity mine = progressScreen(id, "申请平台介入");
        tap(mine, R.id.tv_refund_mediate);
        confirm();
        waitFor("mediation", () -> texts(mine).contains("客服介入"));
        assertEquals("200", progress(id).get("statusSubResult").getAsString());
    }

    /**
     * The same failure on the refusal screen, opened directly with OriginatorType 1 as in E7.
     * Three pictures are picked and the second file is deleted and then removed, so the last
     * record must hold 3 − 1 = 2 URLs, each sent once.
     */
    @Test
    public void refusalWithAPictureGoneShowsTheFailureThenSendsEachPictureOnce() throws Exception {
        String id = refund("102");
        as(BOOSTER);
        RefundRefuseActivity refuse = start(RefundRefuseActivity.class, new Intent().putExtra("status", "0").putExtra("orderId", id).putExtra("OriginatorType", 1));
        type(refuse, R.id.et_refund_refuse_content, "买家账号一直在线，服务正常");
        MultiPickResultView pictures = (MultiPickResultView) refuse.findViewById(R.id.multiPickResultView);
        for (int i = 0; i < 3; i++) {
            pickPhoto(refuse, pictures);
        }
        new File(pictures.getPhotos().get(1)).delete();
        tap(refuse, R.id.tv_refuse_sub);
        waitFor("failure shown", () -> toast().equals("图片上传失败") && !ShadowDialog.getLatestDialog().isShowing());
        pictures.getChildAt(1).performLongClick();
        tap(refuse, R.id.tv_refuse_sub);
        waitFor("refused", refuse::isFinishing);
        JsonArray records = progress(id).getAsJsonArray("records");
        assertEquals(2, records.get(records.size() - 1).getAsJsonObject().get("image").getAsString().split(",").length);
    }

    /**
     * Toasts are asserted right after each tap, without waiting, and they come in a fixed order:
     * explanation, then screenshot, then reason. The order still reads statusSub 0 afterwards.
     */
    @Test
    public void refundFormChecksShowTheirMessagesInOrder() throws Exception {
        String id = order(130);
        InitiateRefundDetailActivity f = form(R.id.only_layout);
        tap(f, R.id.tv_refound_sub);
        assertEquals("退款说明不能为空", toast());
        type(f, R.id.et_refound_explain, "不想要了");
        tap(f, R.id.tv_refound_sub);
        assertEquals("请上传截图", toast());
        pickPhoto(f, (ViewGroup) f.findViewById(R.id.recycler_view));
        tap(f, R.id.tv_refound_sub);
        assertEquals("请选择退款原因", toast());
        assertEquals("0", held(id).get("statusSub").getAsString());
    }

    /**
     * The first entry of the level picker is refused, so the rank stays unset. A submit that
     * passes the explanation and screenshot checks then stops at 请选择当前段位. That toast is awaited,
     * and the loading dialog must not stay open.
     */
    @Test
    public void compensationNeedsACurrentRankBelowTheStart() throws Exception {
        String id = order(130);
        InitiateRefundDetailActivity f = form(R.id.compensate_layout);
        assertTrue(texts(f).contains("掉星掉段") && texts(f).contains("当前段位"));
        tap(f, R.id.tv_refound_level);
        waitFor("levels", () -> !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).isEmpty());
        pick(0, 0, 0);
        assertEquals("当前段位不能大于或小于起始段位", toast());
        type(f, R.id.et_refound_explain, "掉了一颗星");
        pickPhoto(f, (ViewGroup) f.findViewById(R.id.recycler_view));
        tap(f, R.id.tv_refound_sub);
        waitFor("level needed", () -> toast().equals("请选择当前段位"));
        assertFalse("loading dialog left showing", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", held(id).get("statusSub").getAsString());
    }

    /**
     * Agreement must end as 全额退款 with the agree button hidden and statusSubResult 400. The buyer's
     * balance must be exactly 3 higher, compared within 0.001 because balances are doubles.
     */
    @Test
    public void boosterAgreesAndTheBuyerIsRefundedInFull() throws Exception {
        String id = refund("101");
        double before = post("/api/wallet/index", token(BUYER)).getAsJsonObject("data").get("balance").getAsDouble();
        as(BOOSTER);
        RefundProgressActivity p = progressScreen(id, "同意退款");
        tap(p, R.id.tv_refund_agree);
        confirm();
        waitFor("refunded", () -> texts(p).contains("全额退款") && p.findViewById(R.id.tv_refund_agree).getVisibility() == View.GONE);
        assertEquals("400", held(id).get("statusSubResult").getAsString());
        assertEquals(before + 3, post("/api/wallet/index", token(BUYER)).getAsJsonObject("data").get("balance").getAsDouble(), 0.001);
    }

    /**
     * Supplementing reuses RefundRefuseActivity under the heading 补充举证 and checks the explanation
     * first. A freshly started progress screen reloads the records and must list the supplement
     * with one picture. Cancelling then returns the order to statusSub 0.
     */
    @Test
    public void buyerSupplementsEvidenceThenCancelsTheRefund() throws Exception {
        String id = refund("103");
        RefundProgressActivity p = progressScreen(id, "撤销退款");
        tap(p, R.id.tv_refund_supplement);
        RefundRefuseActivity more = follow(RefundRefuseActivity.class);
        assertEquals("补充举证", texts(more).split("\n")[0]);
        tap(more, R.id.tv_refuse_sub);
        assertEquals("请输入说明", toast());
        type(more, R.id.et_refund_refuse_content, "补一张聊天截图");
        pickPhoto(more, (ViewGroup) more.findViewById(R.id.multiPickResultView));
        tap(more, R.id.tv_refuse_sub);
        waitFor("sent", more::isFinishing);
        RefundProgressActivity back = start(RefundProgressActivity.class, new Intent().putExtra("orderId", id));
        waitFor("record", () -> texts(back).contains("买家补充凭证") && texts(back).contains("附图1张"));
        tap(back, R.id.tv_refund_cancel);
        confirm();
        waitFor("cancelled", () -> texts(back).contains("已撤销退款"));
        assertEquals("0", held(id).get("statusSub").getAsString());
    }
}
