/*
 * Binds the list's recycler view and category title from source by resource id at construction,
 * and clears both on unbind, which may run only once.
 */
package com.quavedex.mutual.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

public class BeltGodListActivity_ViewBinding<T extends BeltGodListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BeltGodListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // recyclerView comes from id rv_store_god_list; a missing id or a view that is not a
    // ReRecyclerView throws here, naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_store_god_list, "field 'recyclerView'", ReRecyclerView.class);
    target.tv_title_category = Utils.findRequiredViewAsType(source, R.id.tv_title_category, "field 'tv_title_category'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.tv_title_category = null;

    this.target = null;
  }
}
