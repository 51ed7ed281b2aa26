/*
 * Binds the views of an item detail screen to fields of an ItemDetailActivity and routes their
 * clicks to that activity's methods, through ButterKnife's Unbinder contract. The constructor must
 * run once with the activity and a root view that holds every listed id. It fills the activity's
 * fields, keeps its own reference to each view that gets a click listener, and installs listeners
 * that call back into the activity. unbind() later reverses this by clearing the activity's fields
 * and the listeners, and it may be called only once per instance.
 */
package com.elberio.bsell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.elberio.bsell.control.ElberioCircleImageView;
import com.elberio.bsell.control.ElberioTagGroup;
import com.viewpagerindicator.CirclePageIndicator;

public class ItemDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose methods receive clicks; it is set to null by
   * unbind(), which is how a second unbind() is detected.
   */
  private ItemDetailActivity target;

  /**
   * Each of these fields holds a view that received a click listener. They are kept so unbind()
   * can remove the listener, even for views such as the back button that have no matching field on
   * the activity.
   */
  private View ivProfileView;

  private View ivFavoriteView;

  private View ivCommentView;

  private View tvSellerView;

  private View tvCityView;

  private View tvFavCountView;

  private View tvCommentCountView;

  private View llCallView;

  private View llSmsView;

  private View bnBackView;

  private View llEditView;

  private View llDeleteView;

  private View llSoldOutView;

  private View llChatView;

  private View llShareView;

  /**
   * Every lookup is required: a view missing from source, or of the wrong class, makes the
   * ButterKnife helper throw an IllegalStateException naming the field or method from the
   * description string. The constructor therefore either binds everything or fails partway,
   * leaving the activity only partly filled.
   */
  public ItemDetailActivity_ViewBinding(final ItemDetailActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener, so the same
    // looked-up view is cast, stored and wired without a second search.
    View view;
    // One-step lookup and cast, used for views that need only an activity field and no listener.
    target.flThumbnail = Utils.findRequiredViewAsType(source, R.id.flThumbnail, "field 'flThumbnail'", FrameLayout.class);
    target.tbItem = Utils.findRequiredViewAsType(source, R.id.tbItem, "field 'tbItem'", Toolbar.class);
    target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observableScrollView, "field 'observableScrollView'", ObservableScrollView.class);
    // The field name does not match the id here; the view looked up is R.id.rlProgress.
    target.rlThumbnailProgress = Utils.findRequiredViewAsType(source, R.id.rlProgress, "field 'rlThumbnailProgress'", RelativeLayout.class);
    target.vpItemThumbnails = Utils.findRequiredViewAsType(source, R.id.vpItemThumbnails, "field 'vpItemThumbnails'", ViewPager.class);
    // Looked up untyped first and then cast, because the view is needed both as a typed activity
    // field and as the listener host stored in this class.
    view = Utils.findRequiredView(source, R.id.ivProfile, "field 'ivProfile' and method 'profile'");
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", ElberioCircleImageView.class);
    ivProfileView = view;
    // The anonymous listener captures target, so while it is installed the view keeps the activity
    // reachable. DebouncingOnClickListener passes a click on to doClick only when no debounced
    // click has been handled since its re-enable step last ran on the main thread, so rapid repeat
    // taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profile();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFavorite, "field 'ivFavorite' and method 'toggleFavorite'");
    target.ivFavorite = Utils.castView(view, R.id.ivFavorite, "field 'ivFavorite'", AppCompatImageView.class);
    ivFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleFavorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivComment, "field 'ivComment' and method 'comment'");
    target.ivComment = Utils.castView(view, R.id.ivComment, "field 'ivComment'", AppCompatImageView.class);
    ivCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comment();
      }
    });
    target.ivSoldOut = Utils.findRequiredViewAsType(source, R.id.ivSoldOut, "field 'ivSoldOut'", AppCompatImageView.class);
    // Seller name, city and profile image all call profile(), giving three tap targets for the
    // same action.
    view = Utils.findRequiredView(source, R.id.tvSeller, "field 'tvSeller' and method 'profile'");
    target.tvSeller = Utils.castView(view, R.id.tvSeller, "field 'tvSeller'", TextView.class);
    tvSellerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCity, "field 'tvCity' and method 'profile'");
    target.tvCity = Utils.castView(view, R.id.tvCity, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.profile();
      }
    });
    // favoriteCount() is reached only from this count text, whereas the favorite icon above calls
    // toggleFavorite().
    view = Utils.findRequiredView(source, R.id.tvFavCount, "field 'tvFavCount' and method 'favoriteCount'");
    target.tvFavCount = Utils.castView(view, R.id.tvFavCount, "field 'tvFavCount'", TextView.class);
    tvFavCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favoriteCount();
      }
    });
    // Shares comment() with ivComment, so tapping the count or the icon does the same thing.
    view = Utils.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount' and method 'comment'");
    target.tvCommentCount = Utils.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
    tvCommentCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comment();
      }
    });
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvItemName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tvItemDesc, "field 'tvItemDesc'", TextView.class);
    target.thumbnailIndicator = Utils.findRequiredViewAsType(source, R.id.thumbnailIndicator, "field 'thumbnailIndicator'", CirclePageIndicator.class);
    target.srlItemDetail = Utils.findRequiredViewAsType(source, R.id.srlItemDetail, "field 'srlItemDetail'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.llCall, "field 'llCall' and method 'call'");
    target.llCall = Utils.castView(view, R.id.llCall, "field 'llCall'", LinearLayout.class);
    llCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSms, "field 'llSms' and method 'sms'");
    target.llSms = Utils.castView(view, R.id.llSms, "field 'llSms'", LinearLayout.class);
    llSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sms();
      }
    });
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.pbFavorite = Utils.findRequiredViewAsType(source, R.id.pbFavorite, "field 'pbFavorite'", ProgressBar.class);
    target.llEditItem = Utils.findRequiredViewAsType(source, R.id.llEditItem, "field 'llEditItem'", LinearLayout.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.llContact, "field 'llContact'", LinearLayout.class);
    target.tvSoldOut = Utils.findRequiredViewAsType(source, R.id.tvSoldOut, "field 'tvSoldOut'", TextView.class);
    target.tgKeywords = Utils.findRequiredViewAsType(source, R.id.tgKeywords, "field 'tgKeywords'", ElberioTagGroup.class);
    // Bound as a plain View without a cast, so any view class in the layout is accepted for this
    // id.
    target.llCondition = Utils.findRequiredView(source, R.id.llCondition, "field 'llCondition'");
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tvCondition, "field 'tvCondition'", TextView.class);
    // From here on, views are bound only for their click and have no activity field; each view is
    // kept only in this class's own field.
    view = Utils.findRequiredView(source, R.id.bnBack, "method 'back'");
    bnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.llEdit, "method 'editItem'");
    llEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.llDelete, "method 'deleteItem'");
    llDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSoldOut, "method 'markSoldOut'");
    llSoldOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.markSoldOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChat, "method 'chat'");
    llChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.llShare, "method 'share'");
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local before clearing, so the following lines can still reach the activity's
    // fields after this.target is nulled.
    ItemDetailActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views of a layout that may no longer
    // be shown, so later code in the activity sees null rather than a stale view.
    target.flThumbnail = null;
    target.tbItem = null;
    target.observableScrollView = null;
    target.rlThumbnailProgress = null;
    target.vpItemThumbnails = null;
    target.ivProfile = null;
    target.ivFavorite = null;
    target.ivComment = null;
    target.ivSoldOut = null;
    target.tvSeller = null;
    target.tvCity = null;
    target.tvFavCount = null;
    target.tvCommentCount = null;
    target.tvItemName = null;
    target.tvPrice = null;
    target.tvDate = null;
    target.tvItemDesc = null;
    target.thumbnailIndicator = null;
    target.srlItemDetail = null;
    target.llCall = null;
    target.llSms = null;
    target.pbLoading = null;
    target.tvMessage = null;
    target.rlLoading = null;
    target.pbFavorite = null;
    target.llEditItem = null;
    target.llContact = null;
    target.tvSoldOut = null;
    target.tgKeywords = null;
    target.llCondition = null;
    target.tvCondition = null;

    // Removing each listener breaks the view-to-activity link formed by the captured target. Every
    // stored view field must be non-null here, which holds only if the constructor ran to
    // completion.
    ivProfileView.setOnClickListener(null);
    ivProfileView = null;
    ivFavoriteView.setOnClickListener(null);
    ivFavoriteView = null;
    ivCommentView.setOnClickListener(null);
    ivCommentView = null;
    tvSellerView.setOnClickListener(null);
    tvSellerView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    tvFavCountView.setOnClickListener(null);
    tvFavCountView = null;
    tvCommentCountView.setOnClickListener(null);
    tvCommentCountView = null;
    llCallView.setOnClickListener(null);
    llCallView = null;
    llSmsView.setOnClickListener(null);
    llSmsView = null;
    // The back, edit, delete, sold-out, chat and share views are referenced only by this class, so
    // this is the single place their listeners are removed.
    bnBackView.setOnClickListener(null);
    bnBackView = null;
    llEditView.setOnClickListener(null);
    llEditView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
    llSoldOutView.setOnClickListener(null);
    llSoldOutView = null;
    llChatView.setOnClickListener(null);
    llChatView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
  }
}
