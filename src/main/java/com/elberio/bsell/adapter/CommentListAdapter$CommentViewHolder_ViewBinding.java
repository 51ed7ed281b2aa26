/*
 * Connects a CommentViewHolder to the views of one comment row and routes taps to its two
 * handlers. The profile picture and name open the author's profile, while the date and reply link
 * open the reply thread. Each view is looked up without requiring it, so a missing view gets no
 * listener. The clickable views are remembered in private fields so unbind can detach the same
 * listeners. unbind nulls the target, so a second call throws.
 */
package com.elberio.bsell.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class CommentListAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private CommentListAdapter.CommentViewHolder target;

  /**
   * Remembered so unbind can remove the listener; stays null when the view was absent.
   */
  private View profileClickView;

  private View fullNameClickView;

  private View dateClickView;

  private View replyClickView;

  public CommentListAdapter$CommentViewHolder_ViewBinding(
      final CommentListAdapter.CommentViewHolder target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.ivProfile);
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", AppCompatImageView.class);
    if (view != null) {
      profileClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.userProfile();
        }
      });
    }
    view = source.findViewById(R.id.tvFullname);
    target.tvFullname = Utils.castView(view, R.id.tvFullname, "field 'tvFullname'", TextView.class);
    if (view != null) {
      fullNameClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.userProfile();
        }
      });
    }
    // A date tap goes to the reply handler, not the profile one.
    view = source.findViewById(R.id.tvDate);
    target.tvDate = Utils.castView(view, R.id.tvDate, "field 'tvDate'", TextView.class);
    if (view != null) {
      dateClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.replyComment();
        }
      });
    }
    // The comment text has no click handler, so no reference is kept for unbind.
    target.tvComment = Utils.findOptionalViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    // Some row layouts may lack the reply link; CommentViewHolder.bind checks tvReply for null
    // before using it.
    view = source.findViewById(R.id.tvReply);
    target.tvReply = Utils.castView(view, R.id.tvReply, "field 'tvReply'", TextView.class);
    if (view != null) {
      replyClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.replyComment();
        }
      });
    }
  }

  @Override
  public void unbind() {
    CommentListAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target marks the binding as cleared for the check above.
    this.target = null;

    target.ivProfile = null;
    target.tvFullname = null;
    target.tvDate = null;
    target.tvComment = null;
    target.tvReply = null;

    // Detaches only the listeners the constructor actually attached.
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
    if (replyClickView != null) {
      replyClickView.setOnClickListener(null);
      replyClickView = null;
    }
  }
}
