/*
 * Takes four views of the carry order-taking settings from source by resource id at construction
 * and nulls them on unbind, so the activity holds them only between these two calls.
 */
package com.quavedex.mutual.activity.my.god;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.flowlayout.TagFlowLayout;

/**
 * Binds the BindView fields of ReceiveBeltSettingActivity (the carry order-taking settings) from a source view.
 * unbind releases them.
 */
public class ReceiveBeltSettingActivity_ViewBinding<T extends ReceiveBeltSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReceiveBeltSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // mFlowLayout is found under the id fl_app_type, not an id named after the field; changing
    // that id in the layout makes this lookup throw.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_app_type, "field 'mFlowLayout'", TagFlowLayout.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_receive_level = Utils.findRequiredViewAsType(source, R.id.tv_receive_level, "field 'tv_receive_level'", TextView.class);
    target.tv_receive_date = Utils.findRequiredViewAsType(source, R.id.tv_receive_date, "field 'tv_receive_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; afterwards target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlowLayout = null;
    target.tv_status = null;
    target.tv_receive_level = null;
    target.tv_receive_date = null;

    this.target = null;
  }
}
