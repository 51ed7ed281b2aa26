/*
 * Attaches a MainItemViewHolder to the views of one row and sends taps on them to the holder's
 * methods. Each clickable view is found by id and, if present, kept in a field and given a
 * debouncing click listener: ivLike calls likeItem; ivItem, tvPrice and tvItemName call
 * itemDetail; ivProfile and tvUserName call profile. ivSoldOut and pbLike are only assigned.
 * unbind nulls every holder field and removes the listeners that were set, and it may run only
 * once.
 */
package com.elberio.bsell.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class MainItemListAdapter$MainItemViewHolder_ViewBinding implements Unbinder {
  private MainItemListAdapter.MainItemViewHolder target;

  /**
   * Each of these view fields is kept only so that unbind can remove its listener, and it stays
   * null when its id is missing from the row.
   */
  private View viewIvLike;

  private View viewIvItem;

  private View viewIvProfile;

  private View viewTvPrice;

  private View viewTvItemName;

  private View viewTvUserName;

  public MainItemListAdapter$MainItemViewHolder_ViewBinding(final MainItemListAdapter.MainItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Rows can also be the progress or empty layout, where these ids may be absent; a null view
    // casts to a null field and gets no listener.
    view = source.findViewById(R.id.ivLike);
    target.ivLike = Utils.castView(view, R.id.ivLike, "field 'ivLike'", AppCompatImageView.class);
    if (view != null) {
      viewIvLike = view;
      // The debouncing listener drops a click that comes too soon after another, which keeps a
      // double tap from starting the action twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.likeItem();
        }
      });
    }
    view = source.findViewById(R.id.ivItem);
    target.ivItem = Utils.castView(view, R.id.ivItem, "field 'ivItem'", AppCompatImageView.class);
    if (view != null) {
      viewIvItem = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.itemDetail();
        }
      });
    }
    view = source.findViewById(R.id.ivProfile);
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", AppCompatImageView.class);
    if (view != null) {
      viewIvProfile = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.profile();
        }
      });
    }
    // Views with no click handler use the optional lookup only and need no view field.
    target.ivSoldOut = Utils.findOptionalViewAsType(source, R.id.ivSoldOut, "field 'ivSoldOut'", AppCompatImageView.class);
    view = source.findViewById(R.id.tvPrice);
    target.tvPrice = Utils.castView(view, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    if (view != null) {
      viewTvPrice = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.itemDetail();
        }
      });
    }
    view = source.findViewById(R.id.tvItemName);
    target.tvItemName = Utils.castView(view, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    if (view != null) {
      viewTvItemName = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.itemDetail();
        }
      });
    }
    view = source.findViewById(R.id.tvUserName);
    target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    if (view != null) {
      viewTvUserName = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.profile();
        }
      });
    }
    target.pbLike = Utils.findOptionalViewAsType(source, R.id.pbLike, "field 'pbLike'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MainItemListAdapter.MainItemViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLike = null;
    target.ivItem = null;
    target.ivProfile = null;
    target.ivSoldOut = null;
    target.tvPrice = null;
    target.tvItemName = null;
    target.tvUserName = null;
    target.pbLike = null;

    // Only views that were found got a listener, so only those have one to remove.
    if (viewIvLike != null) {
      viewIvLike.setOnClickListener(null);
      viewIvLike = null;
    }
    if (viewIvItem != null) {
      viewIvItem.setOnClickListener(null);
      viewIvItem = null;
    }
    if (viewIvProfile != null) {
      viewIvProfile.setOnClickListener(null);
      viewIvProfile = null;
    }
    if (viewTvPrice != null) {
      viewTvPrice.setOnClickListener(null);
      viewTvPrice = null;
    }
    if (viewTvItemName != null) {
      viewTvItemName.setOnClickListener(null);
      viewTvItemName = null;
    }
    if (viewTvUserName != null) {
      viewTvUserName.setOnClickListener(null);
      viewTvUserName = null;
    }
  }
}
