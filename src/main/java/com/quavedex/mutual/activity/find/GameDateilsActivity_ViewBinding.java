/*
 * Connects GameDateilsActivity's @BindView fields to views. The constructor looks up each id under
 * the given root view and assigns the cast view to the matching field, and unbind clears those
 * fields again. Each binding is meant to be unbound once, and the target field records whether
 * that has happened.
 */
package com.quavedex.mutual.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.quavedex.mutual.R;

public class GameDateilsActivity_ViewBinding<T extends GameDateilsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GameDateilsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the requested
    // class, and the quoted field name appears in that error. So the layout must contain every one
    // of these ids with the right view type.
    target.iv_game_details_pic = Utils.findRequiredViewAsType(source, R.id.iv_game_details_pic, "field 'iv_game_details_pic'", ImageView.class);
    target.iv_game_details_cover = Utils.findRequiredViewAsType(source, R.id.iv_game_details_cover, "field 'iv_game_details_cover'", ImageView.class);
    target.tv_game_detail_name = Utils.findRequiredViewAsType(source, R.id.tv_game_detail_name, "field 'tv_game_detail_name'", TextView.class);
    target.tv_game_detail_brochure = Utils.findRequiredViewAsType(source, R.id.tv_game_detail_brochure, "field 'tv_game_detail_brochure'", TextView.class);
    target.rb_game_details_star = Utils.findRequiredViewAsType(source, R.id.rb_game_details_star, "field 'rb_game_details_star'", RatingBar.class);
    target.ll_game_detail_icon = Utils.findRequiredViewAsType(source, R.id.ll_game_detail_icon, "field 'll_game_detail_icon'", LinearLayout.class);
    target.tv_game_detail_synopsis = Utils.findRequiredViewAsType(source, R.id.tv_game_detail_synopsis, "field 'tv_game_detail_synopsis'", TextView.class);
    target.iv_game_back = Utils.findRequiredViewAsType(source, R.id.iv_game_back, "field 'iv_game_back'", ImageView.class);
    target.tv_game_detail_title = Utils.findRequiredViewAsType(source, R.id.tv_game_detail_title, "field 'tv_game_detail_title'", TextView.class);
    target.rl_game_detail_head = Utils.findRequiredViewAsType(source, R.id.rl_game_detail_head, "field 'rl_game_detail_head'", RelativeLayout.class);
    target.tv_open = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tv_open'", TextView.class);
    target.game_round_flikerbar = Utils.findRequiredViewAsType(source, R.id.game_round_flikerbar, "field 'game_round_flikerbar'", FlikerProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references means the activity no longer holds the view hierarchy through
    // these fields; any later read of them sees null.
    target.iv_game_details_pic = null;
    target.iv_game_details_cover = null;
    target.tv_game_detail_name = null;
    target.tv_game_detail_brochure = null;
    target.rb_game_details_star = null;
    target.ll_game_detail_icon = null;
    target.tv_game_detail_synopsis = null;
    target.iv_game_back = null;
    target.tv_game_detail_title = null;
    target.rl_game_detail_head = null;
    target.tv_open = null;
    target.game_round_flikerbar = null;

    // Marks this binding as cleared, which the check at the top of unbind relies on.
    this.target = null;
  }
}
