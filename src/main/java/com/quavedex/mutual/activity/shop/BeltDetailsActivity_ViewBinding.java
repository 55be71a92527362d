/*
 * Connects the views of a shop details screen to fields of a BeltDetailsActivity. The constructor
 * looks up each view by resource id in the given source and stores it on the target, and unbind
 * later sets those same fields back to null. Construction must come first, since unbind works on
 * the target saved then. A second unbind call throws, because the first one clears that reference.
 * Every lookup is required, so a layout lacking any listed id makes construction fail instead of
 * leaving a field null.
 */
package com.quavedex.mutual.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.quavedex.mutual.view.SelectAreaView;

/**
 * The bound on T lets one binding serve BeltDetailsActivity or a subclass, since it only writes
 * fields reachable through that type.
 */
public class BeltDetailsActivity_ViewBinding<T extends BeltDetailsActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; its being null is how unbind detects
   * a repeated call.
   */
  protected T target;

  /**
   * Must run on the UI thread with source already holding the inflated layout, because every view
   * is found there at once.
   */
  @UiThread
  public BeltDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id, checks it against the given class and assigns it. The
    // quoted text names the field in the IllegalStateException thrown when the view is missing or
    // of another type.
    target.iv_belt_god_avatar = Utils.findRequiredViewAsType(source, R.id.iv_belt_god_avatar, "field 'iv_belt_god_avatar'", ImageView.class);
    target.tv_belt_details_name = Utils.findRequiredViewAsType(source, R.id.tv_belt_details_name, "field 'tv_belt_details_name'", TextView.class);
    target.tv_belt_details_chanceWinning = Utils.findRequiredViewAsType(source, R.id.tv_belt_details_chanceWinning, "field 'tv_belt_details_chanceWinning'", TextView.class);
    target.tv_belt_details_expertRole = Utils.findRequiredViewAsType(source, R.id.tv_belt_details_expertRole, "field 'tv_belt_details_expertRole'", TextView.class);
    target.tv_belt_details_serverTypeStr = Utils.findRequiredViewAsType(source, R.id.tv_belt_details_serverTypeStr, "field 'tv_belt_details_serverTypeStr'", TextView.class);
    target.tv_store_complete_order = Utils.findRequiredViewAsType(source, R.id.tv_store_complete_order, "field 'tv_store_complete_order'", TextView.class);
    target.tv_store_belt_god_amount = Utils.findRequiredViewAsType(source, R.id.tv_store_belt_god_amount, "field 'tv_store_belt_god_amount'", TextView.class);
    target.iv_belt_god_sex = Utils.findRequiredViewAsType(source, R.id.iv_belt_god_sex, "field 'iv_belt_god_sex'", ImageView.class);
    target.ll_item_god_age_sex_bg = Utils.findRequiredViewAsType(source, R.id.ll_item_god_age_sex_bg, "field 'll_item_god_age_sex_bg'", LinearLayout.class);
    target.tv_belt_god_age = Utils.findRequiredViewAsType(source, R.id.tv_belt_god_age, "field 'tv_belt_god_age'", TextView.class);
    target.tv_belt_god_details_levelStr = Utils.findRequiredViewAsType(source, R.id.tv_belt_god_details_levelStr, "field 'tv_belt_god_details_levelStr'", TextView.class);
    target.tv_belt_details_submit = Utils.findRequiredViewAsType(source, R.id.tv_belt_details_submit, "field 'tv_belt_details_submit'", TextView.class);
    target.et_belt_god_details_hour = Utils.findRequiredViewAsType(source, R.id.et_belt_god_details_hour, "field 'et_belt_god_details_hour'", EditText.class);
    target.et_belt_god_tableNumber = Utils.findRequiredViewAsType(source, R.id.et_belt_god_tableNumber, "field 'et_belt_god_tableNumber'", EditText.class);
    target.tv_belt_details_subtract = Utils.findRequiredViewAsType(source, R.id.tv_belt_details_subtract, "field 'tv_belt_details_subtract'", TextView.class);
    target.tv_belt_details_add = Utils.findRequiredViewAsType(source, R.id.tv_belt_details_add, "field 'tv_belt_details_add'", TextView.class);
    target.tv_belt_details_price = Utils.findRequiredViewAsType(source, R.id.tv_belt_details_price, "field 'tv_belt_details_price'", TextView.class);
    target.ll_belt_god_details = Utils.findRequiredViewAsType(source, R.id.ll_belt_god_details, "field 'll_belt_god_details'", LinearLayout.class);
    target.tv_belt_details_unit = Utils.findRequiredViewAsType(source, R.id.tv_belt_details_unit, "field 'tv_belt_details_unit'", TextView.class);
    // This is the only view here whose type is not from android.widget, so the layout must declare
    // a SelectAreaView at this id.
    target.server_type = Utils.findRequiredViewAsType(source, R.id.server_type, "field 'server_type'", SelectAreaView.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", LinearLayout.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    target.tv_belt_coupons_amount = Utils.findRequiredViewAsType(source, R.id.tv_belt_coupons_amount, "field 'tv_belt_coupons_amount'", TextView.class);
    target.tv_shangfen = Utils.findRequiredViewAsType(source, R.id.tv_shangfen, "field 'tv_shangfen'", TextView.class);
    target.tv_venue_place_time = Utils.findRequiredViewAsType(source, R.id.tv_venue_place_time, "field 'tv_venue_place_time'", TextView.class);
    target.tv_venue_im = Utils.findRequiredViewAsType(source, R.id.tv_venue_im, "field 'tv_venue_im'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings are one-shot: after a completed unbind the target is null, so a second call fails
    // here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same 26 fields the constructor assigned, so the activity keeps no view references
    // after unbinding. A field added to the constructor needs a matching line here.
    target.iv_belt_god_avatar = null;
    target.tv_belt_details_name = null;
    target.tv_belt_details_chanceWinning = null;
    target.tv_belt_details_expertRole = null;
    target.tv_belt_details_serverTypeStr = null;
    target.tv_store_complete_order = null;
    target.tv_store_belt_god_amount = null;
    target.iv_belt_god_sex = null;
    target.ll_item_god_age_sex_bg = null;
    target.tv_belt_god_age = null;
    target.tv_belt_god_details_levelStr = null;
    target.tv_belt_details_submit = null;
    target.et_belt_god_details_hour = null;
    target.et_belt_god_tableNumber = null;
    target.tv_belt_details_subtract = null;
    target.tv_belt_details_add = null;
    target.tv_belt_details_price = null;
    target.ll_belt_god_details = null;
    target.tv_belt_details_unit = null;
    target.server_type = null;
    target.left = null;
    target.right = null;
    target.tv_belt_coupons_amount = null;
    target.tv_shangfen = null;
    target.tv_venue_place_time = null;
    target.tv_venue_im = null;

    // Cleared only after all fields, so the guard above reports "already cleared" only once the
    // whole unbinding has finished.
    this.target = null;
  }
}
