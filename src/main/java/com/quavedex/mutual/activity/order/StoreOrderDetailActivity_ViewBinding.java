/*
 * Connects StoreOrderDetailActivity's view fields to the views of an inflated layout and later
 * clears them. The constructor looks up each field's id under source with Butterknife's
 * findRequiredViewAsType, which fails when a view is missing or of another type; the quoted field
 * name goes into that failure message. unbind sets every bound field and the stored target to
 * null, so the activity keeps no view references afterward.
 */
package com.quavedex.mutual.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.quavedex.mutual.view.OrderDetailBottomView;

/**
 * Generic over T so a subclass of the activity can be bound by the same code; target is the only
 * state and shows whether the bindings are live.
 */
public class StoreOrderDetailActivity_ViewBinding<T extends StoreOrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Annotated to run on the UI thread; a single missing id stops binding at that lookup and leaves
   * the fields after it unset.
   */
  @UiThread
  public StoreOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the field's declared type; for example, order_bottom_view must be an
    // OrderDetailBottomView in the layout.
    target.iv_store_order_head = Utils.findRequiredViewAsType(source, R.id.iv_store_order_head, "field 'iv_store_order_head'", ImageView.class);
    target.tv_store_order_nickname = Utils.findRequiredViewAsType(source, R.id.tv_store_order_nickname, "field 'tv_store_order_nickname'", TextView.class);
    target.iv_store_order_sex = Utils.findRequiredViewAsType(source, R.id.iv_store_order_sex, "field 'iv_store_order_sex'", ImageView.class);
    target.tv_store_order_tableNumber = Utils.findRequiredViewAsType(source, R.id.tv_store_order_tableNumber, "field 'tv_store_order_tableNumber'", TextView.class);
    target.tv_store_order_title = Utils.findRequiredViewAsType(source, R.id.tv_store_order_title, "field 'tv_store_order_title'", TextView.class);
    target.tv_store_order_price = Utils.findRequiredViewAsType(source, R.id.tv_store_order_price, "field 'tv_store_order_price'", TextView.class);
    target.tv_store_order_amount = Utils.findRequiredViewAsType(source, R.id.tv_store_order_amount, "field 'tv_store_order_amount'", TextView.class);
    target.tv_store_order_coupon = Utils.findRequiredViewAsType(source, R.id.tv_store_order_coupon, "field 'tv_store_order_coupon'", TextView.class);
    target.tv_store_order_payamount = Utils.findRequiredViewAsType(source, R.id.tv_store_order_payamount, "field 'tv_store_order_payamount'", TextView.class);
    target.tv_store_order_createtime = Utils.findRequiredViewAsType(source, R.id.tv_store_order_createtime, "field 'tv_store_order_createtime'", TextView.class);
    target.tv_store_order_number = Utils.findRequiredViewAsType(source, R.id.tv_store_order_number, "field 'tv_store_order_number'", TextView.class);
    target.copy_btn = Utils.findRequiredViewAsType(source, R.id.copy_btn, "field 'copy_btn'", TextView.class);
    target.ll_store_order_detail_god_content = Utils.findRequiredViewAsType(source, R.id.ll_store_order_detail_god_content, "field 'll_store_order_detail_god_content'", LinearLayout.class);
    target.ll_store_order_detail_god = Utils.findRequiredViewAsType(source, R.id.ll_store_order_detail_god, "field 'll_store_order_detail_god'", LinearLayout.class);
    target.tv_order_server_name = Utils.findRequiredViewAsType(source, R.id.tv_order_server_name, "field 'tv_order_server_name'", TextView.class);
    target.tv_store_order_tab = Utils.findRequiredViewAsType(source, R.id.tv_store_order_tab, "field 'tv_store_order_tab'", TextView.class);
    target.order_bottom_view = Utils.findRequiredViewAsType(source, R.id.order_bottom_view, "field 'order_bottom_view'", OrderDetailBottomView.class);
    target.tv_item_order_status_complet = Utils.findRequiredViewAsType(source, R.id.tv_item_order_status_complet, "field 'tv_item_order_status_complet'", TextView.class);
    target.order_pay = Utils.findRequiredViewAsType(source, R.id.order_pay, "field 'order_pay'", TextView.class);
    target.order_cancle = Utils.findRequiredViewAsType(source, R.id.order_cancle, "field 'order_cancle'", TextView.class);
    target.order_refunds = Utils.findRequiredViewAsType(source, R.id.order_refunds, "field 'order_refunds'", TextView.class);
    target.extended_schedule = Utils.findRequiredViewAsType(source, R.id.extended_schedule, "field 'extended_schedule'", TextView.class);
  }

  /**
   * CallSuper requires any subclass override to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so unbind must be called only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_store_order_head = null;
    target.tv_store_order_nickname = null;
    target.iv_store_order_sex = null;
    target.tv_store_order_tableNumber = null;
    target.tv_store_order_title = null;
    target.tv_store_order_price = null;
    target.tv_store_order_amount = null;
    target.tv_store_order_coupon = null;
    target.tv_store_order_payamount = null;
    target.tv_store_order_createtime = null;
    target.tv_store_order_number = null;
    target.copy_btn = null;
    target.ll_store_order_detail_god_content = null;
    target.ll_store_order_detail_god = null;
    target.tv_order_server_name = null;
    target.tv_store_order_tab = null;
    target.order_bottom_view = null;
    target.tv_item_order_status_complet = null;
    target.order_pay = null;
    target.order_cancle = null;
    target.order_refunds = null;
    target.extended_schedule = null;

    // Dropping target releases the activity and makes any later unbind fail at the check above.
    this.target = null;
  }
}
