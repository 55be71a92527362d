/*
 * Helpers shared by the payment tests. order() reads the signed-in user's newest order back from
 * the server using uInfo, which each test must set from signIn first. popup() and pay() drive the
 * payment popup, startedOf() waits for an activity start, and byText() finds a view by its exact
 * text.
 */
package com.quavedex.mutual.pay;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavedex.mutual.AppTestBase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the payment tests share: the order at the server, started screens, toasts, the popup. */
abstract class PayTestBase extends AppTestBase {
    /**
     * Intents are collected across startedOf calls, and only the returned one is removed, so
     * starts of other classes stay for later calls.
     */
    private final List<Intent> started = new ArrayList<>();
    String uInfo;

    /** The signed-in user's newest order as the server holds it. */
    JsonObject order() throws Exception {
        // With pageSize 1 the list holds a single order. An empty list makes get(0) throw, so an
        // order must have been placed first.
        String id = post("/api/order/list", uInfo, "role", "0", "page", "1", "pageSize", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsString();
        return post("/api/order/orderInfo/" + id, uInfo).getAsJsonObject("data");
    }

    PopupWindow popup() throws Exception {
        // Returns as soon as any popup has been shown, taking the latest one.
        waitFor("payment popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void pay(PopupWindow popup, int method) {
        popup.getContentView().findViewById(method).performClick();
        popup.getContentView().findViewById(com.quavedex.mutual.R.id.ll_submit_pay).performClick();
    }

    /** Waits for the app to start an activity of that class and returns its Intent. */
    Intent startedOf(final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        // When several matching intents have been collected, the last one wins.
        waitFor(cls.getSimpleName(), () -> {
            started.addAll(startedActivities());
            for (Intent i : started) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            started.remove(found[0]);
            return found[0] != null;
        });
        return found[0];
    }

    static View byText(View v, String text) {
        // Searches depth-first for the first TextView whose whole text equals text, and returns
        // null if none does. For example, "200" does not match "2000".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
