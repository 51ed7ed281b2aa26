/*
 * Signs a user in through Google or Facebook and exchanges the social profile for an app login.
 * startGoogleSignIn launches an activity whose result returns through onActivityResult to
 * handleSignInResult. startFacebookLogin registers a callback on callbackManager, which
 * onActivityResult also feeds, and its Graph request builds the same SocialLoginUserParam. Both
 * paths meet in submitSocialLogin, which calls UserService, stores the returned user in
 * AppPreferences and ends in finishLogin, driven by nextAction. onCreate must run first, since it
 * creates callbackManager and progressDialog, and the fragment is on the event bus from onStart to
 * onStop.
 */
package com.elberio.bsell.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.elberio.bsell.ItemAddActivity;
import com.elberio.bsell.LoginActivity;
import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.R;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.request.SocialLoginUserParam;
import com.elberio.bsell.api.model.response.LoginUser;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Base Fragment that contains basic log in functions
 */
public abstract class BaseLoginFragment extends Fragment {
    /**
     * Created in onCreate and passed both to LoginManager.registerCallback and, for every
     * non-Google result, to onActivityResult, so Facebook's login result reaches the callback
     * registered in startFacebookLogin.
     */
    CallbackManager callbackManager;
    String tag;
    int nextAction; // 1, 2, 3 -> finish with result OK, 4 -> open ItemAddActivity

    /**
     * Built once in onCreate against the host activity; showProgress and hideProgress reuse this
     * one instance for both login paths.
     */
    ProgressDialog progressDialog = null;

    /**
     * When result.isSuccess() is true, the Google account fills a login param with isFb false. Otherwise
     * the login error dialog is shown.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.e("LoginFragment", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("LoginFragment", "Display Name :" + acct.getDisplayName() + "-> EMail : " +
                    acct.getEmail() + "-> ID : " + acct.getId() + "\n");
            // isFb false marks the param as Google; the Facebook path sets it true, and both send
            // the same shape to socialLogin.
            SocialLoginUserParam param = new SocialLoginUserParam();
            param.isFb = false;
            param.socialId = acct.getId();
            param.name = acct.getDisplayName();
            param.email = acct.getEmail();
            // A photo URL is optional: when the account has none, or reading it throws, profileUrl
            // stays null and the login still goes ahead.
            try {
                if (acct.getPhotoUrl() != null)
                    param.profileUrl = acct.getPhotoUrl().toString();
                else
                    param.profileUrl = null;
            } catch (Exception e) {
                param.profileUrl = null;
            }
            submitSocialLogin(param);
        } else {
            showLoginError();
        }
    }

    /**
     * Progress is hidden in both callbacks. Only a LoginUser with isSuccess stores the user and
     * finishes. An unreadable response or a failed call shows the login error.
     */
    private void submitSocialLogin(SocialLoginUserParam param) {
        // Shown before the request is queued; enqueue delivers onResponse or onFailure later, and
        // each one hides the dialog first.
        showProgress();
        UserService.getInstance().getApi().socialLogin(param)
                .enqueue(new Callback<LoginUser>() {
                    @Override
                    public void onResponse(Call<LoginUser> call,
                                  Response<LoginUser> response) {
                        hideProgress();
                        try {
                            // Retrofit's body() is null for an unsuccessful HTTP status, so
                            // reading isSuccess throws and the catch turns that into the login
                            // error dialog.
                            LoginUser loginUser = response.body();
                            if (loginUser.isSuccess) {
                                // The user is saved before finishLogin runs, because finishLogin
                                // finishes the host activity.
                                AppPreferences.getInstance(getActivity())
                                        .setUser(loginUser.user);
                                finishLogin();
                            }
                        } catch (Exception e) {
                            showLoginError();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginUser> call,
                                  Throwable t) {
                        hideProgress();
                        showLoginError();
                    }
                });
    }

    private void showLoginError() {
        // Shared by every failure path: a failed Google result, an unreadable or failed
        // socialLogin call, and a Facebook error.
        AppHelper.getInstance().showAlertDialog(
                getString(R.string.dialog_error_title),
                getString(R.string.error_login), getFragmentManager());
    }

    protected void showProgress() {
        // progressDialog is assigned in onCreate, so calling this earlier throws
        // NullPointerException. Back can dismiss it, but a tap outside cannot.
        progressDialog.setMessage(getString(R.string.pls_wait));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 is the request code startGoogleSignIn passes to startActivityForResult, so only
        // that result is read as a Google sign-in; every other code goes to callbackManager, which
        // is how Facebook's login reports back.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi
                    .getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any login can start; onActivityResult and startFacebookLogin use it
        // without a null check.
        callbackManager = CallbackManager.Factory.create();
        progressDialog = new ProgressDialog(getActivity());
    }

    protected void showFieldError(EditText et, String error) {
        et.requestFocus();
        et.setError(error);
    }

    protected void startGoogleSignIn() {
        // The host returned by getActivity() must be a LoginActivity, or this cast throws
        // ClassCastException.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(
                ((LoginActivity) getActivity()).buildGoogleApiClient());
        startActivityForResult(signInIntent, 9001);
    }

