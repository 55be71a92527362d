/*
 * Binds two views of a ShopIndexFragment. The constructor finds iv_shop_scan and tv_game in the
 * source view and assigns them to the target's fields, failing if either is missing or of the
 * wrong type. unbind clears those fields and the target.
 */
package com.quavedex.mutual.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class ShopIndexFragment_ViewBinding<T extends ShopIndexFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopIndexFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_shop_scan = Utils.findRequiredViewAsType(source, R.id.iv_shop_scan, "field 'iv_shop_scan'", ImageView.class);
    target.tv_game = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'tv_game'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_shop_scan = null;
    target.tv_game = null;

    this.target = null;
  }
}
