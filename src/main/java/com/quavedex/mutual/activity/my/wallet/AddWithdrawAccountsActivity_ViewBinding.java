/*
 * Connects the three annotated views of AddWithdrawAccountsActivity to its layout and releases
 * them again. The constructor looks up each id in the given root view and casts it, failing with
 * the quoted field name if a view is absent. unbind nulls the fields and can run only once.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class AddWithdrawAccountsActivity_ViewBinding<T extends AddWithdrawAccountsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddWithdrawAccountsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.et_witahdraw_account = Utils.findRequiredViewAsType(source, R.id.et_witahdraw_account, "field 'et_witahdraw_account'", EditText.class);
    target.tv_witahdraw_affirm = Utils.findRequiredViewAsType(source, R.id.tv_witahdraw_affirm, "field 'tv_witahdraw_affirm'", TextView.class);
    target.tv_witahdraw_name = Utils.findRequiredViewAsType(source, R.id.tv_witahdraw_name, "field 'tv_witahdraw_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_witahdraw_account = null;
    target.tv_witahdraw_affirm = null;
    target.tv_witahdraw_name = null;

    this.target = null;
  }
}