    protected void finishLogin() {
        // nextAction 1, 2 or 3 sets RESULT_OK for the caller, 4 starts ItemAddActivity, and any
        // other value does neither; every case then finishes the host activity. Example: with
        // nextAction 4, ItemAddActivity is started and the login activity is finished right after.
        switch (nextAction) {
            case 1:
            case 2:
            case 3:
                getActivity().setResult(Activity.RESULT_OK);
                break;
            case 4:
                startActivity(new Intent(getActivity(), ItemAddActivity.class));
                break;
            default:
                break;
        }
        getActivity().finish();
    }

    protected void hideProgress() {
        // Both getActivity() and the dialog are checked because network callbacks call this without knowing
        // the fragment's state.
        if (getActivity() != null && progressDialog != null && progressDialog
                .isShowing()) {
            progressDialog.cancel();
        }
    }

    protected void startFacebookLogin() {
        // The callback is registered on each call, before logInWithReadPermissions starts the
        // login; the result arrives later through onActivityResult and callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult
                                          result) {
                        // The access token from the login is used for a Graph "me" request, whose
                        // JSON answer is mapped into SocialLoginUserParam.
                        GraphRequest request = GraphRequest.newMeRequest(
                                result.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject
                                                          object,
                                                  GraphResponse response) {
                                        try {
                                            SocialLoginUserParam param = new SocialLoginUserParam();
                                            // id and email are read with getString, which throws
                                            // when a key is absent; the outer catch then ends the
                                            // callback with nothing submitted, while a missing
                                            // name falls back to an empty string.
                                            param.socialId = object.getString("id");
                                            param.email = object.getString("email");
                                            param.name = object.optString("name", "");
                                            param.isFb = true;
                                            try {
                                                // The picture URL sits at picture.data.url; any
                                                // missing level throws and the inner catch leaves
                                                // profileUrl null without abandoning the login.
                                                if (object.get("picture") != null) {
                                                    param.profileUrl = object
                                                            .getJSONObject("picture")
                                                            .getJSONObject("data")
                                                            .getString("url");
                                                } else {
                                                    param.profileUrl = null;
                                                }
                                            } catch (Exception e) {
                                                param.profileUrl = null;
                                            }
                                            submitSocialLogin(param);

                                        } catch (Exception e) {
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // This fields list decides what the Graph answer contains;
                        // picture.type(large) asks for the large image whose URL is read above.
                        parameters.putString("fields", "id,name,email,gender," +
                                "picture" +
                                ".type(large)");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        showLoginError();
                    }
                });
        // public_profile and email are the read permissions requested, matching the id, name and
        // email read from the Graph answer.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList
                ("public_profile", "email"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // This registration is paired with the unregister call in onStop().
        ElberioBsApplication.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ElberioBsApplication.getBus().unregister(this);
    }
}
