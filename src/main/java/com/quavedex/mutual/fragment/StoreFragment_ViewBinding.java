/*
 * Binds the recycler view and store_view of StoreFragment to views in the inflated layout. unbind
 * nulls both fields and then target, so it may run only once.
 */
package com.quavedex.mutual.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

public class StoreFragment_ViewBinding<T extends StoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ReRecyclerView.class);
    // The type is plain View, so any view with this id passes the lookup; a missing id still
    // throws.
    target.store_view = Utils.findRequiredViewAsType(source, R.id.store_view, "field 'store_view'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.store_view = null;

    // Clearing target last lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
