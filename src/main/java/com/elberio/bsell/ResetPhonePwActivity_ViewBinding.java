/*
 * Connects a ResetPhonePwActivity to its layout. The constructor fills the toolbar, both password
 * fields and their layouts, and routes Submit to changePassword and Cancel to cancel. unbind
 * clears those fields and listeners once; a second call throws IllegalStateException.
 */
package com.elberio.bsell;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.control.ElberioTextInputLayout;

public class ResetPhonePwActivity_ViewBinding implements Unbinder {
  private ResetPhonePwActivity target;

  /**
   * Kept only for unbind; the activity has no fields for these two controls.
   */
  private View submitView;

  private View cancelView;

  public ResetPhonePwActivity_ViewBinding(final ResetPhonePwActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etNewPw = Utils.findRequiredViewAsType(source, R.id.etNewPw, "field 'etNewPw'", TextInputEditText.class);
    // The field is etConfirmNewPw while the layout id is etNewConfirmPw. The lookup uses the id,
    // so only the id must match the layout.
    target.etConfirmNewPw = Utils.findRequiredViewAsType(source, R.id.etNewConfirmPw, "field 'etConfirmNewPw'", TextInputEditText.class);
    target.tilNewPw = Utils.findRequiredViewAsType(source, R.id.tilNewPw, "field 'tilNewPw'", ElberioTextInputLayout.class);
    target.tilNewConfirmPw = Utils.findRequiredViewAsType(source, R.id.tilNewConfirmPw, "field 'tilNewConfirmPw'", ElberioTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.bnSubmit, "method 'changePassword'");
    submitView = view;
    // Repeat taps that arrive before the main thread next runs are dropped, so a fast double tap
    // sends one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPhonePwActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etNewPw = null;
    target.etConfirmNewPw = null;
    target.tilNewPw = null;
    target.tilNewConfirmPw = null;

    // The listeners are removed through the views kept here, which also releases their hold on the
    // activity.
    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
