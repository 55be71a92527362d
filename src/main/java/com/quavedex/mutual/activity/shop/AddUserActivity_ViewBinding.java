/*
 * Butter Knife binding for AddUserActivity. The constructor looks up five views in the source view
 * and assigns them to the activity's fields; unbind nulls those fields and drops the target.
 */
package com.quavedex.mutual.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

public class AddUserActivity_ViewBinding<T extends AddUserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddUserActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, throws with the field
    // name in the message.
    target.et_add_roleName = Utils.findRequiredViewAsType(source, R.id.et_add_roleName, "field 'et_add_roleName'", EditText.class);
    target.et_add_account = Utils.findRequiredViewAsType(source, R.id.et_add_account, "field 'et_add_account'", EditText.class);
    target.tv_add_sub = Utils.findRequiredViewAsType(source, R.id.tv_add_sub, "field 'tv_add_sub'", TextView.class);
    target.et_add_gameserver = Utils.findRequiredViewAsType(source, R.id.et_add_gameserver, "field 'et_add_gameserver'", EditText.class);
    target.tv_add_inscription = Utils.findRequiredViewAsType(source, R.id.tv_add_inscription, "field 'tv_add_inscription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_add_roleName = null;
    target.et_add_account = null;
    target.tv_add_sub = null;
    target.et_add_gameserver = null;
    target.tv_add_inscription = null;

    this.target = null;
  }
}
