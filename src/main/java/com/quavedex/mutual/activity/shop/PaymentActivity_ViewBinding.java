/*
 * Resolves four views of the payment screen (the submit row and three texts for time, amount and
 * balance) from source by id, and nulls them on unbind.
 */
package com.quavedex.mutual.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class PaymentActivity_ViewBinding<T extends PaymentActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PaymentActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups throw on a missing id or wrong class, so every one of these ids must exist in
        // the layout passed as source.
        target.ll_submit_pay = Utils.findRequiredViewAsType(source, R.id.ll_submit_pay, "field 'll_submit_pay'", LinearLayout.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_pay_amount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tv_pay_amount'", TextView.class);
        target.tv_pay_balance = Utils.findRequiredViewAsType(source, R.id.tv_pay_balance, "field 'tv_pay_balance'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of unbind, so only the first call gets past this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_submit_pay = null;
        target.tv_time = null;
        target.tv_pay_amount = null;
        target.tv_pay_balance = null;

        this.target = null;
    }
}
