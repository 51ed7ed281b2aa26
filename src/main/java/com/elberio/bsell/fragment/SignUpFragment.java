/*
 * Runs a sign-up screen. signUp() checks the name, the email or phone, the password and the city
 * in a fixed order, then builds a RegisterUserParam. With a phone number it first sends the user
 * through Account Kit phone verification; without one it registers at once. The city list is
 * loaded once in onCreate() through CatalogRepository and shown in a dialog by chooseCity(), and
 * the choice comes back through the Otto @Subscribe method onChangeCityEvent(). Results with
 * request code 9898 are read as picked images and passed to the cropper, and an ImageItem event
 * later delivers the processed image. A RegisterEvent ends the flow: the returned user is saved
 * and finishLogin() is called. registerParam is the state shared by signUp(),
 * fetchAccountKitAccount() and registerUser().
 */
package com.elberio.bsell.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esafirm.imagepicker.model.Image;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.R;
import com.elberio.bsell.event.CitySelection;
import com.elberio.bsell.event.ImageItem;
import com.elberio.bsell.event.RegisterEvent;
import com.elberio.bsell.adapter.CityListAdapter;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.City;
import com.elberio.bsell.api.model.request.RegisterUserParam;
import com.elberio.bsell.api.model.response.LoginUser;
import com.elberio.bsell.control.ElberioCircleImageView;
import com.elberio.bsell.control.ElberioTextInputLayout;
import com.elberio.bsell.db.CatalogRepository;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Register Fragment to display registration UI with all client-side validations
 */
public class SignUpFragment extends BaseLoginFragment {

    @BindView(R.id.etEmail)
    TextInputEditText etEmail;

    @BindView(R.id.etPassword)
    TextInputEditText etPassword;

    @BindView(R.id.etPhone)
    TextInputEditText etPhone;

    @BindView(R.id.etFullname)
    TextInputEditText etFullname;

    @BindView(R.id.etShopinfo)
    TextInputEditText etShopinfo;

    @BindView(R.id.etShopname)
    TextInputEditText etShopname;

    @BindView(R.id.etCity)
    TextInputEditText etCity;

    @BindView(R.id.ivProfile)
    ElberioCircleImageView ivProfile;

    @BindView(R.id.ivFbSignUp)
    AppCompatImageView ivFbSignUp;

    @BindView(R.id.ivGoogleSignUp)
    AppCompatImageView ivGoogleSignUp;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    @BindView(R.id.tilFullname)
    ElberioTextInputLayout tilFullname;

    @BindView(R.id.tilPassword)
    ElberioTextInputLayout tilPassword;

    @BindView(R.id.tilPhone)
    ElberioTextInputLayout tilPhone;

    @BindView(R.id.tilEmail)
    ElberioTextInputLayout tilEmail;

    @BindView(R.id.tilShopname)
    ElberioTextInputLayout tilShopname;

    @BindView(R.id.tilShopinfo)
    ElberioTextInputLayout tilShopinfo;

    @BindView(R.id.tilCity)
    ElberioTextInputLayout tilCity;

    @BindView(R.id.spCountryCode)
    AppCompatSpinner spCountryCode;

    @BindView(R.id.phoneView)
    LinearLayout phoneView;

    @BindView(R.id.requiredViewContainer)
    LinearLayout requiredViewContainer;

    @BindView(R.id.optionalViewContainer)
    LinearLayout optionalViewContainer;


    @BindView(R.id.rgRegistrationType)
    RadioGroup rgRegistrationType;

    @BindView(R.id.shopInfoContainer)
    View shopInfoContainer;

