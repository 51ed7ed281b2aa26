/*
 * Binds SignUpFragment's annotated fields to views in an inflated layout and wires its click
 * handlers, then undoes both in unbind(). The constructor looks up each id in source through
 * ButterKnife's Utils, which throws when a required view is missing or has the wrong type. It
 * assigns the views to the fragment's fields and keeps every clicked view in its own field so that
 * unbind() can later remove the listener. unbind() may run only once: it drops the target
 * reference, nulls every bound field on the fragment, and detaches and releases each stored
 * listener view.
 */
package com.elberio.bsell.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.R;
import com.elberio.bsell.control.ElberioCircleImageView;
import com.elberio.bsell.control.ElberioTextInputLayout;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value marks the bindings as already
   * cleared.
   */
  private SignUpFragment target;

  /**
   * Each of these holds a view that received a click listener and is kept only so that unbind()
   * can detach it.
   */
  private View etCityView;
  private View ivProfileView;
  private View tvShopInfoSectionView;
  private View llFbLoginView;
  private View llGoogleLoginView;
  private View ivCityDDView;
  private View tvCancelView;
  private View bnSignUpView;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // Views with no click handler are found and cast in a single call.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", TextInputEditText.class);
    target.etFullname = Utils.findRequiredViewAsType(source, R.id.etFullname, "field 'etFullname'", TextInputEditText.class);
    target.etShopinfo = Utils.findRequiredViewAsType(source, R.id.etShopinfo, "field 'etShopinfo'", TextInputEditText.class);
    target.etShopname = Utils.findRequiredViewAsType(source, R.id.etShopname, "field 'etShopname'", TextInputEditText.class);
    // etCity is both a bound field and a click target, so it is looked up once, cast into the
    // field and kept in etCityView for the listener.
    view = Utils.findRequiredView(source, R.id.etCity, "field 'etCity' and method 'chooseCity'");
    target.etCity = Utils.castView(view, R.id.etCity, "field 'etCity'", TextInputEditText.class);
    etCityView = view;
    // DebouncingOnClickListener drops rapid repeat clicks and forwards the accepted ones to
    // doClick, which calls the fragment's chooseCity().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivProfile, "field 'ivProfile' and method 'chooseProfile'");
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", ElberioCircleImageView.class);
    ivProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseProfile();
      }
    });
    target.ivFbSignUp = Utils.findRequiredViewAsType(source, R.id.ivFbSignUp, "field 'ivFbSignUp'", AppCompatImageView.class);
    target.ivGoogleSignUp = Utils.findRequiredViewAsType(source, R.id.ivGoogleSignUp, "field 'ivGoogleSignUp'", AppCompatImageView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tilFullname = Utils.findRequiredViewAsType(source, R.id.tilFullname, "field 'tilFullname'", ElberioTextInputLayout.class);
    target.tilPassword = Utils.findRequiredViewAsType(source, R.id.tilPassword, "field 'tilPassword'", ElberioTextInputLayout.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.tilPhone, "field 'tilPhone'", ElberioTextInputLayout.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", ElberioTextInputLayout.class);
    target.tilShopname = Utils.findRequiredViewAsType(source, R.id.tilShopname, "field 'tilShopname'", ElberioTextInputLayout.class);
    target.tilShopinfo = Utils.findRequiredViewAsType(source, R.id.tilShopinfo, "field 'tilShopinfo'", ElberioTextInputLayout.class);
    target.tilCity = Utils.findRequiredViewAsType(source, R.id.tilCity, "field 'tilCity'", ElberioTextInputLayout.class);
    target.spCountryCode = Utils.findRequiredViewAsType(source, R.id.spCountryCode, "field 'spCountryCode'", AppCompatSpinner.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phoneView, "field 'phoneView'", LinearLayout.class);
    target.requiredViewContainer = Utils.findRequiredViewAsType(source, R.id.requiredViewContainer, "field 'requiredViewContainer'", LinearLayout.class);
    target.optionalViewContainer = Utils.findRequiredViewAsType(source, R.id.optionalViewContainer, "field 'optionalViewContainer'", LinearLayout.class);
    target.rgRegistrationType = Utils.findRequiredViewAsType(source, R.id.rgRegistrationType, "field 'rgRegistrationType'", RadioGroup.class);
    // shopInfoContainer is declared as a plain View, so no cast is needed.
    target.shopInfoContainer = Utils.findRequiredView(source, R.id.shopInfoContainer, "field 'shopInfoContainer'");
    // A method-only binding like this one needs the view only for its listener, so no fragment
    // field is set.
    view = Utils.findRequiredView(source, R.id.tvShopInfoSection, "method 'toggleShopInfoSection'");
    tvShopInfoSectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleShopInfoSection();
      }
    });
    view = Utils.findRequiredView(source, R.id.llFbLogin, "method 'fbLogin'");
    llFbLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fbLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.llGoogleLogin, "method 'googleLogin'");
    llGoogleLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.googleLogin();
      }
    });
    // ivCityDD routes to the same chooseCity() as etCity, so tapping either the field or the
    // dropdown icon opens the city dialog.
    view = Utils.findRequiredView(source, R.id.ivCityDD, "method 'chooseCity'");
    ivCityDDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'cancelLogin'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // cancelLogin and signUp take the clicked view as a parameter, so p0 is passed through;
        // the other handlers take no argument.
        target.cancelLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bnSignUp, "method 'signUp'");
    bnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind() call throws here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to the old views so that they no longer outlive the
    // destroyed view.
    target.etEmail = null;
    target.etPassword = null;
    target.etPhone = null;
    target.etFullname = null;
    target.etShopinfo = null;
    target.etShopname = null;
    target.etCity = null;
    target.ivProfile = null;
    target.ivFbSignUp = null;
    target.ivGoogleSignUp = null;
    target.pbLoading = null;
    target.tilFullname = null;
    target.tilPassword = null;
    target.tilPhone = null;
    target.tilEmail = null;
    target.tilShopname = null;
    target.tilShopinfo = null;
    target.tilCity = null;
    target.spCountryCode = null;
    target.phoneView = null;
    target.requiredViewContainer = null;
    target.optionalViewContainer = null;
    target.rgRegistrationType = null;
    target.shopInfoContainer = null;

    // Listeners are removed before the references are dropped, so the old views stop calling back
    // into the fragment.
    etCityView.setOnClickListener(null);
    etCityView = null;
    ivProfileView.setOnClickListener(null);
    ivProfileView = null;
    tvShopInfoSectionView.setOnClickListener(null);
    tvShopInfoSectionView = null;
    llFbLoginView.setOnClickListener(null);
    llFbLoginView = null;
    llGoogleLoginView.setOnClickListener(null);
    llGoogleLoginView = null;
    ivCityDDView.setOnClickListener(null);
    ivCityDDView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    bnSignUpView.setOnClickListener(null);
    bnSignUpView = null;
  }
}
