/*
 * Resolves three views from source by id at construction and assigns them to the target; unbind
 * nulls them and the target reference, and throws if called again.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.quavedex.mutual.utils.MoneyEditText;

/**
 * Binds the account, amount and balance views of the withdraw screen.
 */
public class WithdrawActivity_ViewBinding<T extends WithdrawActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_witahdraw_account = Utils.findRequiredViewAsType(source, R.id.tv_witahdraw_account, "field 'tv_witahdraw_account'", TextView.class);
    // The amount field is cast to the project's MoneyEditText, so the layout must declare that
    // class under this id or the lookup throws.
    target.et_witahdraw_amount = Utils.findRequiredViewAsType(source, R.id.et_witahdraw_amount, "field 'et_witahdraw_amount'", MoneyEditText.class);
    target.tv_withdraw_balance = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_balance, "field 'tv_withdraw_balance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_witahdraw_account = null;
    target.et_witahdraw_amount = null;
    target.tv_withdraw_balance = null;

    // Clearing the reference last is what lets the null check catch a repeat call.
    this.target = null;
  }
}
