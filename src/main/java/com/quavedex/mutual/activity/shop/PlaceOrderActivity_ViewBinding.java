/*
 * Connects a PlaceOrderActivity to the views of its layout. The constructor finds each view by id
 * under the given root view, checks its type and stores it in the matching field of the activity,
 * and unbind later clears every one of those fields. The activity's fields are written directly,
 * so they must stay non-private and keep these names and types. Binding must happen before the
 * activity reads any of these fields, and unbind is meant to run once, after which the fields are
 * null again.
 */
package com.quavedex.mutual.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class PlaceOrderActivity_ViewBinding<T extends PlaceOrderActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * Meant for the UI thread. Source must be the root of a layout that contains every id below,
   * because each lookup is required and a missing or mistyped view ends the binding with an
   * exception whose message names the field.
   */
  @UiThread
  public PlaceOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", TextView.class);
    target.tv_place_price = Utils.findRequiredViewAsType(source, R.id.tv_place_price, "field 'tv_place_price'", TextView.class);
    target.tv_place_time = Utils.findRequiredViewAsType(source, R.id.tv_place_time, "field 'tv_place_time'", TextView.class);
    target.ll_place_role = Utils.findRequiredViewAsType(source, R.id.ll_place_role, "field 'll_place_role'", LinearLayout.class);
    target.add_user_layout = Utils.findRequiredViewAsType(source, R.id.add_user_layout, "field 'add_user_layout'", LinearLayout.class);
    target.tv_item_role_name = Utils.findRequiredViewAsType(source, R.id.tv_item_role_name, "field 'tv_item_role_name'", TextView.class);
    target.tv_item_role_id = Utils.findRequiredViewAsType(source, R.id.tv_item_role_id, "field 'tv_item_role_id'", TextView.class);
    target.tv_place_server = Utils.findRequiredViewAsType(source, R.id.tv_place_server, "field 'tv_place_server'", TextView.class);
    target.tv_item_role_runeLevel = Utils.findRequiredViewAsType(source, R.id.tv_item_role_runeLevel, "field 'tv_item_role_runeLevel'", TextView.class);
    target.tv_place_totalprice = Utils.findRequiredViewAsType(source, R.id.tv_place_totalprice, "field 'tv_place_totalprice'", TextView.class);
    target.ll_place_pwd = Utils.findRequiredViewAsType(source, R.id.ll_place_pwd, "field 'll_place_pwd'", LinearLayout.class);
    // This is the one lookup that expects a CheckBox, so the view with this id in the layout must
    // be of that type.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.tv_placeorder_pwd = Utils.findRequiredViewAsType(source, R.id.tv_placeorder_pwd, "field 'tv_placeorder_pwd'", TextView.class);
    target.ll_csp = Utils.findRequiredViewAsType(source, R.id.ll_csp, "field 'll_csp'", LinearLayout.class);
    target.tv_place_Level = Utils.findRequiredViewAsType(source, R.id.tv_place_Level, "field 'tv_place_Level'", TextView.class);
    target.tv_place_coupon = Utils.findRequiredViewAsType(source, R.id.tv_place_coupon, "field 'tv_place_coupon'", TextView.class);
    target.tv_user_protocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tv_user_protocol'", TextView.class);
    target.et_place_pwd = Utils.findRequiredViewAsType(source, R.id.et_place_pwd, "field 'et_place_pwd'", EditText.class);
  }

  /**
   * CallSuper means a subclass that overrides this must call it, so that these fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.place_order = null;
    target.tv_place_price = null;
    target.tv_place_time = null;
    target.ll_place_role = null;
    target.add_user_layout = null;
    target.tv_item_role_name = null;
    target.tv_item_role_id = null;
    target.tv_place_server = null;
    target.tv_item_role_runeLevel = null;
    target.tv_place_totalprice = null;
    target.ll_place_pwd = null;
    target.checkBox = null;
    target.tv_placeorder_pwd = null;
    target.ll_csp = null;
    target.tv_place_Level = null;
    target.tv_place_coupon = null;
    target.tv_user_protocol = null;
    target.et_place_pwd = null;

    // Dropping the reference last lets the activity be collected and makes any later unbind fail
    // at the check above.
    this.target = null;
  }
}
