/*
 * Binds the fragment's reRecyclerView field to the recycler_view view of its inflated layout, and
 * on unbind clears that field and drops the fragment reference.
 */
package com.quavedex.mutual.fragment.god;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

public class MyOrderFragment_ViewBinding<T extends MyOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception when the layout lacks recycler_view or it is not a ReRecyclerView.
    target.reRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'reRecyclerView'", ReRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reRecyclerView = null;

    // With the target gone, a second unbind call throws.
    this.target = null;
  }
}
