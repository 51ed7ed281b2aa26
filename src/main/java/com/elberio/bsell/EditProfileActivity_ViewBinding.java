/*
 * Connects EditProfileActivity's annotated fields and click methods to the views of an inflated
 * layout. The constructor looks up each view by id, checks its type, and stores it in the
 * activity's field. For six clickable views it also installs a debouncing listener that calls the
 * matching activity method, and both etCity and ivCityDD call chooseCity. unbind reverses all of
 * this by nulling every field and listener, and it may be called once.
 */
package com.elberio.bsell;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.control.ElberioCircleImageView;
import com.elberio.bsell.control.ElberioTextInputLayout;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private EditProfileActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View viewBack;

  private View viewCity;

  private View viewProfile;

  private View viewCityDropDown;

  private View viewEditPhone;

  private View viewUpdate;

  /**
   * Each findRequired call fails if the id is missing from source, and the quoted text names the
   * field or method in that failure.
   */
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener, or only a listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlLoading = Utils.findRequiredView(source, R.id.rlLoading, "field 'rlLoading'");
    view = Utils.findRequiredView(source, R.id.ivProfile, "field 'ivProfile' and method 'chooseProfile'");
    // castView checks that the view found is an ElberioCircleImageView before it is assigned.
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", ElberioCircleImageView.class);
    viewProfile = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseProfile();
      }
    });
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", TextInputEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.etCity, "field 'etCity' and method 'chooseCity'");
    target.etCity = Utils.castView(view, R.id.etCity, "field 'etCity'", TextInputEditText.class);
    viewCity = view;
    // Tapping the city field opens the city list instead of editing the text.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCity();
      }
    });
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.etShopName, "field 'etShopName'", TextInputEditText.class);
    target.etShopInfo = Utils.findRequiredViewAsType(source, R.id.etShopInfo, "field 'etShopInfo'", TextInputEditText.class);
    // The etMobile field is bound to the view with id etPhone.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etMobile'", TextInputEditText.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.mainContent = Utils.findRequiredView(source, R.id.mainContent, "field 'mainContent'");
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.pbLoadingProfile = Utils.findRequiredViewAsType(source, R.id.pbLoadingProfile, "field 'pbLoadingProfile'", ProgressBar.class);
    target.tilFullName = Utils.findRequiredViewAsType(source, R.id.tilFullName, "field 'tilFullName'", ElberioTextInputLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", ElberioTextInputLayout.class);
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.tilCity, "field 'tilCity'", ElberioTextInputLayout.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.tilPhone, "field 'tilPhone'", ElberioTextInputLayout.class);
    target.tilShopName = Utils.findRequiredViewAsType(source, R.id.tilShopName, "field 'tilShopName'", ElberioTextInputLayout.class);
    target.tilShopInfo = Utils.findRequiredViewAsType(source, R.id.tilShopInfo, "field 'tilShopInfo'", ElberioTextInputLayout.class);
    // The remaining four views get only a click listener, with no activity field.
    view = Utils.findRequiredView(source, R.id.ivEditPhNum, "method 'editPhoneNumber'");
    viewEditPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCityDD, "method 'chooseCity'");
    viewCityDropDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnBack, "method 'cancel'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnUpdate, "method 'update'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.update();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above.
    this.target = null;

    target.toolbar = null;
    target.rlLoading = null;
    target.ivProfile = null;
    target.etFullName = null;
    target.etEmail = null;
    target.etCity = null;
    target.etShopName = null;
    target.etShopInfo = null;
    target.etMobile = null;
    target.pbLoading = null;
    target.mainContent = null;
    target.tvMessage = null;
    target.pbLoadingProfile = null;
    target.tilFullName = null;
    target.tilEmail = null;
    target.tilCity = null;
    target.tilPhone = null;
    target.tilShopName = null;
    target.tilShopInfo = null;

    // Removing the listeners stops the views from holding references that call back into the
    // activity.
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewCity.setOnClickListener(null);
    viewCity = null;
    viewEditPhone.setOnClickListener(null);
    viewEditPhone = null;
    viewCityDropDown.setOnClickListener(null);
    viewCityDropDown = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
