package com.quavedex.mutual.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

/**
 * Binds the recycler view field of the screen to the view in the inflated layout.
 */
public class MyOrderActivity_ViewBinding<T extends MyOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no recyclerView of that type.
    target.reRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'reRecyclerView'", ReRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reRecyclerView = null;

    // Drops the screen reference so the view tree can be released and a repeat unbind is
    // detected.
    this.target = null;
  }
}
