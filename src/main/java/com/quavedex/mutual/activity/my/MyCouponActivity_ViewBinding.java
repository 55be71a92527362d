/*
 * Attaches the coupon ReRecyclerView and the title-bar menu TextView to MyCouponActivity fields,
 * and nulls both in unbind.
 */
package com.quavedex.mutual.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

/**
 * Binds the coupon list and the title-bar text that opens the old coupons.
 */
public class MyCouponActivity_ViewBinding<T extends MyCouponActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCouponActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, before the second lookup runs.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ReRecyclerView.class);
    target.title_bar_menu_tv = Utils.findRequiredViewAsType(source, R.id.title_bar_menu_tv, "field 'title_bar_menu_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.title_bar_menu_tv = null;

    // Clearing target drops the reference to the activity and marks the binding as used.
    this.target = null;
  }
}
