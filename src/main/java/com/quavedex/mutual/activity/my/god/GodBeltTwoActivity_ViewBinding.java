/*
 * Pulls four views of the carry rank step out of source by resource id at construction and nulls
 * them again on unbind, holding the target only in between.
 */
package com.quavedex.mutual.activity.my.god;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

/**
 * Binds the BindView fields of GodBeltTwoActivity (the carry rank step) from a source view.
 * unbind releases them.
 */
public class GodBeltTwoActivity_ViewBinding<T extends GodBeltTwoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GodBeltTwoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view is not the requested
    // class, and the description string names the failing field.
    target.iv_god_rank_capture = Utils.findRequiredViewAsType(source, R.id.iv_god_rank_capture, "field 'iv_god_rank_capture'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    target.tv_capture_level = Utils.findRequiredViewAsType(source, R.id.tv_capture_level, "field 'tv_capture_level'", TextView.class);
    target.tv_auth_stop_two = Utils.findRequiredViewAsType(source, R.id.tv_auth_stop_two, "field 'tv_auth_stop_two'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_god_rank_capture = null;
    target.next = null;
    target.tv_capture_level = null;
    target.tv_auth_stop_two = null;

    this.target = null;
  }
}
