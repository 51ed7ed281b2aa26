/*
 * Shows a user's profile, loaded by slug. handleIntent takes the slug from an extra, an App Links
 * target URL or a VIEW intent's data, sets up the two tabs and calls loadProfile, which asks
 * UserService for the profile. The reply arrives as a LoginUserEvent in onRetrieveProfile, which
 * stores user and following and calls bindProfile to fill the header, counts, images and buttons.
 * Follow and delete results come back the same way, through @Subscribe methods. When the profile
 * is the logged-in viewer's own, edit and sell controls replace the follow button.
 */
package com.elberio.bsell;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.User;
import com.elberio.bsell.api.model.response.LoginUser;
import com.elberio.bsell.control.ElberioCircleImageView;
import com.elberio.bsell.fragment.ProfileDetailFragment;
import com.elberio.bsell.fragment.ProfileItemFragment;
import bolts.AppLinks;
import com.elberio.bsell.event.DeleteItemEvent;
import com.elberio.bsell.event.FollowEvent;
import com.elberio.bsell.event.LoginUserEvent;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.squareup.otto.Subscribe;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

// User uses this screen for viewing their profile and
// guest user uses this for viewing other user's profile
public class ProfileActivity extends BaseActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.pbLoading) ProgressBar pbLoading;
  @BindView(R.id.pbFollowLoading) ProgressBar pbFollowLoading;
  @BindView(R.id.ivCover) AppCompatImageView ivCover;
  @BindView(R.id.ivEditCover) AppCompatImageView ivEditCover;
  @BindView(R.id.ivProfile) ElberioCircleImageView ivProfile;
  @BindView(R.id.tvShopName) TextView tvShopName;
  @BindView(R.id.bnFollow) Button bnFollow;
  @BindView(R.id.bnEditProfile) Button bnEditProfile;
  @BindView(R.id.bnSell) View bnSell;

  @BindView(R.id.tvFollowingCount) TextView tvFollowingCount;
  @BindView(R.id.tvFollowing) TextView tvFollowing;
  @BindView(R.id.tvFollowerCount) TextView tvFollowerCount;
  @BindView(R.id.tvFollower) TextView tvFollower;

  @BindView(R.id.tlProfile) TabLayout tlProfile;
  @BindView(R.id.rlLoading) RelativeLayout rlLoading;
  @BindView(R.id.tvMessage) TextView tvMessage;
  @BindView(R.id.pager) ViewPager vpProfile;

  /**
   * Identifies the profile to fetch. handleIntent sets it, it is saved and restored with the
   * instance state, and the items tab receives it.
   */
  String userSlug;
  /**
   * Null until a successful profile reply, so the click handlers check it before acting.
   */
  User user = null;
  /**
   * The stored logged-in user, read in onResume. bindProfile compares its id with user's to decide
   * whether this is the viewer's own profile.
   */
  User currentUser = null;
  boolean hasImage = false;
  /**
   * Set from the profile reply, flipped after a successful follow event, and passed to
   * setFollowing as the state before the request.
   */
  boolean following = false;
  int followingCount = 0;
  int followerCount = 0;
  int itemCount = 0;
  /**
   * Set in handleIntent from Play Services availability; it gates both the indexing update and the
   * ending of the view action in onStop.
   */
  boolean indexingEnabled = false;

  /**
   * Called from bindProfile once user is set. It publishes the profile as an Indexable and starts
   * a view action, which onStop ends with an action built the same way.
   */
  private void updateAppIndexing() {
    if (!indexingEnabled) {
      return;
    }
    Indexable.Builder builder = new Indexable.Builder().setName(user.getUserName() + " on " + getString(R.string.app_name))
        .setDescription(user.shopInfo)
        .setUrl(user.getPublicLink())
        .setImage(user.getProfileImage());
    FirebaseAppIndex.getInstance().update(builder.build());

    FirebaseUserActions.getInstance().start(buildViewAction());
  }

  /**
   * Built fresh on each call from the name and public link, so start and end match as long as user
   * is unchanged between them.
   */
  private Action buildViewAction() {
    return Actions.newView(user.getUserName(), user.getPublicLink());
  }

  @OnClick(R.id.bnBack) public void back() {
    finish();
  }

  public User getProfileUser() {
    return user;
  }

  void handleIntent(Intent intent) {
    // Checked again on every intent, because onNewIntent also routes here.
    indexingEnabled = AppHelper.getInstance().isPlayServicesAvailable(this);
    // slug may be in extras or in data
    userSlug = intent.getStringExtra("com.elberio.bsell.EXTRA_USER_SLUG");

    // for app indexing and links
    String action = intent.getAction();
    String data = intent.getDataString();
    // The App Links target URL is used only when no slug extra was given.
    Uri deepLinkUri = AppLinks.getTargetUrlFromInboundIntent(this, intent);
    if (userSlug == null && deepLinkUri != null) {
      userSlug = deepLinkUri.toString();
      // Everything after the last slash becomes the slug, so a URL ending in /users/abc gives abc.
      // With no slash, lastIndexOf returns -1 and the whole string is kept.
      userSlug = userSlug.substring(userSlug.lastIndexOf("/") + 1);
    } else if (Intent.ACTION_VIEW.equals(action) && data != null) {
      userSlug = data.substring(data.lastIndexOf("/") + 1);
    }
    // A new adapter is set on every intent; its items tab reads userSlug when it creates the
    // fragment.
    vpProfile.setAdapter(new TabsAdapter(getSupportFragmentManager()));
    tlProfile.setupWithViewPager(vpProfile);
    loadProfile();
  }

  @OnClick(R.id.ivEditCover) public void editCoverImage() {
    if (user != null) {
      Intent intent = new Intent(this, EditCoverActivity.class);
      intent.putExtra(EditCoverActivity.EXTRA_COVER_IMAGE, user.getCoverImage());
      // onActivityResult matches 1006 to store the returned cover image.
      startActivityForResult(intent, 1006);
    }
  }

  @OnClick(R.id.bnEditProfile) public void editUserProfile() {
    if (isLoggedIn) {
      startActivity(AppHelper.getInstance().editProfileIntent(this));
    }
  }

  @OnClick(R.id.bnFollow) public void followUser() {
    if (user != null) {
      if (!isLoggedIn) { // login required
        // Request 1002 makes onActivityResult reload the profile after a successful login, so the
        // follow state is fetched again for the logged-in viewer.
        startActivityForResult(AppHelper.getInstance().loginIntent(this, 2), 1002);
      } else {
        // Unfollowing asks for confirmation first; following is sent at once.
        if (following) {
          new AlertDialog.Builder(this).setTitle(R.string.confirm_title)
              .setMessage(R.string.message_confirm_unfollow)
              .setPositiveButton(R.string.yes_title, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  sendFollowRequest();
                }
              })
              .setNegativeButton(R.string.no_title, null)
              .show();
        } else {
          sendFollowRequest();
        }
      }
    }
  }

  @OnClick(R.id.tvFollower) public void followers() {
    if (user != null) {
      // followers and followings differ only in the last argument, 2 here and 1 below.
      startActivity(AppHelper.getInstance()
          .userListIntent(this, user.slug, user.getUserName(), 2));
    }
  }

  @OnClick(R.id.tvFollowing) public void followings() {
    if (user != null) {
      startActivity(AppHelper.getInstance()
          .userListIntent(this, user.slug, user.getUserName(), 1));
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1002 && resultCode == RESULT_OK) {
      loadProfile();
    } else if (requestCode == 1006 && resultCode == RESULT_OK) {
      // Only the logged-in user's copy is updated, saved and used to redraw the cover; user keeps
      // its earlier cover value.
      String newCoverImage = data.getStringExtra(EditCoverActivity.EXTRA_COVER_IMAGE);
      if (isLoggedIn && currentUser != null) {
        currentUser.imageCoverSrc = newCoverImage;
        AppPreferences.getInstance(this).saveUser(currentUser);
        AppHelper.getInstance().loadCoverImage(this, ivCover, currentUser.getCoverImage());
      }
    }
  }

  @Override public void onBackPressed() {
    // recreate the task stack when this screen has no parent behind it
    Intent upIntent = NavUtils.getParentActivityIntent(this);
    // When the up target needs a new task, or this screen is its task's root, back starts the
    // parent together with its parent stack instead of just finishing.
    if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
      TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    ButterKnife.bind(this);
    setupToolbar(toolbar, true);
    // The shop name goes into tvShopName, so the toolbar title is left empty.
    getSupportActionBar().setTitle("");
    // Must come after ButterKnife.bind, because handleIntent uses vpProfile and tlProfile.
    handleIntent(getIntent());
    trackScreen("ProfileActivity");
  }

  @Subscribe public void onDeleteItem(DeleteItemEvent event) {
    if (event.isSuccessful()) {
      if (event.getBody().isSuccess) {
        // Only the count and the tab title change. For example, 5 items become "(4)" after one
        // successful delete.
        itemCount--;
        updateItemsTabTitle();
      }
    }
  }

  @Subscribe public void onFollowUserEvent(FollowEvent event) {
    // The button and spinner are restored on every outcome, undoing what sendFollowRequest hid and
    // showed.
    bnFollow.setVisibility(View.VISIBLE);
    pbFollowLoading.setVisibility(View.GONE);
    if (event.isSuccessful()) {
      try {
        if (event.getBody().isSuccess) {
          // The local state is flipped rather than read from the reply; the follower count shown
          // stays as it was.
          following = !following;
          updateFollowButton();
        }
      } catch (Exception e) {
        showToast(R.string.error_something_wrong);
      }
    } else {
      showMessage(event.getErrorMessage());
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    userSlug = savedInstanceState.getString("com.elberio.bsell.EXTRA_USER_SLUG");
  }

  /**
   * Back in front, the profile is read again: a screen above may have deleted or posted an item,
   * and this screen, behind it, got no event.
   */
  @Override protected void onRestart() {
    super.onRestart();
    loadProfile();
  }

  @Override protected void onResume() {
    super.onResume();
    if (isLoggedIn) {
      // Read again on each resume, so bindProfile compares against the latest stored user.
      currentUser = AppPreferences.getInstance(this).getUser();
    }
  }

  @Subscribe public void onRetrieveProfile(LoginUserEvent event) {
    if (event.isSuccessful()) {
      LoginUser loginUser = event.getBody();
      // A reply can arrive yet report isSuccess false. Both failure paths keep rlLoading visible,
      // hide only pbLoading and put the reason in tvMessage.
      if (loginUser.isSuccess) {
        following = loginUser.isFollowing;
        user = loginUser.user;
        bindProfile();
      } else {
        tvMessage.setText(R.string.error_get_data);
        pbLoading.setVisibility(View.GONE);
      }
    } else {
      tvMessage.setText(event.getErrorMessage());
      pbLoading.setVisibility(View.GONE);
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("com.elberio.bsell.EXTRA_USER_SLUG", userSlug);
  }

  @Override protected void onStop() {
    // Ends the view action started in updateAppIndexing. It runs only once user is loaded, because
    // buildViewAction reads it.
    if (user != null) {
      if (indexingEnabled) {
        FirebaseUserActions.getInstance().end(buildViewAction());
      }
    }
    super.onStop();
  }

  void sendFollowRequest() {
    pbFollowLoading.setVisibility(View.VISIBLE);
    bnFollow.setVisibility(View.GONE);
    // Sends the state before the change; onFollowUserEvent flips following only after a success.
    UserService.getInstance().setFollowing(user.id, following, 0);
  }

  void loadProfile() {
    // Stays visible until bindProfile hides it; on failure it remains up to carry the message.
    rlLoading.setVisibility(View.VISIBLE);
    AppHelper.getInstance().loadProfileImage(this, ivProfile);
    if (isNetworkAvailable()) {
      // fetch the profile by its slug
      UserService.getInstance().getProfile(userSlug);
    } else {
      // internet disconnected
      tvMessage.setText(R.string.no_network);
      // No request is made offline, so rlLoading stays up until loadProfile runs again, for
      // example from onRestart.
      pbLoading.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.bnSell) public void sell() {
    startActivity(new Intent(this, ItemAddActivity.class));
  }

  void updateItemsTabTitle() {
    // Tab 0 is the items tab. For example, an itemCount of 12 gives the items label followed by "
    // (12)".
    tlProfile.getTabAt(0).setText(getString(R.string.user_items) + " (" + itemCount + ")");
  }

  void updateFollowButton() {
    // update bn
    if (following) {
      bnFollow.setText(R.string.remove_following);
      bnFollow.setBackgroundResource(R.drawable.bg_following);
    } else {
      bnFollow.setText(R.string.add_follow);
      bnFollow.setBackgroundResource(R.drawable.bg_button);
    }
  }

  void bindProfile() {
    if (user != null) {
      // Needs a login and a stored user with the same id as user; otherwise the profile is treated
      // as someone else's.
      if (isLoggedIn && currentUser != null && currentUser.id.equals(user.id)) {
        // for current user profile
        bnEditProfile.setVisibility(View.VISIBLE);
        bnFollow.setVisibility(View.GONE);
        bnSell.setVisibility(View.VISIBLE);
        // onboarding showcase
        AppHelper.getInstance()
            .createShowcase(this, getClass().getSimpleName() + "1")
            .addSequenceItem(bnEditProfile, getString(R.string.showcase_edit_profile),
                getString(R.string.showcase_dismiss))
            .addSequenceItem(ivEditCover, getString(R.string.showcase_edit_profile_cover),
                getString(R.string.showcase_dismiss))
            .addSequenceItem(bnSell, getString(R.string.showcase_sell_item), getString(R.string.showcase_dismiss))
            .start();
        ivEditCover.setVisibility(View.VISIBLE);
      } else {
        bnEditProfile.setVisibility(View.GONE);
        bnFollow.setVisibility(View.VISIBLE);
        bnSell.setVisibility(View.GONE);
        // onboarding showcase
        new MaterialShowcaseView.Builder(this).setTarget(bnFollow)
            .setContentText(R.string.showcase_follow_user)
            .setDelay(100)
            .singleUse(getClass().getSimpleName() + "2")
            .setDismissOnTouch(true)
            .show();
        ivEditCover.setVisibility(View.GONE);
      }
      // update bn follow
      updateFollowButton();

      // update tab title
      itemCount = user.itemCount;
      followerCount = user.followerCount;
      followingCount = user.followingCount;
      updateItemsTabTitle();

      // update user detail
      tvShopName.setText(user.getUserName());
      // Appending an empty string turns the int into text; a bare int passed to setText would be
      // read as a resource id.
      tvFollowerCount.setText(followerCount + "");
      tvFollowingCount.setText(followingCount + "");

      // update profile image
      AppHelper.getInstance()
          .loadThumbnailWithSize(this, ivProfile, user.getProfileImage(),
              R.drawable.ic_default_profile);
      // Tracks whether the raw imageSrc is set, not whether getProfileImage returns a value.
      hasImage = (user.imageSrc != null);
      rlLoading.setVisibility(View.GONE);

      AppHelper.getInstance().loadCoverImage(this, ivCover, user.getCoverImage());
      // now we can update app indexing
      updateAppIndexing();
    }
  }

  /**
   * Two fixed tabs: position 0 holds the item list for userSlug and position 1 the profile
   * details.
   */
  class TabsAdapter extends FragmentPagerAdapter {

    public TabsAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      if (position == 0) {
        // userSlug is read when the fragment is created, not when the adapter is built.
        return ProfileItemFragment.newInstance(userSlug);
      } else if (position == 1) {
        return ProfileDetailFragment.newInstance();
      }
      // Not reached while getCount returns 2.
      return null;
    }

    @Override public int getCount() {
      return 2;
    }

    /**
     * Initial titles only; updateItemsTabTitle later adds the item count to tab 0.
     */
    @Override public CharSequence getPageTitle(int position) {
      if (position == 0) {
        return getString(R.string.user_items);
      } else if (position == 1) {
        return getString(R.string.profile);
      } else {
        return super.getPageTitle(position);
      }
    }
  }
}
