/*
 * Runs the login screen for email or phone plus password, with buttons that hand off to Facebook
 * or Google sign-in, password reset, sign-up or cancel. The login button checks the fields and,
 * when they pass, shows progress and sends the credentials through UserService; the answer arrives
 * later as a LoginEvent on the Otto bus. A successful answer stores the user in AppPreferences
 * before finishLogin runs.
 */
package com.elberio.bsell.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.ForgotPwActivity;
import com.elberio.bsell.LoginActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.request.LoginUserParam;
import com.elberio.bsell.api.model.response.LoginUser;
import com.elberio.bsell.event.LoginEvent;
import com.elberio.bsell.control.ElberioTextInputLayout;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.squareup.otto.Subscribe;

public class LoginFragment extends BaseLoginFragment {

    @BindView(R.id.tilEmail)
    ElberioTextInputLayout tilEmail;

    @BindView(R.id.tilPassword)
    ElberioTextInputLayout tilPassword;

    @BindView(R.id.etEmail)
    TextInputEditText etEmail;

    @BindView(R.id.etPassword)
    TextInputEditText etPassword;

    @BindView(R.id.bnLogin)
    Button bnLogin;

    /**
     * nextAction and tag go through the arguments and are copied into the base class fields in
     * onCreate.
     */
    public static LoginFragment newInstance(int nextAction, String tag) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putInt("com.acmebs.previous_activity", nextAction);
        args.putString("com.acmebs.item", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Bound here, so the views are ready for the typeface setup and the showcase below.
        ButterKnife.bind(this, view);

        tilEmail.setupTypeface();
        tilPassword.setupTypeface();

        String showcaseDismiss = getString(R.string.showcase_dismiss);

        // The showcase is keyed by this class's simple name and walks through the Facebook, Google
        // and login buttons in that order.
        AppHelper.getInstance().createShowcase(getActivity(), getClass().getSimpleName())
                .addSequenceItem(view.findViewById(R.id.ivFbLogin), getString(R.string.showcase_fb_login), showcaseDismiss)
                .addSequenceItem(view.findViewById(R.id.ivGoogleLogin), getString(R.string.showcase_google_login), showcaseDismiss)
                .addSequenceItem(bnLogin, getString(R.string.showcase_login_btn), showcaseDismiss)
                .start();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing nextAction falls back to 0; tag stays null if none was given.
        nextAction = args.getInt("com.acmebs.previous_activity", 0);
        tag = args.getString("com.acmebs.item");
    }

    @OnClick(R.id.tvCancel)
    public void cancelLogin(View view) {
        getActivity().finish();
    }

    @OnClick(R.id.tvForgotPw)
    public void forgotPw(View view) {
        startActivity(new Intent(getActivity(), ForgotPwActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any progress still showing when the view goes away, for instance if the user
        // leaves before the login answer arrives.
        hideProgress();
    }

    /**
     * The host must be a LoginActivity; the cast in this handler fails otherwise.
     */
    @OnClick(R.id.tvRegister)
    public void register() {
        ((LoginActivity) getActivity()).showSignUpTab();
    }

    @OnClick(R.id.llFbLogin)
    public void fbLogin() {
        startFacebookLogin();
    }

    @OnClick(R.id.llGoogleLogin)
    public void googleLogin() {
        startGoogleSignIn();
    }

    @OnClick(R.id.bnLogin)
    public void login(View view) {
        String usernameText = etEmail.getText().toString().trim();
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String passwordText = etPassword.getText().toString().trim();

        // Only the first failing check shows an error. Example: user "abcd" is 4 characters after
        // trimming, so it gets the invalid message and the password is not checked.
        if (TextUtils.isEmpty(usernameText)) {
            showFieldError(etEmail, getString(R.string.error_email_or_phone_required));
        } else if (usernameText.length() < 5) {
            showFieldError(etEmail, getString(R.string.error_invalid_email_phone));
        } else if (TextUtils.isEmpty(passwordText)) {
            showFieldError(etPassword, getString(R.string.error_password_required));
        } else {
            showProgress();
            UserService.getInstance().login(
                    new LoginUserParam(usernameText, passwordText)
            );
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Progress is hidden first, for success and failure alike.
        hideProgress();
        if (event.isSuccessful()) {
            LoginUser loginUser = event.getBody();
            if (loginUser.isSuccess) {
                AppPreferences.getInstance(getActivity()).setUser(loginUser.user);
                finishLogin();
            } else {
                // The server refused the login; its own message is shown in an alert.
                AppHelper.getInstance().showAlertDialog(getString(R.string.dialog_error_title),
                        loginUser.message, getFragmentManager());
            }
        } else {
            // The call itself failed, so a toast shows the transport error instead.
            AppHelper.getInstance().showToast(getActivity(), event.getErrorMessage());
        }
    }

}
