/*
 * Binds the six annotated view fields of CommmentActivity to views found under a given root view,
 * and unbind nulls them again so the activity stops holding those views.
 */
package com.quavedex.mutual.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class CommmentActivity_ViewBinding<T extends CommmentActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws IllegalStateException naming the field from its description string when
   * source lacks the id or the view has another type; fields set before the failure stay set.
   */
  @UiThread
  public CommmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_order_comment = Utils.findRequiredViewAsType(source, R.id.iv_order_comment, "field 'iv_order_comment'", ImageView.class);
    target.ratingStart = Utils.findRequiredViewAsType(source, R.id.ratingStart, "field 'ratingStart'", RatingBar.class);
    target.btn_comment_sub = Utils.findRequiredViewAsType(source, R.id.btn_comment_sub, "field 'btn_comment_sub'", Button.class);
    target.et_comment_content = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'et_comment_content'", EditText.class);
    target.tv_user_nickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tv_user_nickname'", TextView.class);
    target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_order_comment = null;
    target.ratingStart = null;
    target.btn_comment_sub = null;
    target.et_comment_content = null;
    target.tv_user_nickname = null;
    target.iv_user_head = null;
  }
}
