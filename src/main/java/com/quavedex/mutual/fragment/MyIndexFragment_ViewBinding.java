/*
 * Binds tv_my_apply of MyIndexFragment to its TextView in the inflated layout. unbind clears that
 * field and then the target, so each binding can be unbound only once.
 */
package com.quavedex.mutual.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class MyIndexFragment_ViewBinding<T extends MyIndexFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyIndexFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a TextView.
    target.tv_my_apply = Utils.findRequiredViewAsType(source, R.id.tv_my_apply, "field 'tv_my_apply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_my_apply = null;

    this.target = null;
  }
}
