/*
 * Fetches the coupon list and the no-coupons layout from source by resource id for the target, and
 * nulls both on unbind; a second unbind throws.
 */
package com.quavedex.mutual.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

public class OrderCouponActivity_ViewBinding<T extends OrderCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another class, using the
    // description string to name the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ReRecyclerView.class);
    target.ll_order_nocoupons = Utils.findRequiredViewAsType(source, R.id.ll_order_nocoupons, "field 'll_order_nocoupons'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ll_order_nocoupons = null;

    this.target = null;
  }
}
