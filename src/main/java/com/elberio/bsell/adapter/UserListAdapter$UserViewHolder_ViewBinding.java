/*
 * Connects a UserViewHolder to its row's name, avatar, follow button and progress bar, and routes
 * clicks back into the holder. Taps on the name or the avatar call userProfile, and the button
 * calls toggleFollow. The three clickable views get listeners only when present and are kept so
 * unbind can detach them. The progress bar is an optional lookup with no listener. unbind nulls
 * every field and listener, and throws IllegalStateException if called again.
 */
package com.elberio.bsell.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class UserListAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UserListAdapter.UserViewHolder target;

  private View tvFullnameView;

  private View ivProfileView;

  private View bnFollowView;

  public UserListAdapter$UserViewHolder_ViewBinding(final UserListAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A missing tvFullname leaves the field null and skips the listener instead of failing.
    view = source.findViewById(R.id.tvFullname);
    target.tvFullname = Utils.castView(view, R.id.tvFullname, "field 'tvFullname'", TextView.class);
    if (view != null) {
      tvFullnameView = view;
      // Separate listeners share one target method, so name and avatar taps behave the same.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.userProfile();
        }
      });
    }
    view = source.findViewById(R.id.ivProfile);
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", AppCompatImageView.class);
    if (view != null) {
      ivProfileView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.userProfile();
        }
      });
    }
    view = source.findViewById(R.id.bnFollow);
    target.bnFollow = Utils.castView(view, R.id.bnFollow, "field 'bnFollow'", Button.class);
    if (view != null) {
      bnFollowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.toggleFollow();
        }
      });
    }
    // The progress bar only shows state, so it needs no listener and no stored view.
    target.pbLoading = Utils.findOptionalViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UserListAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFullname = null;
    target.ivProfile = null;
    target.bnFollow = null;
    target.pbLoading = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the holder.
    if (tvFullnameView != null) {
      tvFullnameView.setOnClickListener(null);
      tvFullnameView = null;
    }
    if (ivProfileView != null) {
      ivProfileView.setOnClickListener(null);
      ivProfileView = null;
    }
    if (bnFollowView != null) {
      bnFollowView.setOnClickListener(null);
      bnFollowView = null;
    }
  }
}
