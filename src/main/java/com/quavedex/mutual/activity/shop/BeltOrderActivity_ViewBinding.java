/*
 * Wires a BeltOrderActivity to its layout and releases it again. The constructor looks up each of
 * the eight TextViews by id under source and stores it in the matching field of the target. unbind
 * sets those fields back to null and forgets the target, so it can succeed only once per binding.
 */
package com.quavedex.mutual.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class BeltOrderActivity_ViewBinding<T extends BeltOrderActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to tell whether the bindings were
     * already cleared.
     */
    protected T target;

    @UiThread
    public BeltOrderActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is absent or is not a TextView, and the
        // quoted field name appears in that error.
        target.tv_belt_confrim_server = Utils.findRequiredViewAsType(source, R.id.tv_belt_confrim_server, "field 'tv_belt_confrim_server'", TextView.class);
        target.tv_belt_confrim_level = Utils.findRequiredViewAsType(source, R.id.tv_belt_confrim_level, "field 'tv_belt_confrim_level'", TextView.class);
        target.tv_belt_confrim_star = Utils.findRequiredViewAsType(source, R.id.tv_belt_confrim_star, "field 'tv_belt_confrim_star'", TextView.class);
        target.tv_belt_confrim_amount = Utils.findRequiredViewAsType(source, R.id.tv_belt_confrim_amount, "field 'tv_belt_confrim_amount'", TextView.class);
        target.tv_belt_confrim_price = Utils.findRequiredViewAsType(source, R.id.tv_belt_confrim_price, "field 'tv_belt_confrim_price'", TextView.class);
        target.tv_belt_confrim_submit = Utils.findRequiredViewAsType(source, R.id.tv_belt_confrim_submit, "field 'tv_belt_confrim_submit'", TextView.class);
        target.tv_place_coupon = Utils.findRequiredViewAsType(source, R.id.tv_place_coupon, "field 'tv_place_coupon'", TextView.class);
        target.tv_user_protocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tv_user_protocol'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind on the same binding throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_belt_confrim_server = null;
        target.tv_belt_confrim_level = null;
        target.tv_belt_confrim_star = null;
        target.tv_belt_confrim_amount = null;
        target.tv_belt_confrim_price = null;
        target.tv_belt_confrim_submit = null;
        target.tv_place_coupon = null;
        target.tv_user_protocol = null;

        // Dropping the reference lets the activity be collected even if this binding object lives
        // on.
        this.target = null;
    }
}
