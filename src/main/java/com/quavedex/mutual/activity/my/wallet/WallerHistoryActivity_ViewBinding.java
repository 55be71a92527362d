/*
 * Takes the history list from source by id recyclerView, hands it to the target, and clears it on
 * unbind; unbind works only once.
 */
package com.quavedex.mutual.activity.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

/**
 * Binds the list view of the screen.
 */
public class WallerHistoryActivity_ViewBinding<T extends WallerHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WallerHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The view must exist under recyclerView and be a ReRecyclerView, else this throws naming the
    // field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ReRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
