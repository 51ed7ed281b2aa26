/*
 * Wires an ActivityViewHolder to the views of one inflated row. It looks up five views by id,
 * stores them in the holder's fields and attaches debounced click listeners that call back into
 * the holder. Each clickable view is also kept in a private field, so unbind can later detach
 * exactly the listeners set here. The constructor must run before unbind. unbind may run only
 * once, because it nulls the target and throws on a second call.
 */
package com.elberio.bsell.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class ActivityListAdapter$ActivityViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets it to null, which also serves as the
   * already-unbound flag.
   */
  private ActivityListAdapter.ActivityViewHolder target;

  /**
   * Kept only so unbind can remove the listener; stays null if the row layout has no such view.
   */
  private View profileClickView;

  private View fullNameClickView;

  private View dateClickView;

  private View messageClickView;

  private View itemClickView;

  public ActivityListAdapter$ActivityViewHolder_ViewBinding(
      final ActivityListAdapter.ActivityViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing view is tolerated: the listener is attached only when the id is found in this
    // layout.
    view = source.findViewById(R.id.ivProfile);
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", AppCompatImageView.class);
    if (view != null) {
      profileClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.profileView();
        }
      });
    }
    // Name, date and message all route to the same handler, so tapping any text part of the row
    // opens the same destination.
    view = source.findViewById(R.id.tvFullName);
    target.tvFullName = Utils.castView(view, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    if (view != null) {
      fullNameClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.messageBoxView();
        }
      });
    }
    view = source.findViewById(R.id.tvDate);
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    if (view != null) {
      dateClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.messageBoxView();
        }
      });
    }
    view = source.findViewById(R.id.tvMessage);
    target.tvMessage = Utils.castView(view, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    if (view != null) {
      messageClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.messageBoxView();
        }
      });
    }
    // The item thumbnail has its own handler, separate from the text views.
    view = source.findViewById(R.id.ivItem);
    target.ivItem = Utils.castView(view, R.id.ivItem, "field 'ivItem'", AppCompatImageView.class);
    if (view != null) {
      itemClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.itemView();
        }
      });
    }
  }

  @Override
  public void unbind() {
    ActivityListAdapter.ActivityViewHolder target = this.target;
    // A second call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references releases the holder's hold on the row views.
    target.ivProfile = null;
    target.tvFullName = null;
    target.tvDate = null;
    target.tvMessage = null;
    target.ivItem = null;

    // Only views found in the constructor have a listener to remove.
    if (profileClickView != null) {
      profileClickView.setOnClickListener(null);
      profileClickView = null;
    }
    if (fullNameClickView != null) {
      fullNameClickView.setOnClickListener(null);
      fullNameClickView = null;
    }
    if (dateClickView != null) {
      dateClickView.setOnClickListener(null);
      dateClickView = null;
    }
    if (messageClickView != null) {
      messageClickView.setOnClickListener(null);
      messageClickView = null;
    }
    if (itemClickView != null) {
      itemClickView.setOnClickListener(null);
      itemClickView = null;
    }
  }
}
