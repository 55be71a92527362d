/*
 * Connects the eight annotated view fields of MyWalletActivity to views in its layout and releases
 * them again. The constructor finds each id in the source view and casts it to the field's type.
 * The quoted field name is used in the error when a view is missing or has another type. unbind
 * nulls every field and then the target, so the activity no longer reaches the views through these
 * fields.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyWalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_wallet_amount = Utils.findRequiredViewAsType(source, R.id.tv_wallet_amount, "field 'tv_wallet_amount'", TextView.class);
    target.tv_wallet_amount_frozen = Utils.findRequiredViewAsType(source, R.id.tv_wallet_amount_frozen, "field 'tv_wallet_amount_frozen'", TextView.class);
    // The field withdraw gets the ll_withdraw view, which initView also fetches with findViewById
    // to set its click listener.
    target.withdraw = Utils.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'withdraw'", LinearLayout.class);
    target.top_up = Utils.findRequiredViewAsType(source, R.id.top_up, "field 'top_up'", TextView.class);
    target.deposit_layout = Utils.findRequiredViewAsType(source, R.id.deposit_layout, "field 'deposit_layout'", LinearLayout.class);
    target.ll_wallet_coupon = Utils.findRequiredViewAsType(source, R.id.ll_wallet_coupon, "field 'll_wallet_coupon'", LinearLayout.class);
    target.ll_wallet_exchange_coupon = Utils.findRequiredViewAsType(source, R.id.ll_wallet_exchange_coupon, "field 'll_wallet_exchange_coupon'", LinearLayout.class);
    target.tv_wallet_date = Utils.findRequiredViewAsType(source, R.id.tv_wallet_date, "field 'tv_wallet_date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_wallet_amount = null;
    target.tv_wallet_amount_frozen = null;
    target.withdraw = null;
    target.top_up = null;
    target.deposit_layout = null;
    target.ll_wallet_coupon = null;
    target.ll_wallet_exchange_coupon = null;
    target.tv_wallet_date = null;

    // Cleared last, so the check above catches any repeated call.
    this.target = null;
  }
}
