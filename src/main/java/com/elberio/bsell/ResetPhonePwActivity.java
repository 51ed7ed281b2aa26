/*
 * Sets a new password for a phone account. A reset token and a phone number arrive as intent
 * extras, changePassword validates the two typed fields and sends all four values to UserService,
 * and onChangePwEvent handles the reply from the bus. The caller gets RESULT_OK only when the
 * server reports success, and RESULT_CANCELED on cancel. The token and number are saved and
 * restored across recreation.
 */
package com.elberio.bsell;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.event.AccountResultEvent;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.request.ResetPhonePasswordParam;
import com.elberio.bsell.control.ElberioTextInputLayout;
import com.squareup.otto.Subscribe;

public class ResetPhonePwActivity extends BaseActivity {

  @BindView(R.id.etNewPw)
  TextInputEditText etNewPw;
  @BindView(R.id.etNewConfirmPw)
  TextInputEditText etConfirmNewPw;
  @BindView(R.id.tilNewPw)
  ElberioTextInputLayout tilNewPw;
  @BindView(R.id.tilNewConfirmPw)
  ElberioTextInputLayout tilNewConfirmPw;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  ProgressDialog progressDialog;
  /**
   * Both come from the intent and are null if the caller left them out, in which case
   * changePassword does nothing.
   */
  String resetToken;
  String phoneNumber;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reset_password);
    ButterKnife.bind(this);
    setupToolbar(toolbar, true);
    Intent intent = getIntent();
    resetToken = intent.getStringExtra("extra.PPPP_HHHH");
    phoneNumber = intent.getStringExtra("extra.TTTT_KKKK");
    tilNewPw.setupTypeface();
    tilNewConfirmPw.setupTypeface();

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.pls_wait));
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    trackScreen("ResetPwActivity");
  }

  @OnClick(R.id.tvCancel)
  public void cancel() {
    finishWithResult(false);
  }

  /**
   * Sets the result before finishing so the caller receives it with the returning activity.
   */
  private void finishWithResult(boolean success) {
    setResult(success ? RESULT_OK : RESULT_CANCELED);
    finish();
  }

  @OnClick(R.id.bnSubmit)
  public void changePassword() {
    String newPw = etNewPw.getText().toString().trim();
    String confirmNewPw = etConfirmNewPw.getText().toString().trim();

    // With either extra missing, the tap is ignored without any message.
    if (phoneNumber == null || resetToken == null) return;
    // Checks run in order and stop at the first failure, each marking the offending field. For
    // example, "  abc12 " trims to five characters and fails the length check, while "abc123" and
    // "abc124" pass it and fail only on the mismatch.
    if (TextUtils.isEmpty(newPw)) {
      showFieldError(etNewPw, getString(R.string.error_new_pw_required));
      return;
    }

    if (newPw.length() < 6) {
      showFieldError(etNewPw, getString(R.string.error_password_length));
      return;
    }

    if (TextUtils.isEmpty(confirmNewPw)) {
      showFieldError(etConfirmNewPw, getString(R.string.error_new_confirm_pw_required));
      return;
    }

    if (!newPw.equals(confirmNewPw)) {
      showFieldError(etConfirmNewPw, getString(R.string.error_confirm_not_match));
      return;
    }
    // Validation passed; the dialog stays up until onChangePwEvent dismisses it.
    progressDialog.show();
    UserService.getInstance().resetPhonePassword(new ResetPhonePasswordParam(phoneNumber, resetToken, newPw,
        confirmNewPw));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_item_add, menu);
    menu.findItem(R.id.action_post_item).setTitle(R.string.submit);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_post_item) {
      changePassword();
      return true;
    } else if (id == android.R.id.home) {
      // Home finishes without setResult, so the caller gets the default RESULT_CANCELED.
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Subscribe
  public void onChangePwEvent(AccountResultEvent event) {
    if (!isFinishing() && progressDialog != null) progressDialog.dismiss();
    if (!event.isSuccessful()) {
      showMessage(event.getErrorMessage());
      return;
    }
    // A reply that reports failure keeps the screen open for another try; only success finishes
    // with RESULT_OK.
    if (event.getBody().isSuccess) {
      showMessage(getString(R.string.message_change_password_success));
      finishWithResult(true);
    } else {
      showMessageDialog(getString(R.string.dialog_error_title), getString(R.string.message_change_password_fail));
    }
  }

  /**
   * Puts the error on the field itself and moves focus there, so the user lands on the input to
   * correct.
   */
  @Override
  void showFieldError(EditText etField, String errorMsg) {
    etField.setError(errorMsg);
    etField.requestFocus();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    resetToken = savedInstanceState.getString("extra.PPPP_HHHH");
    phoneNumber = savedInstanceState.getString("extra.TTTT_KKKK");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The values are written before calling super, and onRestoreInstanceState reads them back
    // under the same keys used for the intent extras.
    outState.putString("extra.PPPP_HHHH", resetToken);
    outState.putString("extra.TTTT_KKKK", phoneNumber);
    super.onSaveInstanceState(outState);
  }
}
