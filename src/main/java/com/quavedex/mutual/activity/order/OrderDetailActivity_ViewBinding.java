/*
 * Binds the view fields of OrderDetailActivity to views found under one root view, then releases
 * them. The constructor looks up every id under source, checks each view against the field's
 * declared type and writes it straight into the activity's field. unbind reverses this by dropping
 * the binding's own reference and then nulling the same fields, so the activity keeps no views
 * afterwards. The constructor must run once, on the main thread, after the layout holding all
 * these ids is in place, and unbind may run only once per binding.
 */
package com.quavedex.mutual.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.quavedex.mutual.view.OrderDetailBottomView;
import com.quavedex.mutual.view.OrderDetailContent;

/**
 * The bound T may be OrderDetailActivity or any subclass of it, since only fields it inherits are
 * written.
 */
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as the marker that the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * View lookups must run on the main thread, as Android views are not thread-safe.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fields are assigned directly, so every bound field in OrderDetailActivity must be
    // non-private; sharing this package is what makes the access legal.
    target.order_content_view = Utils.findRequiredViewAsType(source, R.id.order_content_view, "field 'order_content_view'", OrderDetailContent.class);
    target.tv_order_amount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tv_order_amount'", TextView.class);
    target.tv_order_appType = Utils.findRequiredViewAsType(source, R.id.tv_order_appType, "field 'tv_order_appType'", TextView.class);
    target.tv_order_coupon_amount = Utils.findRequiredViewAsType(source, R.id.tv_order_coupon_amount, "field 'tv_order_coupon_amount'", TextView.class);
    target.tv_order_create_time = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tv_order_create_time'", TextView.class);
    target.tv_order_payAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_payAmount, "field 'tv_order_payAmount'", TextView.class);
    target.tv_order_roleName = Utils.findRequiredViewAsType(source, R.id.tv_order_roleName, "field 'tv_order_roleName'", TextView.class);
    target.tv_order_sn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'tv_order_sn'", TextView.class);
    target.tv_order_account = Utils.findRequiredViewAsType(source, R.id.tv_order_account, "field 'tv_order_account'", TextView.class);
    target.tv_order_title = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tv_order_title'", TextView.class);
    target.tv_order_rolePwd = Utils.findRequiredViewAsType(source, R.id.tv_order_rolePwd, "field 'tv_order_rolePwd'", TextView.class);
    target.tv_order_easeui = Utils.findRequiredViewAsType(source, R.id.tv_order_easeui, "field 'tv_order_easeui'", TextView.class);
    // A mismatch between the layout and the declared type, such as a TextView where an ImageView
    // is expected, surfaces only here at runtime, as an IllegalStateException naming the field.
    target.iv_order_head = Utils.findRequiredViewAsType(source, R.id.iv_order_head, "field 'iv_order_head'", ImageView.class);
    target.tv_orderdetail_name = Utils.findRequiredViewAsType(source, R.id.tv_orderdetail_name, "field 'tv_orderdetail_name'", TextView.class);
    target.iv_person_sex = Utils.findRequiredViewAsType(source, R.id.iv_person_sex, "field 'iv_person_sex'", ImageView.class);
    target.complete_time = Utils.findRequiredViewAsType(source, R.id.complete_time, "field 'complete_time'", TextView.class);
    target.tv_head_order_time = Utils.findRequiredViewAsType(source, R.id.tv_head_order_time, "field 'tv_head_order_time'", TextView.class);
    target.complete = Utils.findRequiredViewAsType(source, R.id.complete, "field 'complete'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.comment_release = Utils.findRequiredViewAsType(source, R.id.comment_release, "field 'comment_release'", TextView.class);
    // Container views are cast to their concrete layout classes, so changing a container in the
    // layout XML from RelativeLayout to LinearLayout, for example, breaks binding unless this type
    // and the field type change with it.
    target.person_layout = Utils.findRequiredViewAsType(source, R.id.person_layout, "field 'person_layout'", RelativeLayout.class);
    // Like every lookup here this one is required: if the id is missing under source, binding
    // stops and later fields are left unset.
    target.time_countdown_layout = Utils.findRequiredViewAsType(source, R.id.time_countdown_layout, "field 'time_countdown_layout'", LinearLayout.class);
    target.order_status = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'order_status'", TextView.class);
    target.tv_order_payment = Utils.findRequiredViewAsType(source, R.id.tv_order_payment, "field 'tv_order_payment'", TextView.class);
    target.tv_item_order_status_start = Utils.findRequiredViewAsType(source, R.id.tv_item_order_status_start, "field 'tv_item_order_status_start'", TextView.class);
    target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    target.tv_order_details_match = Utils.findRequiredViewAsType(source, R.id.tv_order_details_match, "field 'tv_order_details_match'", TextView.class);
    target.ll_order_details_mutual = Utils.findRequiredViewAsType(source, R.id.ll_order_details_mutual, "field 'll_order_details_mutual'", LinearLayout.class);
    target.tv_order_details_amount_title = Utils.findRequiredViewAsType(source, R.id.tv_order_details_amount_title, "field 'tv_order_details_amount_title'", TextView.class);
    target.tv_order_details_pay_title = Utils.findRequiredViewAsType(source, R.id.tv_order_details_pay_title, "field 'tv_order_details_pay_title'", TextView.class);
    target.tv_order_orderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_orderAmount, "field 'tv_order_orderAmount'", TextView.class);
    target.tv_order_detail_coupon_title = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_coupon_title, "field 'tv_order_detail_coupon_title'", TextView.class);
    target.iv_version_rotate = Utils.findRequiredViewAsType(source, R.id.iv_version_rotate, "field 'iv_version_rotate'", ImageView.class);
    target.tv_order_details_ex = Utils.findRequiredViewAsType(source, R.id.tv_order_details_ex, "field 'tv_order_details_ex'", TextView.class);
    target.tv_order_detail_fei = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_fei, "field 'tv_order_detail_fei'", TextView.class);
    target.tv_order_runeLevel = Utils.findRequiredViewAsType(source, R.id.tv_order_runeLevel, "field 'tv_order_runeLevel'", TextView.class);
    // Every id must exist in the one layout passed as source, even views the activity may later
    // hide, because each lookup fails when its id is absent.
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
    // The description string only feeds the error message; it does not change which view is found,
    // but it should keep matching the field name so failures point to the right field.
    target.copy_btn = Utils.findRequiredViewAsType(source, R.id.copy_btn, "field 'copy_btn'", TextView.class);
    target.ll_store_order_detail_god_content = Utils.findRequiredViewAsType(source, R.id.ll_store_order_detail_god_content, "field 'll_store_order_detail_god_content'", LinearLayout.class);
    target.ll_store_order_detail_god = Utils.findRequiredViewAsType(source, R.id.ll_store_order_detail_god, "field 'll_store_order_detail_god'", LinearLayout.class);
    target.tv_order_server_name = Utils.findRequiredViewAsType(source, R.id.tv_order_server_name, "field 'tv_order_server_name'", TextView.class);
    target.tv_store_order_tab = Utils.findRequiredViewAsType(source, R.id.tv_store_order_tab, "field 'tv_store_order_tab'", TextView.class);
    // The cast is checked against OrderDetailBottomView, so the view at this id must be that class
    // or a subclass.
    target.order_bottom_view = Utils.findRequiredViewAsType(source, R.id.order_bottom_view, "field 'order_bottom_view'", OrderDetailBottomView.class);
    target.tv_item_order_status_complet = Utils.findRequiredViewAsType(source, R.id.tv_item_order_status_complet, "field 'tv_item_order_status_complet'", TextView.class);
    target.order_pay = Utils.findRequiredViewAsType(source, R.id.order_pay, "field 'order_pay'", TextView.class);
    // A failure partway leaves the fields above assigned and the fields below null, so code that
    // catches the exception cannot rely on any single field being set.
    target.order_cancle = Utils.findRequiredViewAsType(source, R.id.order_cancle, "field 'order_cancle'", TextView.class);
    target.order_refunds = Utils.findRequiredViewAsType(source, R.id.order_refunds, "field 'order_refunds'", TextView.class);
    target.extended_schedule = Utils.findRequiredViewAsType(source, R.id.extended_schedule, "field 'extended_schedule'", TextView.class);
    target.ll_store_order_detail = Utils.findRequiredViewAsType(source, R.id.ll_store_order_detail, "field 'll_store_order_detail'", LinearLayout.class);
    target.tv_detail_copy_btn = Utils.findRequiredViewAsType(source, R.id.tv_detail_copy_btn, "field 'tv_detail_copy_btn'", TextView.class);
    // When a view is added to the activity, it needs a lookup here and a matching null assignment
    // in unbind, or the field stays null or keeps its view after unbinding.
    target.tv_order_appointment = Utils.findRequiredViewAsType(source, R.id.tv_order_appointment, "field 'tv_order_appointment'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    // Copied to a local so the fields can still be reached after the binding's own reference is
    // dropped.
    T target = this.target;
    // Calling unbind a second time lands here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are nulled, so the binding no longer points at the activity even
    // while clearing is in progress.
    this.target = null;

    // The fields nulled here are the ones assigned in the constructor, in the same order; any
    // field left out would keep its view referenced after unbinding.
    target.order_content_view = null;
    target.tv_order_amount = null;
    target.tv_order_appType = null;
    target.tv_order_coupon_amount = null;
    target.tv_order_create_time = null;
    target.tv_order_payAmount = null;
    target.tv_order_roleName = null;
    target.tv_order_sn = null;
    target.tv_order_account = null;
    target.tv_order_title = null;
    target.tv_order_rolePwd = null;
    target.tv_order_easeui = null;
    target.iv_order_head = null;
    target.tv_orderdetail_name = null;
    target.iv_person_sex = null;
    target.complete_time = null;
    target.tv_head_order_time = null;
    target.complete = null;
    target.tv_number = null;
    target.comment_release = null;
    target.person_layout = null;
    target.time_countdown_layout = null;
    target.order_status = null;
    target.tv_order_payment = null;
    target.tv_item_order_status_start = null;
    target.ll_more = null;
    target.tv_order_details_match = null;
    target.ll_order_details_mutual = null;
    target.tv_order_details_amount_title = null;
    target.tv_order_details_pay_title = null;
    target.tv_order_orderAmount = null;
    target.tv_order_detail_coupon_title = null;
    target.iv_version_rotate = null;
    target.tv_order_details_ex = null;
    target.tv_order_detail_fei = null;
    target.tv_order_runeLevel = null;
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
    target.ll_store_order_detail = null;
    target.tv_detail_copy_btn = null;
    // After the last assignment no view found by this binding is still referenced from the
    // activity's bound fields.
    target.tv_order_appointment = null;
  }
}
