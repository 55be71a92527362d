/*
 * Attaches the grab-order message list, a ReRecyclerView found by R.id.recyclerView, to
 * GrabOrderMessageActivity.recyclerView, and detaches it in unbind.
 */
package com.quavedex.mutual.activity.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

/**
 * Binds the message list onto the activity's field. A missing view or a wrong type throws at bind
 * time.
 */
public class GrabOrderMessageActivity_ViewBinding<T extends GrabOrderMessageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GrabOrderMessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", ReRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled by the first unbind, so a second call throws; each binding can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;

        // Clearing target drops the reference to the activity and marks the binding as used.
        this.target = null;
    }
}
