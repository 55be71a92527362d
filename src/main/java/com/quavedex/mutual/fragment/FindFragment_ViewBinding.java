/*
 * Connects FindFragment to its inflated layout. The constructor looks up each required view by id,
 * casts it into the fragment's matching field, and attaches debounced click listeners to the three
 * "more" links that forward to onClickSecurity. unbind reverses this by clearing the fields and
 * the listeners, and a second call throws IllegalStateException.
 */
package com.quavedex.mutual.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131690096;

  private View view2131690099;

  private View view2131690102;

  @UiThread
  public FindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout. The
    // text names the field and the method, so the message points at what needs the view.
    view = Utils.findRequiredView(source, R.id.tv_hot_more, "field 'tv_hot_more' and method 'onClickSecurity'");
    target.tv_hot_more = Utils.castView(view, R.id.tv_hot_more, "field 'tv_hot_more'", TextView.class);
    view2131690096 = view;
    // DebouncingOnClickListener lets a rapid repeat click through only after the previous one has
    // been handled, so a quick double tap on a link starts the list screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_more, "field 'tv_new_more' and method 'onClickSecurity'");
    target.tv_new_more = Utils.castView(view, R.id.tv_new_more, "field 'tv_new_more'", TextView.class);
    view2131690099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_j_more, "field 'tv_j_more' and method 'onClickSecurity'");
    target.tv_j_more = Utils.castView(view, R.id.tv_j_more, "field 'tv_j_more'", TextView.class);
    view2131690102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecurity(p0);
      }
    });
    // The layouts and grids get no listeners; they are only looked up, type-checked and assigned.
    target.hotgame = Utils.findRequiredViewAsType(source, R.id.hotgame, "field 'hotgame'", LinearLayout.class);
    target.newgame = Utils.findRequiredViewAsType(source, R.id.newgame, "field 'newgame'", LinearLayout.class);
    target.jgame = Utils.findRequiredViewAsType(source, R.id.jgame, "field 'jgame'", LinearLayout.class);
    target.rv_fragment_hot = Utils.findRequiredViewAsType(source, R.id.rv_fragment_hot, "field 'rv_fragment_hot'", ReRecyclerView.class);
    target.rv_fragment_new = Utils.findRequiredViewAsType(source, R.id.rv_fragment_new, "field 'rv_fragment_new'", ReRecyclerView.class);
    target.rv_fragment_jj = Utils.findRequiredViewAsType(source, R.id.rv_fragment_jj, "field 'rv_fragment_jj'", ReRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_hot_more = null;
    target.tv_new_more = null;
    target.tv_j_more = null;
    target.hotgame = null;
    target.newgame = null;
    target.jgame = null;
    target.rv_fragment_hot = null;
    target.rv_fragment_new = null;
    target.rv_fragment_jj = null;

    // The listeners are removed so the views no longer reach back to the fragment through them.
    view2131690096.setOnClickListener(null);
    view2131690096 = null;
    view2131690099.setOnClickListener(null);
    view2131690099 = null;
    view2131690102.setOnClickListener(null);
    view2131690102 = null;

    // target is cleared last, so a repeated unbind hits the check at the top.
    this.target = null;
  }
}
