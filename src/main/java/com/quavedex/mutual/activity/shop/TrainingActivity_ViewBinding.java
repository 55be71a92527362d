/*
 * Fills TrainingActivity's six view fields from its layout and later clears them. The constructor
 * looks up each view by id under source and fails with an exception naming the field if a view is
 * absent or of the wrong type. unbind sets every field and the stored target back to null.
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

public class TrainingActivity_ViewBinding<T extends TrainingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TrainingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_leveling_coupons_amount = Utils.findRequiredViewAsType(source, R.id.tv_leveling_coupons_amount, "field 'tv_leveling_coupons_amount'", TextView.class);
    target.tv_replace_start = Utils.findRequiredViewAsType(source, R.id.tv_replace_start, "field 'tv_replace_start'", TextView.class);
    target.tv_replace_end = Utils.findRequiredViewAsType(source, R.id.tv_replace_end, "field 'tv_replace_end'", TextView.class);
    target.tv_replace_time = Utils.findRequiredViewAsType(source, R.id.tv_replace_time, "field 'tv_replace_time'", TextView.class);
    target.tv_replace_amount = Utils.findRequiredViewAsType(source, R.id.tv_replace_amount, "field 'tv_replace_amount'", TextView.class);
    target.ll_time_amount = Utils.findRequiredViewAsType(source, R.id.ll_time_amount, "field 'll_time_amount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding is cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_leveling_coupons_amount = null;
    target.tv_replace_start = null;
    target.tv_replace_end = null;
    target.tv_replace_time = null;
    target.tv_replace_amount = null;
    target.ll_time_amount = null;

    // Clearing target last is what marks the binding as released.
    this.target = null;
  }
}
