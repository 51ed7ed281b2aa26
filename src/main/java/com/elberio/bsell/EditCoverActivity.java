/*
 * Lets the user replace, remove or keep a profile cover image and submit that choice to
 * UserService. The incoming cover URL is shown first. A gallery pick or a camera capture goes
 * through a fixed 3:2 crop and then to an image service, whose ImageItem event fills encodedImage
 * and the flags. update passes encodedImage, imageChanged and hasImage to updateCover. The
 * SubmitResultEvent handler reports the outcome and, on success, returns the new cover URL to the
 * caller. The camera path first asks for permission with request code 1002 and then launches
 * capture with 1004, the code onActivityResult matches.
 */
package com.elberio.bsell;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.response.Result;
import com.elberio.bsell.event.ImageItem;
import com.elberio.bsell.event.SubmitResultEvent;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.PermissionHelper;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class EditCoverActivity extends BaseActivity {

  /**
   * Key for the cover URL, both in the starting intent and in the result intent sent back on
   * success.
   */
  public static String EXTRA_COVER_IMAGE = "com.elberio.bsell.EXTRA_COVER_IMAGE";

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.ivCover)
  AppCompatImageView ivCover;
  @BindView(R.id.tvChooseGallery)
  TextView tvChooseGallery;
  @BindView(R.id.tvCapture)
  TextView tvCapture;
  @BindView(R.id.bnUpdate)
  Button bnUpdate;
  @BindView(R.id.pbLoading)
  ProgressBar pbLoading;
  @BindView(R.id.rlDelete)
  View rlDelete;
  @BindView(R.id.rlUpdating)
  View rlUpdating;

  /**
   * Image data from the last ImageItem event; null when no new image was made or the cover was
   * removed.
   */
  String encodedImage;
  String coverUrl;
  /**
   * These two flags tell updateCover whether the cover changed and whether one should remain:
   * keeping the original sends false/true, removing sends true/false, and a new image sends
   * true/true.
   */
  boolean imageChanged = false;
  boolean hasImage = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_cover);
    ButterKnife.bind(this);

    setupToolbar(toolbar, true);
    getSupportActionBar().setTitle(R.string.title_edit_cover_image);

    trackScreen("EditCoverActivity");

    coverUrl = getIntent().getStringExtra(EXTRA_COVER_IMAGE);
    AppHelper.getInstance().loadCoverImage(this, ivCover, coverUrl);

    // With no cover URL there is nothing to delete, so the state starts as a removal, and an
    // update without a new image sends null, true, false.
    if (coverUrl == null) {
      rlDelete.setVisibility(View.GONE);
      encodedImage = null;
      hasImage = false;
      imageChanged = true;
    } else {
      // The hint that points at the delete control is shown once, keyed by this class's simple
      // name.
      new MaterialShowcaseView.Builder(this) //
          .setTarget(rlDelete) //
          .setContentText(R.string.showcase_remove_profile_cover) //
          .setDelay(100) //
          .singleUse(getClass().getSimpleName()) //
          .setDismissOnTouch(true) //
          .show();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_item_add, menu);

    // Reuses the add-item menu and retitles its post action; onOptionsItemSelected sends that item
    // to update.
    menu.findItem(R.id.action_post_item).setTitle(R.string.update);

    return true;
  }

  @OnClick(R.id.bnUpdate)
  public void update() {
    // The overlay stays visible until onUpdateCoverImage hides it.
    rlUpdating.setVisibility(View.VISIBLE);
    UserService.getInstance().updateCover(encodedImage, imageChanged, hasImage);
  }

  @OnClick(R.id.tvChooseGallery)
  public void chooseImage() {
    AppHelper.getInstance().openImagePicker(this, 1);
  }

  @OnClick(R.id.tvCapture)
  public void captureImage() {
    requestCameraCapture();
  }

  @OnClick(R.id.rlDelete)
  public void deleteCoverImage() {
    coverUrl = null;
    encodedImage = null;
    hasImage = false;
    imageChanged = true;
    ivCover.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.profile_cover));
    rlDelete.setVisibility(View.GONE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results of any request code are ignored.
    if (resultCode != RESULT_OK) {
      return;
    }

    if (requestCode == 9898 || requestCode == 1004) {//Image picker or camera.
      Uri uri = null;
      if (requestCode == 1004) {//Camera
        uri = CropImage.getPickImageResultUri(this, data);
      } else {
        ArrayList<Image> images = (ArrayList<Image>) ImagePicker.getImages(data);
        // Only a pick of exactly one image is used; any other count leaves uri null, and the
        // method returns below.
        if (images.size() == 1) {
          uri = Uri.fromFile(new File(images.get(0).getPath()));
        }
      }

      if (uri == null) {
        return;
      }

      // The requested 300 by 200 output has the same 3:2 shape as the fixed crop ratio.
      CropImage.activity(uri) //
          .setGuidelines(CropImageView.Guidelines.ON_TOUCH) //
          .setAspectRatio(3, 2) //
          .setFixAspectRatio(true) //
          .setScaleType(CropImageView.ScaleType.FIT_CENTER) //
          .setRequestedSize(300, 200) //
          .setActivityTitle(getString(R.string.title_crop_cover_image)) //
          .start(this);
    } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) { //Cropping complete.
      CropImage.ActivityResult result = CropImage.getActivityResult(data);
      Uri resultUri = result.getUri();

      // The spinner stays up until onEditImageEvent receives the processed image.
      pbLoading.setVisibility(View.VISIBLE);
      AppHelper.getInstance().startImageService(this, resultUri.getPath(), 0);
    }
  }

  /**
   * Receives the processed image. Its encoded string becomes the upload data and its path is shown
   * as the preview. The delete control reappears because there is now an image to remove.
   */
  @Subscribe
  public void onEditImageEvent(ImageItem imageItem) {
    pbLoading.setVisibility(View.GONE);
    encodedImage = imageItem.imgString;
    imageChanged = true;
    hasImage = true;
    AppHelper.getInstance().loadCoverImage(this, ivCover, imageItem.imgPath);

    rlDelete.setVisibility(View.VISIBLE);
  }

  @Subscribe
  public void onUpdateCoverImage(SubmitResultEvent event) {
    rlUpdating.setVisibility(View.GONE);
    // When the request fails, the activity stays open and shows the error message.
    if (!event.isSuccessful()) {
      showMessage(event.getErrorMessage());
      return;
    }

    Result result = event.getBody();

    String message;
    String title;
    if (result.isSuccess) {
      title = getString(R.string.dialog_info_title);
      message = getString(R.string.message_updated_cover);

      Intent intent = new Intent();
      // On success, result.message goes back to the caller as the new cover URL under
      // EXTRA_COVER_IMAGE.
      intent.putExtra(EXTRA_COVER_IMAGE, result.message);
      finishWithResult(RESULT_OK, intent);

    } else {
      title = getString(R.string.dialog_error_title);
      message = getString(R.string.message_error_update_cover);
    }

    showMessageDialog(title, message);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case android.R.id.home:
        finish();
        return true;
      case R.id.action_post_item:
        update();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A denied request does nothing and leaves the user on this screen.
    if (!PermissionHelper.isGranted(grantResults)) {
      return;
    }

    if (requestCode == 1002) {
      startCamera();
    }
  }

  void requestCameraCapture() {
    if (PermissionHelper.hasCameraPermission(this)) {
      startCamera();
    } else {
      PermissionHelper.requestCamera(this, 1002, getString(R.string.required_camera_permission));
    }
  }

  void finishWithResult(int result, Intent intent) {
    setResult(result, intent);
    finish();
  }

  void startCamera() {
    // Any exception from building or launching the capture intent is shown as an error.
    try {
      startActivityForResult(AppHelper.getInstance().imageCaptureIntent(), 1004);
    } catch (Exception e) {
      showToast(R.string.error_something_wrong);
    }
  }
}
