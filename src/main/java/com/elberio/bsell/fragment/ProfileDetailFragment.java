/*
 * Fills a profile details tab from one User and, when that user is the logged-in one, offers email
 * verification and a password change form. The fragment is on the bus only between onResume and
 * onPause, so profile and account answers are handled only while it is resumed. Verify email and
 * change password share one answer event, so changingPw records which request was sent last and
 * decides how the reply is worded. Each button is disabled while its request is out, and both are
 * enabled again on any answer.
 */
package com.elberio.bsell.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.ProfileActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.User;
import com.elberio.bsell.api.model.response.Result;
import com.elberio.bsell.event.AccountResultEvent;
import com.elberio.bsell.event.LoginUserEvent;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.util.Date;

/**
 * Details tab of a profile. It shows the user of its host ProfileActivity, and again whenever the
 * host's profile answer comes. On the own profile it offers verify email and change password.
 */
public class ProfileDetailFragment extends Fragment implements View.OnClickListener {

    TextView tvShopInfo, tvCity, tvPhone, tvEmail, tvMemberSince, tvVerifiedEmail, tvVerifiedPhone,
            tvFacebook, tvGoogle;
    View llOwnProfile, bnVerifyEmail, bnChangePw;
    EditText etCurrentPw, etNewPw, etConfirmNewPw;

    User user;
    /**
     * False means the last request sent was verify email.
     */
    boolean changingPw = false;

    public static Fragment newInstance() {
        return new ProfileDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvShopInfo = view.findViewById(R.id.tvShopInfo);
        tvCity = view.findViewById(R.id.tvCity);
        tvPhone = view.findViewById(R.id.tvPhone);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvMemberSince = view.findViewById(R.id.tvMemberSince);
        tvVerifiedEmail = view.findViewById(R.id.tvVerifiedEmail);
        tvVerifiedPhone = view.findViewById(R.id.tvVerifiedPhone);
        tvFacebook = view.findViewById(R.id.tvFacebook);
        tvGoogle = view.findViewById(R.id.tvGoogle);
        llOwnProfile = view.findViewById(R.id.llOwnProfile);
        bnVerifyEmail = view.findViewById(R.id.bnVerifyEmail);
        bnChangePw = view.findViewById(R.id.bnChangePw);
        etCurrentPw = view.findViewById(R.id.etCurrentPw);
        etNewPw = view.findViewById(R.id.etNewPw);
        etConfirmNewPw = view.findViewById(R.id.etConfirmNewPw);
        bnVerifyEmail.setOnClickListener(this);
        bnChangePw.setOnClickListener(this);

        // Outside ProfileActivity, user stays null and bindUser shows nothing until a profile
        // event arrives.
        if (getActivity() instanceof ProfileActivity) {
            user = ((ProfileActivity) getActivity()).getProfileUser();
        }
        bindUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        ElberioBsApplication.getBus().register(this);
    }

    @Override
    public void onPause() {
        ElberioBsApplication.getBus().unregister(this);
        super.onPause();
    }

    void bindUser() {
        // Returns early until there is both a user and a view to fill.
        if (user == null || getView() == null) return;

        tvShopInfo.setText(user.shopInfo);
        tvCity.setText(user.getCityName());
        tvPhone.setText(user.phone);
        tvEmail.setText(user.email);
        Date joined = AppHelper.getInstance().parseDate(user.createdAt);
        // If the date cannot be parsed, the raw createdAt text is shown instead.
        tvMemberSince.setText(joined != null ? DateFormat.getDateInstance().format(joined) : user.createdAt);
        tvVerifiedEmail.setText(user.isVerified() ? R.string.yes_title : R.string.no_title);
        tvVerifiedPhone.setText(user.isVerifiedPhone() ? R.string.yes_title : R.string.no_title);
        tvFacebook.setText(user.hasFacebookAccount() ? R.string.yes_title : R.string.no_title);
        tvGoogle.setText(user.hasGoogleAccount() ? R.string.yes_title : R.string.no_title);

        User currentUser = AppPreferences.getInstance(getActivity()).getUser();
        // Own profile needs three things: logged in, a stored user, and the same id as the shown
        // user.
        boolean ownProfile = AppPreferences.getInstance(getActivity()).isLoggedIn() && currentUser != null
                && currentUser.id.equals(user.id);
        llOwnProfile.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
        // Verify is offered only on the own profile, when the email is unverified and not empty.
        bnVerifyEmail.setVisibility(ownProfile && !user.isVerified() && !TextUtils.isEmpty(user.email)
                ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == bnVerifyEmail) {
            changingPw = false;
            bnVerifyEmail.setEnabled(false);
            UserService.getInstance().verifyEmail();
        } else {
            changePassword();
        }
    }

    /**
     * Checks run in order and stop at the first failure.
     */
    void changePassword() {
        // Fields are trimmed, so spaces alone count as empty and surrounding spaces are not sent.
        String currentPw = etCurrentPw.getText().toString().trim();
        String newPw = etNewPw.getText().toString().trim();
        String confirmNewPw = etConfirmNewPw.getText().toString().trim();

        if (TextUtils.isEmpty(currentPw)) {
            showFieldError(etCurrentPw, R.string.error_password_required);
        } else if (TextUtils.isEmpty(newPw)) {
            showFieldError(etNewPw, R.string.error_new_pw_required);
        } else if (newPw.length() < 6) {
            showFieldError(etNewPw, R.string.error_password_length);
        } else if (TextUtils.isEmpty(confirmNewPw)) {
            showFieldError(etConfirmNewPw, R.string.error_new_confirm_pw_required);
        } else if (!newPw.equals(confirmNewPw)) {
            showFieldError(etConfirmNewPw, R.string.error_confirm_not_match);
        } else {
            changingPw = true;
            bnChangePw.setEnabled(false);
            UserService.getInstance().updatePassword(currentPw, newPw, confirmNewPw);
        }
    }

    /**
     * Focus moves first, so the error shows on the field now in focus.
     */
    void showFieldError(EditText et, int error) {
        et.requestFocus();
        et.setError(getString(error));
    }

    @Subscribe
    public void onProfile(LoginUserEvent event) {
        // Failed or unsuccessful answers are ignored, and the shown user stays.
        if (event.isSuccessful() && event.getBody().isSuccess) {
            user = event.getBody().user;
            bindUser();
        }
    }

    /**
     * Verify email and change password both answer here; the server's message is shown.
     */
    @Subscribe
    public void onAccountResult(AccountResultEvent event) {
        // Both buttons are enabled again whichever request this answers.
        bnVerifyEmail.setEnabled(true);
        bnChangePw.setEnabled(true);
        if (!event.isSuccessful()) {
            AppHelper.getInstance().showToast(getActivity(), event.getErrorMessage());
            return;
        }
        Result result = event.getBody();
        String message = result.message;
        // Example: with changingPw true, a successful answer with an empty message clears the
        // three fields and shows the change password success text. A failed verify answer with an
        // empty message shows the generic error.
        if (changingPw) {
            if (result.isSuccess) {
                etCurrentPw.setText("");
                etNewPw.setText("");
                etConfirmNewPw.setText("");
            }
            if (TextUtils.isEmpty(message)) {
                message = getString(result.isSuccess ? R.string.message_change_password_success
                        : R.string.message_change_password_fail);
            }
        } else if (TextUtils.isEmpty(message)) {
            message = getString(result.isSuccess ? R.string.msg_verify_email_sent : R.string.error_something_wrong);
        }
        AppHelper.getInstance().showToast(getActivity(), message);
    }
}
