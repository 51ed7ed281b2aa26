/*
 * Wires LoginFragment's views and click handlers: five fields are looked up from the inflated
 * layout, and six views get click listeners that call the matching fragment methods, with the
 * login button serving as both a field and a click target. Each clicked view is kept in a private
 * field so unbind can detach its listener. unbind nulls the fragment's fields, removes every
 * listener and throws if called a second time.
 */
package com.elberio.bsell.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.R;
import com.elberio.bsell.control.ElberioTextInputLayout;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", ElberioTextInputLayout.class);
        target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", ElberioTextInputLayout.class);
        View view;
        // One lookup serves both the bnLogin field and the login click, and its error text names
        // both, so a missing id reports everything that needed it.
        target.bnLogin = Utils.castView(view = Utils.findRequiredView(source, R.id.bnLogin, "field 'bnLogin' and method 'login'"), R.id.bnLogin, "field 'bnLogin'", Button.class);
        loginView = view;
        // DebouncingOnClickListener drops taps on any such listener until a posted task re-enables
        // them, so a quick double tap sends one login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login(view);
            }
        });

        // fbLogin, googleLogin and register take no view, so the clicked view is not passed on to
        // them.
        fbLoginView = Utils.findRequiredView(source, R.id.llFbLogin, "method 'fbLogin'");
        fbLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.fbLogin();
            }
        });

        googleLoginView = Utils.findRequiredView(source, R.id.llGoogleLogin, "method 'googleLogin'");
        googleLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.googleLogin();
            }
        });

        cancelView = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancelLogin'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.cancelLogin(view1);
            }
        });

        forgotPwView = Utils.findRequiredView(source, R.id.tvForgotPw, "method 'forgotPw'");
        forgotPwView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.forgotPw(view1);
            }
        });

        registerView = Utils.findRequiredView(source, R.id.tvRegister, "method 'register'");
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view1) {
                target.register();
            }
        });
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second call fails the check above.
        this.target = null;

        target.etEmail = null;
        target.etPassword = null;
        target.tilEmail = null;
        target.tilPassword = null;
        target.bnLogin = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call into the unbound fragment.
        loginView.setOnClickListener(null);
        loginView = null;

        fbLoginView.setOnClickListener(null);
        fbLoginView = null;

        googleLoginView.setOnClickListener(null);
        googleLoginView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        forgotPwView.setOnClickListener(null);
        forgotPwView = null;

        registerView.setOnClickListener(null);
        registerView = null;
    }

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View loginView;
    private View fbLoginView;
    private View googleLoginView;
    private View cancelView;
    private View forgotPwView;
    private View registerView;
}
