/*
 * Binds six views of the certification result screen (four text views, an icon and two buttons)
 * into the target activity's fields when it is constructed, and nulls them again on unbind. Each
 * lookup uses findRequiredViewAsType, which raises an error naming the field if the id is absent
 * or the view has another class.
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

public class GodCertificationResultActivity_ViewBinding<T extends GodCertificationResultActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind, so a second unbind finds null and
   * throws instead of clearing twice.
   */
  protected T target;

  @UiThread
  public GodCertificationResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.result_desT = Utils.findRequiredViewAsType(source, R.id.result_des, "field 'result_desT'", TextView.class);
    target.fail_reasonT = Utils.findRequiredViewAsType(source, R.id.fail_reason, "field 'fail_reasonT'", TextView.class);
    target.result_titleT = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'result_titleT'", TextView.class);
    target.icon_resultI = Utils.findRequiredViewAsType(source, R.id.icon_result, "field 'icon_resultI'", ImageView.class);
    target.btn_leftT = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_leftT'", TextView.class);
    target.btn_rightT = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_rightT'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the field clearing work on one reference before
    // this.target is dropped.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.result_desT = null;
    target.fail_reasonT = null;
    target.result_titleT = null;
    target.icon_resultI = null;
    target.btn_leftT = null;
    target.btn_rightT = null;

    this.target = null;
  }
}
