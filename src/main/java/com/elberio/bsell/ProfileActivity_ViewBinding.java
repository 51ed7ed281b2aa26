/*
 * Wires a ProfileActivity to its inflated layout. The constructor looks up each view under the
 * source root, stores it in the activity's fields, and attaches click listeners that call the
 * activity's handler methods. Each view that carries a listener is also kept in a private field
 * here, so unbind can detach that listener after the activity's own fields are cleared. The
 * constructor runs once after the layout is set, and unbind at most once afterwards; a second
 * unbind throws.
 */
package com.elberio.bsell;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.elberio.bsell.control.ElberioCircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ProfileActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners. Each is the same object
   * the constructor also puts in an activity field, except backView, which has no matching field.
   */
  private View followerView;

  private View followingView;

  private View sellView;

  private View followView;

  private View editProfileView;

  private View editCoverView;

  private View backView;

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click handler: it is found once, cast
    // into the field, remembered here, and then given its listener.
    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing from the
    // layout or the view has another type. A layout change therefore fails here at bind time
    // rather than later as a null field.
    target.tvFollowerCount = Utils.findRequiredViewAsType(source, R.id.tvFollowerCount, "field 'tvFollowerCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFollower, "field 'tvFollower' and method 'followers'");
    target.tvFollower = Utils.castView(view, R.id.tvFollower, "field 'tvFollower'", TextView.class);
    followerView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread next runs
    // its queue, so a quick double tap calls followers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followers();
      }
    });
    target.tvFollowingCount = Utils.findRequiredViewAsType(source, R.id.tvFollowingCount, "field 'tvFollowingCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvFollowing, "field 'tvFollowing' and method 'followings'");
    target.tvFollowing = Utils.castView(view, R.id.tvFollowing, "field 'tvFollowing'", TextView.class);
    followingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followings();
      }
    });
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.ivProfile, "field 'ivProfile'", ElberioCircleImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bnFollow, "field 'bnFollow' and method 'followUser'");
    target.bnFollow = Utils.castView(view, R.id.bnFollow, "field 'bnFollow'", Button.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.bnEditProfile, "field 'bnEditProfile' and method 'editUserProfile'");
    target.bnEditProfile = Utils.castView(view, R.id.bnEditProfile, "field 'bnEditProfile'", Button.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editUserProfile();
      }
    });
    target.tlProfile = Utils.findRequiredViewAsType(source, R.id.tlProfile, "field 'tlProfile'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field is vpProfile but the layout id is pager, so a rename on either side must keep this
    // lookup in step.
    target.vpProfile = Utils.findRequiredViewAsType(source, R.id.pager, "field 'vpProfile'", ViewPager.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bnSell, "field 'bnSell' and method 'sell'");
    // bnSell is stored as a plain View with no cast, so the layout may use any view type for this
    // id.
    target.bnSell = view;
    sellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sell();
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.pbFollowLoading = Utils.findRequiredViewAsType(source, R.id.pbFollowLoading, "field 'pbFollowLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivEditCover, "field 'ivEditCover' and method 'editCoverImage'");
    target.ivEditCover = Utils.castView(view, R.id.ivEditCover, "field 'ivEditCover'", AppCompatImageView.class);
    editCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editCoverImage();
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", AppCompatImageView.class);
    // The back control is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.bnBack, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before nulling the member, so the fields below can still be
    // cleared on it.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's references lets the views be collected once the layout is dropped.
    // Any activity code that touches these fields after unbind sees null.
    target.tvFollowerCount = null;
    target.tvFollower = null;
    target.tvFollowingCount = null;
    target.tvFollowing = null;
    target.ivProfile = null;
    target.tvShopName = null;
    target.bnFollow = null;
    target.bnEditProfile = null;
    target.tlProfile = null;
    target.toolbar = null;
    target.vpProfile = null;
    target.rlLoading = null;
    target.bnSell = null;
    target.tvMessage = null;
    target.pbLoading = null;
    target.pbFollowLoading = null;
    target.ivEditCover = null;
    target.ivCover = null;

    // Listeners are removed through the views remembered here, since the activity's fields are
    // already null. Each removal also drops the anonymous listener's hold on the activity.
    followerView.setOnClickListener(null);
    followerView = null;
    followingView.setOnClickListener(null);
    followingView = null;
    followView.setOnClickListener(null);
    followView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    sellView.setOnClickListener(null);
    sellView = null;
    editCoverView.setOnClickListener(null);
    editCoverView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
