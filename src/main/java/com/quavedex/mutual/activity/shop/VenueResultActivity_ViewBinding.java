/*
 * Finds the three required views (result icon, title and text) in the given root view and stores
 * them in the activity's fields; unbind sets all three back to null and drops the target.
 */
package com.quavedex.mutual.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class VenueResultActivity_ViewBinding<T extends com.quavedex.mutual.activity.shop.VenueResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VenueResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when a view is missing or has the
    // wrong type.
    target.iv_venue_result = Utils.findRequiredViewAsType(source, R.id.iv_venue_result, "field 'iv_venue_result'", ImageView.class);
    target.tv_venue_result_title = Utils.findRequiredViewAsType(source, R.id.tv_venue_result_title, "field 'tv_venue_result_title'", TextView.class);
    target.tv_venue_result_context = Utils.findRequiredViewAsType(source, R.id.tv_venue_result_context, "field 'tv_venue_result_context'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, as the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_venue_result = null;
    target.tv_venue_result_title = null;
    target.tv_venue_result_context = null;

    this.target = null;
  }
}
