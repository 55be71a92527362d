/*
 * Helpers shared by the shop order tests, built on AppTestBase's record of started activities and
 * on Robolectric shadows. next() finds the captured Intent for a screen so a test can build that
 * screen. pick() drives the multi-column option picker dialog, and the list helpers find a
 * screen's first RecyclerView and lay it out so its rows can be clicked. Pickers and popups are
 * found through the latest dialog and popup Robolectric recorded, so a newer one hides an older
 * one.
 */
package com.quavedex.mutual.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.activity.shop.PlaceOrderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Steps the order screens share: following navigation, the rank pickers, toasts, list rows. */
abstract class ShopTestBase extends AppTestBase {

    /** The Intent that started cls since the last call. */
    static Intent next(Class<?> cls) {
        List<Intent> started = startedActivities();
        for (Intent i : started) {
            // Intents without a component, such as action-only ones, are skipped; the first
            // matching class in the recorded order wins.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        // When nothing matches, the error lists every started Intent to show where navigation went
        // instead.
        throw new AssertionError(cls.getSimpleName() + " not started: " + started);
    }

    /** Picks one option in each column of the open picker and confirms. */
    static void pick(int... positions) throws Exception {
        waitFor("picker", () -> picker() != null);
        ViewGroup content = picker();
        // The picker content is assumed to be a bar at child 0 with a row of lists at child 1;
        // child 2 of the bar is the confirm button.
        ViewGroup columns = (ViewGroup) content.getChildAt(1);
        for (int i = 0; i < positions.length; i++) {
            ((ListView) columns.getChildAt(i)).performItemClick(null, positions[i], positions[i]);
        }
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        // Runs the work the confirm click posted, so the chosen values are already on screen when
        // the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** PlaceOrderActivity as the rank step starts it (ActivityGoto.gotoPlaceOrderActivity). */
    static Activity placeOrderScreen(String startNum, String endNum, String price) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class).putExtra("startLevel", "倔强青铜III " + startNum + "星")
                .putExtra("endLevel", "倔强青铜III " + endNum + "星").putExtra("startLevelNum", startNum).putExtra("endLevelNum", endNum)
                .putExtra("time", "1").putExtra("price", price);
        return Robolectric.buildActivity(PlaceOrderActivity.class, i).setup().get();
    }

    /** The content of the option picker on screen (a bar above a row of lists), or null. */
    private static ViewGroup picker() {
        Dialog d = ShadowDialog.getLatestDialog();
        View content = d == null || !d.isShowing() ? null : ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // Only a showing dialog shaped like the picker counts; an alert or other dialog gives
        // null, so pick keeps waiting.
        return content instanceof ViewGroup && ((ViewGroup) content).getChildAt(1) instanceof ViewGroup
                && ((ViewGroup) ((ViewGroup) content).getChildAt(1)).getChildAt(0) instanceof ListView ? (ViewGroup) content : null;
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        // Depth-first in child order; the first RecyclerView found wins, and null comes back if
        // there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    static int rows(Activity a) {
        // Counts adapter items, not laid-out rows, so it works before any layout pass.
        return list(a.getWindow().getDecorView()).getAdapter().getItemCount();
    }

    /** The row at position, laid out as the list shows it. */
    static View row(Activity a, int position) {
        // Pending main-looper work runs first, so the adapter holds the latest data.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = list(a.getWindow().getDecorView());
        // Unlaid views report zero size, so at least 480×1600 is forced; the requested position
        // must fit in that height to get a holder.
        int w = Math.max(rv.getWidth(), 480), h = Math.max(rv.getHeight(), 1600);
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + h);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
