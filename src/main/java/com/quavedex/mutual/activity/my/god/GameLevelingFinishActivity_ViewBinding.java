/*
 * ButterKnife binding that finds the activity's start image, submit text view and end image in the
 * given root view and assigns them to its fields; unbind clears those fields and drops the held
 * activity.
 */
package com.quavedex.mutual.activity.my.god;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class GameLevelingFinishActivity_ViewBinding<T extends GameLevelingFinishActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GameLevelingFinishActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type. The
    // quoted field name is used in that error message.
    target.iv_game_start = Utils.findRequiredViewAsType(source, R.id.iv_game_start, "field 'iv_game_start'", ImageView.class);
    target.tv_game_leveling_sub = Utils.findRequiredViewAsType(source, R.id.tv_game_leveling_sub, "field 'tv_game_leveling_sub'", TextView.class);
    target.iv_game_end = Utils.findRequiredViewAsType(source, R.id.iv_game_end, "field 'iv_game_end'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null at the end of this method, a second unbind fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_game_start = null;
    target.tv_game_leveling_sub = null;
    target.iv_game_end = null;

    this.target = null;
  }
}
