/*
 * Connects a MessageActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners that call itemDetail,
 * sendMessage, profileDetail or chooseImage on the activity. Each clicked view is also kept in a
 * field of its own, so unbind can clear both the activity's view references and those listeners.
 * The constructor runs once, and unbind may run only once after it.
 */
package com.elberio.bsell;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private MessageActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other view fields below serve
   * the same purpose.
   */
  private View itemNameView;

  private View itemThumbnailView;

  private View sendView;

  private View titleView;

  private View subTitleView;

  private View chooseImageView;

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.srlMessage = Utils.findRequiredViewAsType(source, R.id.srlMessage, "field 'srlMessage'", SwipeRefreshLayout.class);
    target.rvMessageList = Utils.findRequiredViewAsType(source, R.id.rvMessageList, "field 'rvMessageList'", RecyclerView.class);
    // The description string goes into the error raised when the id is missing from source. The
    // view is looked up once and then cast, so the same object serves as the field and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.tvItemName, "field 'tvItemName' and method 'itemDetail'");
    target.tvItemName = Utils.castView(view, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    itemNameView = view;
    // Both the item name and the thumbnail open the item detail. The debouncing listener ignores
    // clicks that follow too quickly after an accepted one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemDetail();
      }
    });
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tvItemPrice, "field 'tvItemPrice'", TextView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivItemThumbnail, "field 'ivItemThumbnail' and method 'itemDetail'");
    target.ivItemThumbnail = Utils.castView(view, R.id.ivItemThumbnail, "field 'ivItemThumbnail'", AppCompatImageView.class);
    itemThumbnailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'sendMessage'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendMessage();
      }
    });
    target.pbPostMessage = Utils.findRequiredViewAsType(source, R.id.pbPostMessage, "field 'pbPostMessage'", ProgressBar.class);
    // The title and the subtitle both lead to profileDetail.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'profileDetail'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle' and method 'profileDetail'");
    target.tvSubTitle = Utils.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    subTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profileDetail();
      }
    });
    target.tvTyping = Utils.findRequiredViewAsType(source, R.id.tvTyping, "field 'tvTyping'", AppCompatTextView.class);
    target.tvConnecting = Utils.findRequiredViewAsType(source, R.id.tvConnecting, "field 'tvConnecting'", AppCompatTextView.class);
    // Bound as a plain View, so no cast is needed.
    target.itemContainer = Utils.findRequiredView(source, R.id.itemContainer, "field 'itemContainer'");
    // This view only gets a click handler; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.llChooseImage, "method 'chooseImage'");
    chooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseImage();
      }
    });
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second call throws here instead of working on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.srlMessage = null;
    target.rvMessageList = null;
    target.tvItemName = null;
    target.tvItemPrice = null;
    target.rlLoading = null;
    target.etMessage = null;
    target.ivItemThumbnail = null;
    target.ivSend = null;
    target.pbPostMessage = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvTyping = null;
    target.tvConnecting = null;
    target.itemContainer = null;

    // Each anonymous listener captures the activity, so removing the listeners stops the views
    // from keeping it reachable.
    itemNameView.setOnClickListener(null);
    itemNameView = null;
    itemThumbnailView.setOnClickListener(null);
    itemThumbnailView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    subTitleView.setOnClickListener(null);
    subTitleView = null;
    chooseImageView.setOnClickListener(null);
    chooseImageView = null;
  }
}