    /**
     * Holds the city-list subscription; it is cleared in onDestroy() and again before each new load in
     * loadCities().
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Built by signUp() only after every check passes. fetchAccountKitAccount() writes the
     * verified phone and account id into it, and registerUser() sends nothing while it is still
     * null.
     */
    RegisterUserParam registerParam = null;
    /**
     * Null until loadCities() delivers a list; chooseCity() opens no dialog while it is null or
     * empty.
     */
    List<City> cities = null;
    /**
     * -1 means no city has been chosen, and signUp() rejects the form with a location error while
     * it stays -1.
     */
    Integer selectedCityId = -1;
    /**
     * Set true by onEditImageEvent() and copied into registerParam.isProfileImage.
     */
    boolean profileImageEdited = false;
    /**
     * Position of the chosen city in cities, used only to scroll the dialog list to it; -1 before
     * any pick.
     */
    int selectedCityIndex = -1;
    /**
     * Image data from the last ImageItem event, sent as registerParam.imageStr; null while no
     * image has been edited.
     */
    String profileImageString = null;
    /**
     * Builds the fragment with its arguments; onCreate() reads both keys back, defaulting the previous
     * activity to 0 when absent.
     */
    public static SignUpFragment newInstance(int previousActivity, String item) {

        SignUpFragment fragment = new SignUpFragment();

        // Pass the previous activity and item as arguments.
        Bundle args = new Bundle();
        args.putInt("com.naingbs.previous_activity", previousActivity);
        args.putString("com.naingbs.item", item);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onDestroy() {
        // Disposes pending subscriptions before super.onDestroy(), so a late city response cannot write
        // into this fragment.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Country code values from resources. signUp() reads the code at the spinner's selected
     * position, and onCreateView() selects the default code by its index in this list.
     */
    List<String> countryCodes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countryCodes = Arrays.asList(getResources().getStringArray(R.array.country_code_values));

        Bundle args = getArguments();

        // nextAction and tag are inherited from BaseLoginFragment.
        nextAction = args.getInt("com.naingbs.previous_activity", 0);
        tag = args.getString("com.naingbs.item");

        // Created once here; chooseCity() replaces its content every time it opens.
        cityDialog = new Dialog(getActivity());
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Started before the view exists. The result only assigns cities and touches no view.
        loadCities();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_register, container, false);

        // Binding must come before the lines below, which all use bound views.
        ButterKnife.bind(this, v);

        AppHelper.getInstance().loadProfileImageFromFragment(this, ivProfile);

        // Selects the spinner position whose value equals the default country code string.
        spCountryCode.setSelection(countryCodes.indexOf(getString(R.string.default_country_code)));

        tilFullname.setupTypeface();
        tilPassword.setupTypeface();
        tilPhone.setupTypeface();
        tilEmail.setupTypeface();
        tilShopinfo.setupTypeface();
        tilShopname.setupTypeface();
        tilCity.setupTypeface();

        // Moves the two contact fields between the required and optional containers when the
        // registration type changes. With rbEmail checked, tilEmail is required and phoneView
        // optional; any other choice swaps them.
        rgRegistrationType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean emailSelected = checkedId == R.id.rbEmail;

                LinearLayout firstView = emailSelected ? tilEmail : phoneView;
                LinearLayout secondView = emailSelected ? phoneView : tilEmail;

                // emailTextField always holds the required field's layout and phoneTextField the
                // optional one, whichever type is selected. Their hints are set to match that
                // role.
                ElberioTextInputLayout emailTextField = emailSelected ? tilEmail : tilPhone;
                ElberioTextInputLayout phoneTextField = !emailSelected ? tilEmail : tilPhone;

                emailTextField.setHint(getString(emailSelected ? R.string.register_email_address : R.string.hint_required_phone));
                phoneTextField.setHint(getString(emailSelected ? R.string.hint_phone : R.string.hint_optional_email_address));

                // Each view is removed from both containers before it is added, because addView
                // throws for a view that still has a parent. removeView does nothing when the view
                // is not a child.
                requiredViewContainer.removeView(secondView);
                optionalViewContainer.removeView(secondView);

                requiredViewContainer.removeView(firstView);
                optionalViewContainer.removeView(firstView);

                // Adding after removal places each view at the end of its container.
                requiredViewContainer.addView(firstView);
                optionalViewContainer.addView(secondView);

                // Both inputs are cleared on every switch, so text typed under the previous type
                // is neither validated nor sent.
                etPhone.setText("");
                etEmail.setText("");
            }
        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1011 is the request code signUp() uses for phone verification. Only a non-null getAccessToken(), with
        // no getError() and no wasCancelled(), goes on to fetch the account. Every other outcome shows an alert and
        // registers nothing.
        if (requestCode == 1011) {

            // Account Kit returns its outcome as a parcelable extra under this key.
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");

            String toastMessage;

            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
            } else if (loginResult.wasCancelled()) {
                toastMessage = getString(R.string.message_required_phone_verification);
            } else if (loginResult.getAccessToken() != null) {
                fetchAccountKitAccount();
                return;
            } else {
                toastMessage = getString(R.string.error_phone_verification);
            }

