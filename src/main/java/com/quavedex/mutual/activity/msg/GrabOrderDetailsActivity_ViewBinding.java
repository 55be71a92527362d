/*
 * ButterKnife view binder for GrabOrderDetailsActivity. The constructor finds each of the detail
 * screen's views in the given source view and assigns it to the matching field, and unbind clears
 * those fields again. Binding has to happen before the activity uses its views, and unbind may run
 * only once.
 */
package com.quavedex.mutual.activity.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class GrabOrderDetailsActivity_ViewBinding<T extends GrabOrderDetailsActivity> implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
     */
    protected T target;

    @UiThread
    public GrabOrderDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception that names the field if the id is missing
        // from the layout or the view is not of the given class, so every id here must exist in
        // activity_graborder_details.
        target.iv_graborder_detail = Utils.findRequiredViewAsType(source, R.id.iv_graborder_detail, "field 'iv_graborder_detail'", ImageView.class);
        target.tv_grab_name = Utils.findRequiredViewAsType(source, R.id.tv_grab_name, "field 'tv_grab_name'", TextView.class);
        target.iv_grab_sex = Utils.findRequiredViewAsType(source, R.id.iv_grab_sex, "field 'iv_grab_sex'", ImageView.class);
        target.tv_grab_sub = Utils.findRequiredViewAsType(source, R.id.tv_grab_sub, "field 'tv_grab_sub'", TextView.class);
        target.tv_grab_amount = Utils.findRequiredViewAsType(source, R.id.tv_grab_amount, "field 'tv_grab_amount'", TextView.class);
        target.tv_order_pay_title = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_title, "field 'tv_order_pay_title'", TextView.class);
        target.tv_grab_brokerage = Utils.findRequiredViewAsType(source, R.id.tv_grab_brokerage, "field 'tv_grab_brokerage'", TextView.class);
        target.tv_grab_revenue = Utils.findRequiredViewAsType(source, R.id.tv_grab_revenue, "field 'tv_grab_revenue'", TextView.class);

        target.tv_graborder_runeLevel = Utils.findRequiredViewAsType(source, R.id.tv_graborder_runeLevel, "field 'tv_graborder_runeLevel'", TextView.class);
        target.tv_graborder_server_name = Utils.findRequiredViewAsType(source, R.id.tv_graborder_server_name, "field 'tv_graborder_server_name'", TextView.class);
        target.tv_grab_time = Utils.findRequiredViewAsType(source, R.id.tv_grab_time, "field 'tv_grab_time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field releases the activity's references to the bound views.
        target.iv_graborder_detail = null;
        target.tv_grab_name = null;
        target.iv_grab_sex = null;
        target.tv_grab_sub = null;

        target.tv_grab_amount = null;
        target.tv_order_pay_title = null;
        target.tv_grab_brokerage = null;
        target.tv_grab_revenue = null;

        target.tv_graborder_runeLevel = null;
        target.tv_graborder_server_name = null;
        target.tv_grab_time = null;

        this.target = null;
    }
}
