/*
 * Wires a BeltResultActivity to its layout and releases it again. The constructor finds the title,
 * description and left-button TextViews by id under source and assigns them to the target's
 * fields. unbind nulls all three fields and the target reference, so a second call throws.
 */
package com.quavedex.mutual.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class BeltResultActivity_ViewBinding<T extends BeltResultActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BeltResultActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView, and the quoted
        // field name appears in that message.
        target.result_title = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'result_title'", TextView.class);
        target.result_des = Utils.findRequiredViewAsType(source, R.id.result_des, "field 'result_des'", TextView.class);
        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // The null target marks a binding already cleared by an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.result_title = null;
        target.result_des = null;
        target.btn_left = null;

        this.target = null;
    }
}
