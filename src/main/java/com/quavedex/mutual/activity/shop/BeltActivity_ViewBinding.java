/*
 * Butter Knife binding for BeltActivity. The constructor finds eight views in the fragment's root
 * view and assigns them to its fields, each as a required view of the stated type; unbind sets
 * those fields back to null and drops the target. The fragment attaches its click and star
 * listeners to these fields in onActivityCreated, so binding must happen before that callback
 * runs.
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
import com.quavedex.mutual.view.SelectStarView;

public class BeltActivity_ViewBinding<T extends BeltActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BeltActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, makes the lookup throw with the field name in
    // its message.
    target.tv_shop_belt_level = Utils.findRequiredViewAsType(source, R.id.tv_shop_belt_level, "field 'tv_shop_belt_level'", TextView.class);
    target.tv_shop_belt_server = Utils.findRequiredViewAsType(source, R.id.tv_shop_belt_server, "field 'tv_shop_belt_server'", TextView.class);
    target.select_star_view = Utils.findRequiredViewAsType(source, R.id.select_star_view, "field 'select_star_view'", SelectStarView.class);
    target.tv_belt_allamount = Utils.findRequiredViewAsType(source, R.id.tv_belt_allamount, "field 'tv_belt_allamount'", TextView.class);
    target.tv_belt_amount = Utils.findRequiredViewAsType(source, R.id.tv_belt_amount, "field 'tv_belt_amount'", TextView.class);
    target.btn_shop_submit = Utils.findRequiredViewAsType(source, R.id.btn_shop_submit, "field 'btn_shop_submit'", TextView.class);
    target.ll_order_belt_place = Utils.findRequiredViewAsType(source, R.id.ll_order_belt_place, "field 'll_order_belt_place'", LinearLayout.class);
    target.tv_belt_coupons_amount = Utils.findRequiredViewAsType(source, R.id.tv_belt_coupons_amount, "field 'tv_belt_coupons_amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_shop_belt_level = null;
    target.tv_shop_belt_server = null;
    target.select_star_view = null;
    target.tv_belt_allamount = null;
    target.tv_belt_amount = null;
    target.btn_shop_submit = null;
    target.ll_order_belt_place = null;
    target.tv_belt_coupons_amount = null;

    // Dropping the reference last is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
