/*
 * Attaches four share-screen views to ShareActivity fields when constructed: the list, the share
 * text, the invitation image and the invitation text. unbind sets them all back to null. Each
 * lookup is required, so a missing id or a view of another type throws while binding.
 */
package com.quavedex.mutual.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order, so the first one that fails throws and leaves the fields after it
    // unassigned.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_share_content = Utils.findRequiredViewAsType(source, R.id.tv_share_content, "field 'tv_share_content'", TextView.class);
    target.iv_share_invitation = Utils.findRequiredViewAsType(source, R.id.iv_share_invitation, "field 'iv_share_invitation'", ImageView.class);
    target.tv_invitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'tv_invitation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.tv_share_content = null;
    target.iv_share_invitation = null;
    target.tv_invitation = null;

    this.target = null;
  }
}