            AppHelper.getInstance().showAlertDialog(
                    getString(R.string.dialog_error_title), toastMessage,
                    getFragmentManager()
            );
        } else {

            // The remaining requests are handled only on RESULT_OK, so a cancelled picker or
            // cropper changes nothing.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }


            if (requestCode == 9898) {

                List<Image> selectedImages = com.esafirm.imagepicker.features.ImagePicker.getImages(data);

                // Only a single picked image goes on to cropping; zero or several images are
                // ignored.
                if (selectedImages.size() == 1) {
                    Uri selectedImageUri = Uri.fromFile(new File(selectedImages.get(0).getPath()));
                    // The cropper reports back to this fragment with
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE, which the next branch handles.
                    AppHelper.getInstance().cropImageBuilder(getContext(), selectedImageUri)
                            .start(getContext(), this);
                }

            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                loadProfileImage(result.getUri().getPath());
            }
        }
    }

    /**
     * Shows the progress bar in place of the avatar while the image service handles the file.
     * onEditImageEvent() reverses both visibilities when the ImageItem arrives.
     */
    void loadProfileImage(String imgUrl) {
        pbLoading.setVisibility(View.VISIBLE);
        ivProfile.setVisibility(View.GONE);

        AppHelper.getInstance().startImageService(getActivity(), imgUrl, 0);
    }

    @OnClick(R.id.tvCancel)
    public void cancelLogin(View v) {
        getActivity().finish();
    }

    @OnClick({R.id.etCity, R.id.ivCityDD})
    public void chooseCity() {
        // With no city list loaded yet, or an empty one, the tap does nothing.
        if (cities != null && cities.size() > 0) {

            // The layout is set again on each open, which rebuilds the dialog's views and their
            // listeners.
            cityDialog.setContentView(R.layout.dialog_category);
            cityDialog.findViewById(R.id.tvCancel).setOnClickListener(view -> cityDialog.dismiss());

            ((TextView) cityDialog.findViewById(R.id.tvCategoryTitle))
                    .setText(R.string.city_filter);

            ListView lvCategory = cityDialog.findViewById(R.id.lvCategory);

            // The adapter receives the current selectedCityId, and setSelection scrolls to
            // selectedCityIndex. A pick is handled by onChangeCityEvent(), which also dismisses
            // this dialog.
            lvCategory.setAdapter(
                    new CityListAdapter(getActivity(), cities, selectedCityId));
            lvCategory.setSelection(selectedCityIndex);

            cityDialog.show();
        }

    }

    public Dialog cityDialog;

    @OnClick(R.id.ivProfile)
    public void chooseProfile() {
        AppHelper.getInstance().openImagePickerFromFragment(this, 1);
    }

    @OnClick(R.id.llFbLogin)
    public void fbLogin() {
        startFacebookLogin();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideProgress();

    }

    @OnClick(R.id.tvShopInfoSection)
    public void toggleShopInfoSection() {

        // Each tap flips the shop section between visible and gone.
        shopInfoContainer.setVisibility(shopInfoContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The showcase starts only when the page becomes visible. It highlights the two social
        // sign-up icons and then the avatar, and receives the class's simple name.
        if (isVisibleToUser) {

            String dismissText = getString(R.string.showcase_dismiss);

            AppHelper.getInstance().createShowcase(getActivity(), getClass().getSimpleName())
                    .addSequenceItem(ivFbSignUp, getString(R.string.showcase_fb_signup), dismissText)
                    .addSequenceItem(ivGoogleSignUp, getString(R.string.showcase_google_signup), dismissText)
                    .addSequenceItem(ivProfile, getString(R.string.showcase_choose_profile), dismissText)
                    .start();
        }
    }

    @OnClick(R.id.llGoogleLogin)
    public void googleLogin() {
        startGoogleSignIn();
    }

    /**
     * Reached only after phone verification succeeds. Progress shown here is hidden by
     * onRegisterEvent() or onError(), and registration goes ahead only when the account has a
     * phone number.
     */
    private void fetchAccountKitAccount() {
        showProgress();

        AccountKit.getCurrentAccount(new AccountKitCallback<com.facebook.accountkit.Account>() {
            @Override
            public void onSuccess(com.facebook.accountkit.Account account) {
                PhoneNumber accountPhoneNumber = account.getPhoneNumber();

                if (accountPhoneNumber != null) {
                    // The verified number replaces the one typed in the form, and the account id
                    // is sent with it.
                    registerParam.phone = accountPhoneNumber.toString();
                    registerParam.accountkitUserId = account.getId();

                    registerUser();
                }
            }

            @Override
            public void onError(AccountKitError error) {
                hideProgress();
            }
        });
    }

    @Subscribe
    public void onChangeCityEvent(CitySelection selectedCity) {
        // Keeps both the index, used to scroll the dialog, and the id, sent as locationCity; a
        // later pick overwrites both.
        selectedCityIndex = selectedCity.getSelectedCityIndex();
        selectedCityId = selectedCity.getSelectedCity().id;
        tilCity.getEditText().setText(selectedCity.getSelectedCity().name);
        cityDialog.dismiss();
    }

    @Subscribe
    public void onEditImageEvent(ImageItem imageItem) {
        pbLoading.setVisibility(View.GONE);
        ivProfile.setVisibility(View.VISIBLE);

        // Marks the image as edited, so the next signUp() sends imageStr with isProfileImage set
        // to true.
        profileImageString = imageItem.imgString;
        profileImageEdited = true;

        AppHelper.getInstance().loadThumbnailFromFragment(this, ivProfile, imageItem.imgPath, R.drawable.ic_default_profile);
    }

    @Subscribe
    public void onRegisterEvent(RegisterEvent event) {
        // Progress is hidden first so that it clears on every outcome. A response that is not
        // successful returns without any message.
        hideProgress();


        if (!event.isSuccessful()) {
            return;
        }

        LoginUser loginUser = event.getBody();

        if (!loginUser.isSuccess) {
            // An empty server message is replaced by the generic register error.
            String errorMsg = loginUser.message.equals("") ? getString(R.string.error_register) : loginUser.message;
            AppHelper.getInstance().showAlertDialog(getString(R.string.dialog_error_title), errorMsg, getFragmentManager());


        } else {

            // The returned user is saved to preferences before finishLogin() is called.
            AppPreferences.getInstance(getActivity()).setUser(loginUser.user);
            finishLogin();
        }
    }


    /**
     * Checks run in a fixed order and only the first failure is reported. For example, an empty
     * name together with a short password shows only the name error. The email format check
     * applies to any non-empty email, even when phone registration is selected and email is
     * optional.
     */
    @OnClick(R.id.bnSignUp)
    public void signUp(View v) {

        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String fullname = etFullname.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String shopName = etShopname.getText().toString().trim();
        String shopInfo = etShopinfo.getText().toString().trim();
        int selectedCountryCodeIndex = spCountryCode.getSelectedItemPosition();

        boolean emailSelected = rgRegistrationType.getCheckedRadioButtonId() == R.id.rbEmail;


        // Clears a city error left over from an earlier attempt.
        etCity.setError(null);

        TextInputEditText selectedEditText = null;
        int errorCode = 0;

        if (TextUtils.isEmpty(fullname)) {
            errorCode = R.string.error_name_required;
            selectedEditText = etFullname;
        } else if (!emailSelected && TextUtils.isEmpty(phone)) {
            errorCode = R.string.error_phone_required;
            selectedEditText = etPhone;
        } else if (emailSelected && TextUtils.isEmpty(email)) {
            errorCode = R.string.error_email_required;
            selectedEditText = etEmail;
        } else if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            errorCode = R.string.error_email_invalid;
            selectedEditText = etEmail;
        } else if (TextUtils.isEmpty(password)) {
            errorCode = R.string.error_password_required;
            selectedEditText = etPassword;
        } else if (password.length() < 6) {
            errorCode = R.string.error_password_length;
            selectedEditText = etPassword;
        } else if (selectedCityId.equals(-1)) {
            errorCode = R.string.error_location_required;
            selectedEditText = etCity;
        }


        // A null selectedEditText means every check passed.
        if (selectedEditText == null) {

            registerParam = new RegisterUserParam();

            registerParam.fullName = fullname;
            registerParam.email = email;
            registerParam.password = password;
            registerParam.locationCity = selectedCityId;
            registerParam.phone = phone;
            registerParam.shopName = shopName;
            registerParam.shopInfo = shopInfo;
            registerParam.isProfileImage = profileImageEdited;
            registerParam.imageStr = profileImageString;


            // Any non-empty phone, whether required or optional, goes through verification first,
            // and the result returns to onActivityResult() with code 1011. Without a phone the
            // user is registered directly.
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(getActivity(), AccountKitActivity.class);
                AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                        new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                                AccountKitActivity.ResponseType.TOKEN);
                // The number is prefilled with the code at the spinner's position; position 0, for
                // example, takes countryCodes.get(0).
                configurationBuilder.setInitialPhoneNumber(new PhoneNumber(countryCodes.get(selectedCountryCodeIndex), phone));

                intent.putExtra(
                        AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                        configurationBuilder.build());
                startActivityForResult(intent, 1011);

            } else {
                showProgress();
                registerUser();
            }

        } else {
            showFieldError(selectedEditText, getString(errorCode));
        }
    }

    /**
     * Loads the city list into cities. Clearing first disposes any earlier load still pending.
     * An error is shown, leaving cities as it was.
     */
    private void loadCities() {

        disposables.clear();

        // The success consumer only assigns cities, and chooseCity() reads the list when the
        // dialog opens.
        io.reactivex.disposables.Disposable loadDisposable = CatalogRepository.getInstance(getActivity().getApplication())
                .getCities()
                .subscribe((new Consumer<List<City>>() {
                    @Override
                    public void accept(List<City> response) throws Exception {
                        cities = response;
                    }
                }), (new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppHelper.getInstance().showToast(getActivity(), getString(R.string.error_something_wrong));
                    }
                }));

        disposables.add(loadDisposable);
    }

    /**
     * Sends registerParam through UserService, and does nothing until signUp() has built it.
     */
    private void registerUser() {
        if (registerParam != null) {
            UserService.getInstance().register(registerParam);
        }
    }
}
