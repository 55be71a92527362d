/*
 * Rating tests on orders the booster has finished (order(140)) and the buyer has confirmed on the
 * server. The rating screen is reached from a list row or from the detail.
 */
package com.quavedex.mutual.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.MyOrderActivity;
import com.quavedex.mutual.activity.order.CommmentActivity;
import com.quavedex.mutual.activity.order.OrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommentTest extends OrderTestBase {

    /** A finished order the buyer has confirmed, and the rating screen opened from its row. */
    private CommmentActivity rateFromList(String id) throws Exception {
        // Confirming first moves the order to completed, which is what puts the rating action on
        // its row.
        post("/api/order/confirm", token(BUYER), "orderId", id);
        MyOrderActivity list = start(MyOrderActivity.class, new Intent());
        tap(row(list, 0).findViewById(R.id.tv_item_order_status_comment));
        CommmentActivity c = follow(CommmentActivity.class);
        // The booster's nickname appearing means the screen has loaded the order.
        waitFor("booster", () -> texts(c).contains("飞神阿杰"));
        return c;
    }

    @Test
    public void E5_ratesTheBoosterOfACompletedOrder() throws Exception {
        String id = order(140);
        CommmentActivity c = rateFromList(id);
        ((RatingBar) c.findViewById(R.id.ratingStart)).setRating(4.5f);
        ((EditText) c.findViewById(R.id.et_comment_content)).setText("上分很快，态度好");
        tap(c, R.id.btn_comment_sub);
        waitFor("sent", c::isFinishing);
        // The server itself must flag the order as evaluated, not only the screen closing.
        assertTrue(held(id).get("evaluate").getAsBoolean());
        MyOrderActivity list = start(MyOrderActivity.class, new Intent());
        waitFor("rated", () -> texts(row(list, 0)).contains("已评价"));
        // A rated order keeps no bottom action bar in its detail.
        assertFalse(detail(0, "订单完成").findViewById(R.id.order_bottom_view).isShown());
    }

    @Test
    public void detailOfACompletedUnratedOrderOffersTheRating() throws Exception {
        String id = order(140);
        post("/api/order/confirm", token(BUYER), "orderId", id);
        OrderDetailActivity d = detail(0, "订单完成");
        assertTrue(d.findViewById(R.id.comment_release).isShown());
        tap(d, R.id.comment_release);
        CommmentActivity c = follow(CommmentActivity.class);
        waitFor("booster", () -> texts(c).contains("飞神阿杰"));
    }

    @Test
    public void secondRatingOfAnOrderShowsTheRefusal() throws Exception {
        String id = order(140);
        CommmentActivity c = rateFromList(id);
        // Rated on the server behind the open screen, so the screen's own submit meets the
        // server's refusal.
        post("/api/order/evaluate", token(BUYER), "orderId", id, "score", "5", "labels", "");
        tap(c, R.id.btn_comment_sub);
        waitFor("refusal", () -> toast().equals("该订单不可评价或已评价"));
        // On refusal the screen stays open with the toast.
        assertFalse(c.isFinishing());
    }
}
