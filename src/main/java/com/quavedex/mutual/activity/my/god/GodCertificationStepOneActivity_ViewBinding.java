/*
 * Fetches six views of the real-name step (two input boxes, an image, a button and two texts) from
 * source by resource id at construction, and clears every one on unbind.
 */
package com.quavedex.mutual.activity.my.god;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

/**
 * Binds the BindView fields of GodCertificationStepOneActivity (the real-name step) from a source view.
 * unbind releases them.
 */
public class GodCertificationStepOneActivity_ViewBinding<T extends GodCertificationStepOneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GodCertificationStepOneActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws immediately, with the description string
    // naming the field, so a layout edit breaks at binding time rather than on first use.
    target.et_real_name = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'et_real_name'", EditText.class);
    target.et_real_idCard = Utils.findRequiredViewAsType(source, R.id.et_real_idCard, "field 'et_real_idCard'", EditText.class);
    target.iv_god_certi_authen = Utils.findRequiredViewAsType(source, R.id.iv_god_certi_authen, "field 'iv_god_certi_authen'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    target.tv_auth_big = Utils.findRequiredViewAsType(source, R.id.tv_auth_big, "field 'tv_auth_big'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only a first unbind finds target set; a repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_real_name = null;
    target.et_real_idCard = null;
    target.iv_god_certi_authen = null;
    target.next = null;
    target.tv_auth_big = null;
    target.tv_tip = null;

    // Dropping the reference ends this binding's hold on the activity.
    this.target = null;
  }
}
