/*
 * Looks up five views of the deposit step, a submit button and four texts, in source by resource
 * id, assigns them to the target, and nulls all five on unbind.
 */
package com.quavedex.mutual.activity.my.god;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

/**
 * Binds the BindView fields of GodCertificationStepThreeActivity (the deposit step) from a source view.
 * unbind releases them.
 */
public class GodCertificationStepThreeActivity_ViewBinding<T extends GodCertificationStepThreeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GodCertificationStepThreeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not the stated class,
    // naming the field via the description string.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.protocol = Utils.findRequiredViewAsType(source, R.id.protocol, "field 'protocol'", TextView.class);
    target.tv_bzj = Utils.findRequiredViewAsType(source, R.id.tv_bzj, "field 'tv_bzj'", TextView.class);
    target.tv_payableForegift = Utils.findRequiredViewAsType(source, R.id.tv_payableForegift, "field 'tv_payableForegift'", TextView.class);
    target.tv_pay_balance = Utils.findRequiredViewAsType(source, R.id.tv_pay_balance, "field 'tv_pay_balance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.submit = null;
    target.protocol = null;
    target.tv_bzj = null;
    target.tv_payableForegift = null;
    target.tv_pay_balance = null;

    this.target = null;
  }
}
