/*
 * Attaches seven login-screen views to LoginActivity fields when constructed: the phone and
 * captcha inputs, the scroll container, the login button and three text views. unbind nulls the
 * same seven fields, so the activity stops holding the view tree after unbinding.
 */
package com.quavedex.mutual.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavedex.mutual.R;

/**
 * Binds the login form's views onto the activity's fields. A missing view or a wrong type throws
 * at bind time.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups run in order, so if one fails it throws and the fields after it stay unassigned.
        target.et_login_phone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'et_login_phone'", EditText.class);
        target.et_login_captcha = Utils.findRequiredViewAsType(source, R.id.et_login_captcha, "field 'et_login_captcha'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", Button.class);
        target.tv_login_protocol = Utils.findRequiredViewAsType(source, R.id.tv_login_protocol, "field 'tv_login_protocol'", TextView.class);
        target.tv_login_private = Utils.findRequiredViewAsType(source, R.id.tv_login_private, "field 'tv_login_private'", TextView.class);
        target.tv_login_obtain = Utils.findRequiredViewAsType(source, R.id.tv_login_obtain, "field 'tv_login_obtain'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are cleared in the same order they were bound. Any field added to the constructor
        // must also be nulled here.
        target.et_login_phone = null;
        target.et_login_captcha = null;
        target.scrollView = null;
        target.btn_login = null;
        target.tv_login_protocol = null;
        target.tv_login_private = null;
        target.tv_login_obtain = null;

        // Clearing target drops the reference to the activity and marks the binding as used.
        this.target = null;
    }
}
