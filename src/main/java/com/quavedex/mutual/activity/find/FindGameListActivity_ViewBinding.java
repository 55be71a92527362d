/*
 * Binds the activity's rv_find_game_list field to its view on construction and clears it on
 * unbind. A second unbind throws because the target is set to null after the first.
 */
package com.quavedex.mutual.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

/**
 * Provides unbinding from fields and methods in a target
 *
 * @param <T> Target of the unbinder.
 */
public class FindGameListActivity_ViewBinding<T extends FindGameListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FindGameListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Finds R.id.rv_find_game_list in source as a ReRecyclerView and assigns it; the message names
    // the field.
    target.rv_find_game_list = Utils.findRequiredViewAsType(source, R.id.rv_find_game_list, "field 'rv_find_game_list'", ReRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so calling unbind again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_find_game_list = null;

    this.target = null;
  }
}
