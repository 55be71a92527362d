/*
 * Binds IamGodActivity's eight annotated view fields from a source view and clears them again. The
 * constructor looks up each id in the source and casts the view to the field's type; unbind sets
 * the same fields to null and drops the target.
 */
package com.quavedex.mutual.activity.my.god;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class IamGodActivity_ViewBinding<T extends IamGodActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; it becomes null after unbind.
   */
  protected T target;

  @UiThread
  public IamGodActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // message names the field.
    target.cb_iam_status = Utils.findRequiredViewAsType(source, R.id.cb_iam_status, "field 'cb_iam_status'", TextView.class);
    target.iv_iam_sex = Utils.findRequiredViewAsType(source, R.id.iv_iam_sex, "field 'iv_iam_sex'", ImageView.class);
    target.iv_iam_head = Utils.findRequiredViewAsType(source, R.id.iv_iam_head, "field 'iv_iam_head'", ImageView.class);
    target.tv_iam_name = Utils.findRequiredViewAsType(source, R.id.tv_iam_name, "field 'tv_iam_name'", TextView.class);
    target.ll_god_set = Utils.findRequiredViewAsType(source, R.id.ll_god_set, "field 'll_god_set'", LinearLayout.class);
    target.tv_fs_protocol = Utils.findRequiredViewAsType(source, R.id.tv_fs_protocol, "field 'tv_fs_protocol'", TextView.class);
    target.tv_god_status = Utils.findRequiredViewAsType(source, R.id.tv_god_status, "field 'tv_god_status'", TextView.class);
    target.tv_belt_status = Utils.findRequiredViewAsType(source, R.id.tv_belt_status, "field 'tv_belt_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_iam_status = null;
    target.iv_iam_sex = null;
    target.iv_iam_head = null;
    target.tv_iam_name = null;
    target.ll_god_set = null;
    target.tv_fs_protocol = null;
    target.tv_god_status = null;
    target.tv_belt_status = null;

    this.target = null;
  }
}
