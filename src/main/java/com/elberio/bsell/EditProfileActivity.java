/*
 * Lets the signed-in user edit their name, email, phone, city, shop details and profile picture,
 * and send them to the server. onCreate loads the city list first, and only when it arrives does
 * fetchProfile ask UserService for the profile. showProfile then fills the form and records
 * userId, cityId and the city's list position. Results, city picks and processed images arrive as
 * events in the @Subscribe handlers. These set the shared fields that update later reads. A phone
 * change goes through an Account Kit phone login, and a picture change goes from the picker to the
 * cropper, then the image service, then onEditImageEvent.
 */
package com.elberio.bsell;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.material.textfield.TextInputEditText;
import com.elberio.bsell.event.UpdatePhoneEvent;
import com.elberio.bsell.event.UpdateUserEvent;
import com.elberio.bsell.event.ImageItem;
import com.elberio.bsell.event.EditProfileEvent;
import com.elberio.bsell.event.CitySelection;
import com.elberio.bsell.adapter.CityListAdapter;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.City;
import com.elberio.bsell.api.model.EditProfile;
import com.elberio.bsell.api.model.User;
import com.elberio.bsell.api.model.request.RegisterUserParam;
import com.elberio.bsell.api.model.request.UpdatePhoneParam;
import com.elberio.bsell.api.model.response.EditProfileResult;
import com.elberio.bsell.api.model.response.LoginUser;
import com.elberio.bsell.api.model.response.UpdatePhoneResult;
import com.elberio.bsell.control.ElberioCircleImageView;
import com.elberio.bsell.control.ElberioTextInputLayout;
import com.elberio.bsell.db.CatalogRepository;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class EditProfileActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlLoading)
    View rlLoading;
    @BindView(R.id.ivProfile)
    ElberioCircleImageView ivProfile;
    @BindView(R.id.pbLoadingProfile)
    ProgressBar pbLoadingProfile;
    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.mainContent)
    View mainContent;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    @BindView(R.id.etFullName)
    TextInputEditText etFullName;
    @BindView(R.id.etEmail)
    TextInputEditText etEmail;
    @BindView(R.id.etCity)
    TextInputEditText etCity;
    @BindView(R.id.etShopName)
    TextInputEditText etShopName;
    @BindView(R.id.etShopInfo)
    TextInputEditText etShopInfo;
    @BindView(R.id.etPhone)
    TextInputEditText etMobile;

    @BindView(R.id.tilShopName)
    ElberioTextInputLayout tilShopName;
    @BindView(R.id.tilFullName)
    ElberioTextInputLayout tilFullName;
    @BindView(R.id.tilEmail)
    ElberioTextInputLayout tilEmail;
    @BindView(R.id.tilCity)
    ElberioTextInputLayout tilCity;
    @BindView(R.id.tilPhone)
    ElberioTextInputLayout tilPhone;
    @BindView(R.id.tilShopInfo)
    ElberioTextInputLayout tilShopInfo;

    /**
     * Comes from the loaded profile and is used to open the user's profile page after a successful
     * update; it is null until showProfile runs.
     */
    String profileSlug;
    /**
     * Holds either the server image URL from the profile or the file path of the cropped picture,
     * which showPickedImage hands to the image service.
     */
    String imagePath;

    /**
     * Shown while an update or phone change is pending, and closed only through dismissProgress,
     * which every result handler calls first.
     */
    ProgressDialog progressDialog;

    /**
     * A single untitled dialog reused for the city list; onChangeCityEvent dismisses it once a
     * city is picked.
     */
    Dialog dialog;

    /**
     * Holds the city-load subscription; clearing it in loadCities and onDestroy disposes it, so a
     * late result cannot call fetchProfile on a stale or destroyed screen.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stays null until getCities emits; chooseCity does nothing while it is null or empty, and
     * showProfile skips the index lookup.
     */
    List<City> cities = null;

    /**
     * A value of -1 means the profile has not loaded, and update refuses to run; the boxed
     * Integers are compared with equals, not ==.
     */
    Integer userId = -1;
    Integer cityId = -1;
    /**
     * Both are sent with every update; isLocalImage is true only after a newly picked image has
     * been processed into imageString.
     */
    boolean hasProfileImage = false;
    boolean isLocalImage = false;

    /**
     * Position of cityId within cities, used to scroll the city list; it is -1 until showProfile
     * or a city pick sets it.
     */
    int selectedCityIndex = -1;
    /**
     * Stays null unless a new picture was processed, and update sends it as it is.
     */
    String imageString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        setupToolbar(toolbar, true);

        tilFullName.setupTypeface();
        tilEmail.setupTypeface();
        tilPhone.setupTypeface();
        tilCity.setupTypeface();
        tilShopName.setupTypeface();
        tilShopInfo.setupTypeface();

        // Shows the locally stored profile image at once, before the server profile loads.
        AppHelper.getInstance().loadProfileImage(this, ivProfile);

        dialog = new Dialog(this);
        // Android requires a window feature to be requested before any content is set, which
        // happens later in chooseCity.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.updating));
        // Neither back nor an outside touch can close it, so the user waits for the server reply.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // cities are loaded first, then the profile
        loadCities();

        trackScreen("EditProfileActivity");
    }

    @OnClick(R.id.bnBack) public void cancel() {
        finish();
    }

    /**
     * The checks run in order and stop at the first failure, showing one field error at a time.
     */
    @OnClick(R.id.bnUpdate) public void update() {

        // No profile has loaded, so there is no account to update.
        if (userId.equals(-1)) {
            showMessageDialog(getString(R.string.dialog_error_title), getString(R.string.message_update_profile_error));
            return;
        }

        String fullName = etFullName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String shopName = etShopName.getText().toString().trim();
        String shopInfo = etShopInfo.getText().toString().trim();
        String phone = etMobile.getText().toString().trim();

        if (TextUtils.isEmpty(fullName)) {
            showFieldError(etFullName, getString(R.string.error_name_required));
            return;
        }

        // At least one of email and phone is required, so a blank email passes when the phone
        // field is filled, and the error is shown on the email field.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            showFieldError(etEmail, getString(R.string.error_email_required));
            return;
        }

        // The format is checked only when an email was typed.
        if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showFieldError(etEmail, getString(R.string.error_email_invalid));
            return;
        }

        if (cityId.equals(-1)) {
            showFieldError(etCity, getString(R.string.error_location_required));
            return;
        }

        // Clears a city error left over from an earlier failed attempt.
        etCity.setError(null);

        progressDialog.show();

        RegisterUserParam user = new RegisterUserParam();
        user.fullName = fullName;
        user.email = email;
        user.locationCity = cityId;
        user.phone = phone;
        user.shopName = shopName;
        user.shopInfo = shopInfo;
        // The image fields are sent as stored; with no new picture, imageStr is null and isLocal
        // keeps the value showProfile set.
        user.isProfileImage = hasProfileImage;
        user.imageStr = imageString;
        user.isLocal = isLocalImage;

        UserService.getInstance().updateUser(user);

    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    private void loadCities() {
        // Disposes any earlier load, so a repeated call cannot trigger fetchProfile twice.
        disposables.clear();
        // fetchProfile starts only after cities arrive, so showProfile can find the city's index.
        // If loading cities fails, the profile is never requested and the error is shown.
        Disposable disposable = CatalogRepository.getInstance(getApplication()).getCities()
                .subscribe(new Consumer<List<City>>() {
                    @Override
                    public void accept(List<City> result) throws Exception {
                        cities = result;
                        fetchProfile();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed city load hides the form and shows the generic load error.
                        showContent(false);
                    }
                });
        disposables.add(disposable);
    }

    @Subscribe
    public void updatePhoneNumberEvent(UpdatePhoneEvent event) {
        // Dismissed first, so the dialog closes on every outcome.
        dismissProgress();
        if (event.isSuccessful()) {
            UpdatePhoneResult result = event.getBody();
            if (result.isSuccess) {
                // update success
                if (result.phone != null) {
                    // Updates the stored user copy, so the saved phone matches the server.
                    User u = AppPreferences.getInstance(this).getUser();
                    u.phone = result.phone;
                    AppPreferences.getInstance(this).saveUser(u);
                    etMobile.setText(result.phone);
                    AppHelper.getInstance().showToast(this, getString(R.string.message_updated_phone));
                }
            } else {
                // update fail
                showMessageDialog(getString(R.string.dialog_error_title), result.message);
            }
        } else {
            // error update phone
            showMessage(event.getErrorMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the add-item menu and renames its action, so the toolbar action runs the same
        // update path as the button.
        getMenuInflater().inflate(R.menu.menu_item_add, menu);
        menu.findItem(R.id.action_post_item).setTitle(R.string.update);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_post_item:
                update();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void fetchProfile() {
        // The loading overlay covers the form; without a network the spinner is replaced by a
        // message, and no retry happens here.
        rlLoading.setVisibility(View.VISIBLE);
        if (isNetworkAvailable()) {
            UserService.getInstance().getEditProfile();
        } else {
            // error loading
            tvMessage.setText(R.string.no_network);
            pbLoadingProfile.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onRetrieveEditProfile(EditProfileEvent event) {

        // A reply with isSuccess false shows the load error, while a transport failure only shows
        // a message and leaves the loading overlay in place.
        if (event.isSuccessful()) {
            EditProfileResult result = event.getBody();
            if (result.isSuccess) {
                showProfile(result.profile);
            }
            showContent(result.isSuccess);
        } else {
            showMessage(event.getErrorMessage());
        }

    }

    @Subscribe
    public void onUpdateProfile(UpdateUserEvent event) {
        dismissProgress();

        if (event.isSuccessful()) {
            LoginUser result = event.getBody();
            if (result.isSuccess) {
                // update success
                AppPreferences.getInstance(this).saveUser(result.user);
                // open the user profile
                startActivity(AppHelper.getInstance().userProfileIntent(this, profileSlug));
                finish();
            } else {
                // update fail
                showMessageDialog(getString(R.string.dialog_error_title), result.message);
            }
        } else {
            showMessage(event.getErrorMessage());
        }

    }

    void showProfile(EditProfile profile) {

        profileSlug = profile.slug;
        userId = profile.id;
        cityId = profile.cityId;

        // show data
        etEmail.setText(profile.email);
        etCity.setText(profile.cityName);
        etFullName.setText(profile.fullName);
        etMobile.setText(profile.phone);
        etShopName.setText(profile.shopName);
        etShopInfo.setText(profile.shopInfo);

        if (cities != null) {
            // find selected city
            int index = -1;
            for (City city : cities) {
                index++;
                if (city.id.equals(cityId)) {
                    break;
                }
            }
            selectedCityIndex = index;
        }

        // The image flags are reset from the server profile; isLocalImage is false because this
        // image is remote.
        String profileImage = profile.getProfileImage();
        if (profileImage != null) {
            hasProfileImage = true;
            isLocalImage = false;
            imagePath = profileImage;
            // load profile image
            AppHelper.getInstance().loadThumbnailWithSize(this, ivProfile, profileImage, R.drawable.ic_default_profile);
        } else {
            hasProfileImage = false;
        }

        // show showcase
        new MaterialShowcaseView.Builder(this)
                .setTarget(ivProfile)
                .setContentText(R.string.showcase_choose_profile)
                .setDelay(100)
                .singleUse(getClass().getSimpleName())
                .setDismissOnTouch(true)
                .show();
    }

    /**
     * On failure rlLoading stays visible, because it holds tvMessage with the error text.
     */
    void showContent(boolean success) {
        if (success) {
            rlLoading.setVisibility(View.GONE);
            mainContent.setVisibility(View.VISIBLE);
        } else {
            mainContent.setVisibility(View.GONE);
            tvMessage.setText(R.string.error_get_data);
            pbLoadingProfile.setVisibility(View.GONE);
        }
    }

    /**
     * Starts Account Kit phone verification with a token response; onActivityResult matches its
     * request code 1021.
     */
    @OnClick(R.id.ivEditPhNum) public void editPhoneNumber() {
        Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        configurationBuilder.setDefaultCountryCode("MM");
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());

        startActivityForResult(intent, 1021);
    }

    private void updatePhoneFromAccount() {
        // Reads the verified account; its phone number string and account id are sent as the
        // update parameters.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {

                // Get phone number
                PhoneNumber phoneNumber = account.getPhoneNumber();
                // Without a phone number nothing is sent and the progress dialog is not shown.
                if (phoneNumber != null) {
                    String token = account.getId();

                    // show dialog
                    progressDialog.show();

                    UserService.getInstance().updatePhone(new UpdatePhoneParam(phoneNumber.toString(), token));
                }
            }

            @Override
            public void onError(AccountKitError accountKitError) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // The Account Kit result is handled first and every branch returns, so the picker and
        // cropper checks below never see request code 1021.
        if (requestCode == 1021) {
            AccountKitLoginResult result = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;

            // Cases are taken in order: an error shows an alert, a cancel is silent, an access
            // token starts the phone update, and anything else shows a generic verification error.
            if (result.getError() != null) {
                toastMessage = result.getError().getErrorType().getMessage();

                // Show the error
                AppHelper.getInstance().showAlertDialog(getString(R.string.dialog_error_title),
                        toastMessage, getSupportFragmentManager());
                return;
            } else if (result.wasCancelled()) {
                // The user has cancelled the login
                return;
            } else if (result.getAccessToken() != null) {
                // User logged in

                // update phone from account
                updatePhoneFromAccount();

                return;
            } else {
                toastMessage = getString(R.string.error_phone_verification);
                AppHelper.getInstance().showAlertDialog(getString(R.string.dialog_error_title),
                        toastMessage, getSupportFragmentManager());
                return;
            }
        }


        // Picker and cropper results are handled only when the result is RESULT_OK.
        if (responseCode == Activity.RESULT_OK) {

            if (requestCode == 9898) {
                List<Image> images = ImagePicker.getImages(data);
                // Only a single picked image is passed to the cropper, whose result comes back
                // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                if (images.size() == 1) {
                    AppHelper.getInstance().cropImageBuilder(this, Uri.fromFile(new File(images.get(0).getPath()))).start(this);
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // The cropped file's path replaces imagePath before processing starts.
                imagePath = result.getUri().getPath();
                showPickedImage();
            }
        }
    }

    @OnClick({R.id.ivCityDD, R.id.etCity}) public void chooseCity() {
        // Does nothing until cities have loaded.
        if (cities != null && cities.size() > 0) {

            dialog.setContentView(R.layout.dialog_category);
            dialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            ((TextView) dialog.findViewById(R.id.tvCategoryTitle)).setText(R.string.city_filter);

            ListView listView = dialog.findViewById(R.id.lvCategory);
            // The adapter is given cityId so it can mark the current city.
            listView.setAdapter(new CityListAdapter(this, cities, cityId));

            // Scrolls to the current city; selectedCityIndex is -1 before a profile has loaded.
            listView.setSelection(selectedCityIndex);

            dialog.show();
        }
    }

    @OnClick(R.id.ivProfile) public void chooseProfile() {
        AppHelper.getInstance().openImagePicker(this, 1);
    }

    /**
     * The picture is hidden behind a spinner until onEditImageEvent brings the processed image.
     */
    void showPickedImage() {
        // show loading image
        pbLoading.setVisibility(View.VISIBLE);
        ivProfile.setVisibility(View.GONE);

        AppHelper.getInstance().startImageService(this, imagePath, 0);
    }

    protected void dismissProgress() {
        // Skips the cancel when the screen is finishing or the dialog is not showing.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Subscribe
    public void onChangeCityEvent(CitySelection city) {
        // Keeps the position and id in step, so the next chooseCity scrolls to this city and
        // update sends its id.
        selectedCityIndex = city.getSelectedCityIndex();
        cityId = city.getSelectedCity().id;
        etCity.setText(city.getSelectedCity().name);
        dialog.dismiss();
    }

    @Subscribe
    public void onEditImageEvent(ImageItem image) {
        // got image string
        pbLoading.setVisibility(View.GONE);
        ivProfile.setVisibility(View.VISIBLE);
        // update sends this string, and isLocalImage marks it as a new picture instead of the
        // server one.
        imageString = image.imgString;
        hasProfileImage = true;
        isLocalImage = true;
        AppHelper.getInstance().loadThumbnailWithSize(this, ivProfile, image.imgPath, R.drawable.ic_default_profile);
    }
}
