/*
 * Wires EditCoverActivity's views to its fields and connects four of them to click handlers.
 * Gallery goes to chooseImage, capture to captureImage, the update button to update and the delete
 * container to deleteCoverImage. The four clickable views are held here so that unbind can detach
 * their listeners after it nulls the activity's fields. The toolbar, cover image, spinner and
 * updating overlay are bound without listeners.
 */
package com.elberio.bsell;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditCoverActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone, and a second unbind throws.
   */
  private EditCoverActivity target;

  private View viewTvChooseGallery;

  private View viewTvCapture;

  private View viewBnUpdate;

  private View viewRlDelete;

  public EditCoverActivity_ViewBinding(final EditCoverActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.tvChooseGallery, "field 'tvChooseGallery' and method 'chooseImage'");
    target.tvChooseGallery = Utils.castView(view, R.id.tvChooseGallery, "field 'tvChooseGallery'", TextView.class);
    viewTvChooseGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCapture, "field 'tvCapture' and method 'captureImage'");
    target.tvCapture = Utils.castView(view, R.id.tvCapture, "field 'tvCapture'", TextView.class);
    viewTvCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.captureImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnUpdate, "field 'bnUpdate' and method 'update'");
    target.bnUpdate = Utils.castView(view, R.id.bnUpdate, "field 'bnUpdate'", Button.class);
    viewBnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.rlDelete, "field 'rlDelete' and method 'deleteCoverImage'");
    // rlDelete and rlUpdating are plain View fields, so they are stored without a cast.
    target.rlDelete = view;
    viewRlDelete = view;
    // The debouncing listener drops repeated taps that arrive before the first is handled, so one
    // burst of taps calls deleteCoverImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteCoverImage();
      }
    });
    target.rlUpdating = Utils.findRequiredView(source, R.id.rlUpdating, "field 'rlUpdating'");
  }

  @Override
  public void unbind() {
    EditCoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivCover = null;
    target.tvChooseGallery = null;
    target.tvCapture = null;
    target.bnUpdate = null;
    target.pbLoading = null;
    target.rlDelete = null;
    target.rlUpdating = null;

    // Each listener holds target, so removing them keeps these views from holding on to the
    // activity after unbind.
    viewTvChooseGallery.setOnClickListener(null);
    viewTvChooseGallery = null;
    viewTvCapture.setOnClickListener(null);
    viewTvCapture = null;
    viewBnUpdate.setOnClickListener(null);
    viewBnUpdate = null;
    viewRlDelete.setOnClickListener(null);
    viewRlDelete = null;
  }
}
