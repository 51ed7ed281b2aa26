/*
 * Connects a ReportItemActivity to its layout. The constructor fills the activity's five view
 * fields and hooks the cancel and submit controls to the methods of the same names. unbind
 * reverses this once, clearing the fields and removing both listeners; a second call throws
 * IllegalStateException.
 */
package com.elberio.bsell;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.control.ElberioTextInputLayout;

public class ReportItemActivity_ViewBinding implements Unbinder {
  private ReportItemActivity target;

  /**
   * Held only so unbind can remove the listeners; these two controls have no fields in the
   * activity.
   */
  private View cancelView;

  private View submitView;

  public ReportItemActivity_ViewBinding(final ReportItemActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is absent or the view is of another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.spReason = Utils.findRequiredViewAsType(source, R.id.spReason, "field 'spReason'", Spinner.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.etReasonDetail = Utils.findRequiredViewAsType(source, R.id.etReasonDetail, "field 'etReasonDetail'", TextInputEditText.class);
    target.tilReasonDetail = Utils.findRequiredViewAsType(source, R.id.tilReasonDetail, "field 'tilReasonDetail'", ElberioTextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnSubmit, "method 'submit'");
    submitView = view;
    // Repeat taps that arrive before the main thread next runs are dropped by the debouncing
    // listener, so a fast double tap on Submit calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    ReportItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are nulled.
    this.target = null;

    target.toolbar = null;
    target.spReason = null;
    target.tvMessage = null;
    target.etReasonDetail = null;
    target.tilReasonDetail = null;

    // Removing the listeners also releases their references to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
