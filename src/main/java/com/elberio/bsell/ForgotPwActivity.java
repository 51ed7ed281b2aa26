package com.elberio.bsell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.widget.EditText;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.response.RecoverPhonePwResult;
import com.elberio.bsell.event.ForgotPasswordEvent;
import com.elberio.bsell.event.RecoverPhonePwEvent;
import com.elberio.bsell.utils.AppHelper;
import com.squareup.otto.Subscribe;

/**
 * Forgotten password: by email the server sends a reset message; by phone the number is verified
 * with Account Kit and ResetPhonePwActivity sets the new password.
 */
public class ForgotPwActivity extends BaseActivity {

  EditText etEmail;
  ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgot_password);
    setupToolbar(findViewById(R.id.toolbar), true);
    etEmail = findViewById(R.id.etEmail);
    findViewById(R.id.bnSubmit).setOnClickListener(v -> sendEmail());
    findViewById(R.id.tvPhoneReset).setOnClickListener(v -> verifyPhone());

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.pls_wait));
    progressDialog.setCanceledOnTouchOutside(false);
    trackScreen("ForgotPwActivity");
  }

  void sendEmail() {
    String email = etEmail.getText().toString().trim();
    if (TextUtils.isEmpty(email)) {
      showFieldError(etEmail, getString(R.string.error_email_required));
    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      showFieldError(etEmail, getString(R.string.error_email_invalid));
    } else {
      progressDialog.show();
      UserService.getInstance().forgotPassword(email);
    }
  }

  @Subscribe
  public void onForgotPasswordEvent(ForgotPasswordEvent event) {
    progressDialog.dismiss();
    if (!event.isSuccessful()) {
      showMessage(event.getErrorMessage());
    } else {
      showMessageDialog(getString(event.getBody().isSuccess ? R.string.dialog_info_title
          : R.string.dialog_error_title), event.getBody().message);
    }
  }

  void verifyPhone() {
    Intent intent = new Intent(this, AccountKitActivity.class);
    AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
        new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
            AccountKitActivity.ResponseType.CODE);
    configurationBuilder.setDefaultCountryCode("MM");
    intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
    startActivityForResult(intent, 1031);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1031 && data != null) {
      AccountKitLoginResult result = data.getParcelableExtra("account_kit_log_in_result");
      if (result.getError() != null) {
        showMessageDialog(getString(R.string.dialog_error_title),
            result.getError().getErrorType().getMessage());
      } else if (result.getAuthorizationCode() != null) {
        progressDialog.show();
        UserService.getInstance().recoverPhonePassword(result.getAuthorizationCode());
      } else if (!result.wasCancelled()) {
        showMessageDialog(getString(R.string.dialog_error_title),
            getString(R.string.error_phone_verification));
      }
    } else if (requestCode == 1032 && resultCode == RESULT_OK) {
      // The password is reset; the login screen below takes the new one.
      finish();
    }
  }

  @Subscribe
  public void onRecoverPhonePwEvent(RecoverPhonePwEvent event) {
    progressDialog.dismiss();
    if (!event.isSuccessful()) {
      showMessage(event.getErrorMessage());
      return;
    }
    RecoverPhonePwResult result = event.getBody();
    if (result.isSuccess) {
      startActivityForResult(AppHelper.getInstance()
          .resetPhonePasswordIntent(this, result.phone, result.token), 1032);
    } else {
      showMessageDialog(getString(R.string.dialog_error_title), result.message);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
