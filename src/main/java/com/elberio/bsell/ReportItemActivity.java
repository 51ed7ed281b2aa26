/*
 * Lets the user report one item. onCreate reads the item id from the launching intent and fills
 * the reason spinner, submit checks the choice and hands the report to ItemService, and the reply
 * comes back through the bus subscriber onReportItem. The progress dialog is shown in submit and
 * dismissed when that reply arrives. The item id is saved and restored across recreation under the
 * same key the intent uses.
 */
package com.elberio.bsell;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.event.SubmitResultEvent;
import com.elberio.bsell.api.ItemService;
import com.elberio.bsell.control.ElberioTextInputLayout;
import com.elberio.bsell.utils.AppHelper;
import com.squareup.otto.Subscribe;

/**
 * Screen for reporting an item. The user picks a reason, may add detail, and submits; the result
 * arrives on the bus as a SubmitResultEvent.
 */
public class ReportItemActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.spReason)
  Spinner spReason;
  @BindView(R.id.tvMessage)
  TextView tvMessage;
  @BindView(R.id.etReasonDetail)
  TextInputEditText etReasonDetail;
  @BindView(R.id.tilReasonDetail)
  ElberioTextInputLayout tilReasonDetail;

  /**
   * Set from the intent in onCreate, where a missing extra yields -1. It is an Integer but never
   * null after onCreate, which onSaveInstanceState relies on when it unboxes it.
   */
  Integer itemId;
  ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_item);
    ButterKnife.bind(this);
    setupToolbar(toolbar, true);
    itemId = getIntent().getIntExtra("com.elberio.bsell.EXTRA_ITEM_ID", -1);
    tilReasonDetail.setupTypeface();

    // Each reason string goes through the app's typeface helper before it enters the adapter.
    // Entry 0 acts as a placeholder, since submit refuses position 0.
    String[] reasons = getResources().getStringArray(R.array.report_reasons);
    SpannableString[] spannableReasons = new SpannableString[reasons.length];
    for (int i = 0; i < reasons.length; i++) {
      spannableReasons[i] = AppHelper.getInstance().applyTypeface(reasons[i]);
    }
    ArrayAdapter<SpannableString> adapter = new ArrayAdapter<>(this,
        android.R.layout.simple_spinner_dropdown_item, spannableReasons);
    spReason.setAdapter(adapter);
    spReason.setSelection(0);

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.pls_wait));
    // Back may dismiss the dialog but a tap outside may not. No cancel listener is set, so
    // dismissing it does nothing to the report already sent.
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);
    trackScreen("ReportItemActivity");
  }

  @OnClick(R.id.tvCancel)
  public void cancel() {
    finish();
  }

  @OnClick(R.id.bnSubmit)
  public void submit() {
    // For example, with the spinner still on its first entry, the user sees error_required_reason
    // and no request is made.
    if (spReason.getSelectedItemPosition() == 0) {
      showMessage(getString(R.string.error_required_reason));
      return;
    }
    progressDialog.show();
    // The reason sent is the displayed text of the chosen entry, taken from its toString, not its
    // position.
    String reason = spReason.getSelectedItem().toString();
    String detail = etReasonDetail.getText().toString().trim();
    ItemService.getInstance().reportItem(itemId, reason, detail);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Reuses the add-item menu and only retitles its post action, which onOptionsItemSelected
    // routes to submit.
    getMenuInflater().inflate(R.menu.menu_item_add, menu);
    menu.findItem(R.id.action_post_item).setTitle(R.string.submit);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_post_item) {
      submit();
      return true;
    } else if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Subscribe
  public void onReportItem(SubmitResultEvent event) {
    // The dismiss is skipped while the activity is finishing, when the dialog's window may already
    // be going away.
    if (!isFinishing() && progressDialog != null) progressDialog.dismiss();
    // A failed call shows only its error text. Otherwise the server's message is shown in a dialog
    // whatever the outcome, and the screen closes only when the body reports success.
    if (!event.isSuccessful()) {
      showMessage(event.getErrorMessage());
      return;
    }
    showMessageDialog(getString(R.string.dialog_info_title), event.getBody().message);
    if (event.getBody().isSuccess) cancel();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Overwrites the id read from the intent in onCreate with the saved copy.
    itemId = savedInstanceState.getInt("com.elberio.bsell.EXTRA_ITEM_ID");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("com.elberio.bsell.EXTRA_ITEM_ID", itemId);
  }
}
