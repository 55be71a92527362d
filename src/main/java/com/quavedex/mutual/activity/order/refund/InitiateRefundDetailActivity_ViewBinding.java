/*
 * Binds the activity's annotated view fields to views from the inflated layout and releases them
 * again. The constructor looks up each id in source, checks it against the field's type and
 * assigns it directly into the target's fields, so those fields must not be private. unbind sets
 * the same fields to null and drops the target, and a second call throws IllegalStateException.
 */
package com.quavedex.mutual.activity.order.refund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

import me.iwf.photopicker.widget.MultiPickResultView;

public class InitiateRefundDetailActivity_ViewBinding<T extends InitiateRefundDetailActivity> implements Unbinder {
    protected T target;

    @UiThread
    public InitiateRefundDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing view, or one of another class, fails here with a
        // message naming the field, so a layout that drops one of these ids breaks opening the
        // screen.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", MultiPickResultView.class);
        target.tv_refound_reason = Utils.findRequiredViewAsType(source, R.id.tv_refound_reason, "field 'tv_refound_reason'", TextView.class);
        target.tv_refound_level = Utils.findRequiredViewAsType(source, R.id.tv_refound_level, "field 'tv_refound_level'", TextView.class);
        target.et_refound_explain = Utils.findRequiredViewAsType(source, R.id.et_refound_explain, "field 'et_refound_explain'", EditText.class);
        target.tv_refound_sub = Utils.findRequiredViewAsType(source, R.id.tv_refound_sub, "field 'tv_refound_sub'", TextView.class);
        target.ll_initiate_level = Utils.findRequiredViewAsType(source, R.id.ll_initiate_level, "field 'll_initiate_level'", LinearLayout.class);
        target.ll_initiate_compensate = Utils.findRequiredViewAsType(source, R.id.ll_initiate_compensate, "field 'll_initiate_compensate'", LinearLayout.class);
        target.tv_initiate_amount = Utils.findRequiredViewAsType(source, R.id.tv_initiate_amount, "field 'tv_initiate_amount'", TextView.class);
        target.tv_place_startLevel = Utils.findRequiredViewAsType(source, R.id.tv_place_startLevel, "field 'tv_place_startLevel'", TextView.class);
        target.tv_place_price = Utils.findRequiredViewAsType(source, R.id.tv_place_price, "field 'tv_place_price'", TextView.class);
        target.tv_refund_amount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tv_refund_amount'", TextView.class);
        target.tv_order_refund_servertype=Utils.findRequiredViewAsType(source, R.id.tv_order_refund_servertype, "field 'tv_order_refund_servertype'", TextView.class);
        target.tv_order_refund_star=Utils.findRequiredViewAsType(source, R.id.tv_order_refund_star, "field 'tv_order_refund_star'", TextView.class);
        target.ll_refund_time=Utils.findRequiredViewAsType(source, R.id.ll_refund_time, "field 'll_refund_time'", LinearLayout.class);


    }

    /**
     * A subclass that overrides unbind must call this one, or these fields are not cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, so unbind works only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Afterwards the activity's views can no longer be reached through these fields.
        target.recyclerView = null;
        target.tv_refound_reason = null;
        target.tv_refound_level = null;
        target.et_refound_explain = null;
        target.tv_refound_sub = null;
        target.ll_initiate_level = null;
        target.ll_initiate_compensate = null;
        target.tv_initiate_amount = null;
        target.tv_place_startLevel = null;
        target.tv_place_price = null;
        target.tv_refund_amount = null;
        target.tv_order_refund_servertype=null;
        target.tv_order_refund_star=null;
        target.ll_refund_time=null;

        // Clearing target last makes any later unbind call fail the check above.
        this.target = null;
    }
}
