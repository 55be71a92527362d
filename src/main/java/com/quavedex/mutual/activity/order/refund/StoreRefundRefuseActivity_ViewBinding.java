/*
 * Binds the four annotated views of StoreRefundRefuseActivity by their ids when it is constructed,
 * including ll_store_refund_refuse, which the activity hides. unbind sets all four fields back to
 * null and drops target. ButterKnife's findRequiredViewAsType throws if the layout lacks one of
 * these ids or the view found has another type.
 */
package com.quavedex.mutual.activity.order.refund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

import me.iwf.photopicker.widget.MultiPickResultView;

public class StoreRefundRefuseActivity_ViewBinding<T extends StoreRefundRefuseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StoreRefundRefuseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.multiPickResultView = Utils.findRequiredViewAsType(source, R.id.multiPickResultView, "field 'multiPickResultView'", MultiPickResultView.class);
    target.et_refund_refuse_content = Utils.findRequiredViewAsType(source, R.id.et_refund_refuse_content, "field 'et_refund_refuse_content'", EditText.class);
    target.tv_refuse_sub = Utils.findRequiredViewAsType(source, R.id.tv_refuse_sub, "field 'tv_refuse_sub'", TextView.class);
    target.ll_store_refund_refuse = Utils.findRequiredViewAsType(source, R.id.ll_store_refund_refuse, "field 'll_store_refund_refuse'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so any second call throws here rather
    // than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.multiPickResultView = null;
    target.et_refund_refuse_content = null;
    target.tv_refuse_sub = null;
    target.ll_store_refund_refuse = null;

    this.target = null;
  }
}
