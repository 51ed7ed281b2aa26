/*
 * Shows one listing item, loads it by a slug and reacts to server results that arrive as Otto bus
 * events. onCreate and onNewIntent resolve the slug from saved state, an intent extra, an app link
 * or a VIEW URI, then loadItemIfOnline asks ItemService for the detail. onRetrieveItemDetail
 * stores the shared item field and displayItem fills every view, clears the loading state, updates
 * app indexing and may run a feature showcase. Delete, sold-out and favorite actions also go
 * through ItemService, and their handlers patch the same item and views in place. Most click
 * handlers do nothing until an item has loaded.
 */
package com.elberio.bsell;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import bolts.AppLinks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.elberio.bsell.adapter.PicturePagerAdapter;
import com.elberio.bsell.api.ItemService;
import com.elberio.bsell.api.model.Item;
import com.elberio.bsell.api.model.response.ItemDetail;
import com.elberio.bsell.api.model.response.Result;
import com.elberio.bsell.event.DeleteItemEvent;
import com.elberio.bsell.event.ItemDetailEvent;
import com.elberio.bsell.event.ResultEvent;
import com.elberio.bsell.event.FavoriteEvent;
import com.elberio.bsell.control.ElberioCircleImageView;
import com.elberio.bsell.control.ElberioTagGroup;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.elberio.bsell.utils.PermissionHelper;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;

import java.util.List;

/**
 * Implements the scroll callbacks so the scroll position drives the toolbar fade and the thumbnail
 * parallax.
 */
public class ItemDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks {

    /**
     * Every view field is filled by ButterKnife.bind in onCreate, so none may be used before that
     * call.
     */
    @BindView(R.id.srlItemDetail)
    SwipeRefreshLayout srlItemDetail;
    @BindView(R.id.observableScrollView)
    ObservableScrollView observableScrollView;
    @BindView(R.id.tbItem)
    Toolbar tbItem;
    @BindView(R.id.vpItemThumbnails)
    ViewPager vpItemThumbnails;
    /**
     * Thumbnail progress overlay, hidden by stopLoading once a request ends.
     */
    @BindView(R.id.rlProgress)
    RelativeLayout rlThumbnailProgress;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    /**
     * Covers the content until an item is shown; onNewIntent makes it visible again before a
     * reload.
     */
    @BindView(R.id.rlLoading)
    RelativeLayout rlLoading;
    @BindView(R.id.thumbnailIndicator)
    CirclePageIndicator thumbnailIndicator;
    @BindView(R.id.flThumbnail)
    FrameLayout flThumbnail;
    @BindView(R.id.tvFavCount)
    TextView tvFavCount;
    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;
    @BindView(R.id.tvItemName)
    TextView tvItemName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvItemDesc)
    TextView tvItemDesc;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.ivProfile)
    ElberioCircleImageView ivProfile;
    @BindView(R.id.tvSeller)
    TextView tvSeller;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.ivFavorite)
    AppCompatImageView ivFavorite;
    @BindView(R.id.ivComment)
    AppCompatImageView ivComment;
    @BindView(R.id.llContact)
    LinearLayout llContact;
    @BindView(R.id.llEditItem)
    LinearLayout llEditItem;
    /**
     * Sold badge over the pictures, shown only while item.isSold is true.
     */
    @BindView(R.id.ivSoldOut)
    AppCompatImageView ivSoldOut;
    /**
     * Label on the owner's sold toggle; it names the state the toggle would switch to.
     */
    @BindView(R.id.tvSoldOut)
    TextView tvSoldOut;
    @BindView(R.id.llCall)
    LinearLayout llCall;
    @BindView(R.id.llSms)
    LinearLayout llSms;
    @BindView(R.id.tgKeywords)
    ElberioTagGroup tgKeywords;
    @BindView(R.id.llCondition)
    View llCondition;
    @BindView(R.id.tvCondition)
    TextView tvCondition;
    /**
     * Replaces ivFavorite while a favorite request is pending, and is swapped back in
     * onUpdateFavoriteEvent.
     */
    @BindView(R.id.pbFavorite)
    ProgressBar pbFavorite;

    /**
     * Identifier sent to getItemDetail and used for the liker list; kept across recreation through
     * onSaveInstanceState under the same key as the intent extra.
     */
    String itemSlug;
    CallbackManager callbackManager;
    /**
     * Set from Play Services availability on each load, and checked by both updateAppIndex and
     * onStop.
     */
    boolean indexable = false;

    /**
     * Working copies of the item's counts; displayItem sets them, and favorite results and the
     * comment screen's result change them before the labels are redrawn.
     */
    int likeCount = 0;
    int commentCount = 0;
    /**
     * Stays empty until an item is shown; the toolbar title and the liker list read it.
     */
    String itemTitle = "";
    /**
     * Blocks a second detail request while one is pending; only stopLoading clears it.
     */
    boolean loading = false;
    /**
     * Null until a successful detail response; each later success replaces it.
     */
    Item item = null;
    /**
     * Created in onCreate, shown before the delete and sold requests, and dismissed by their
     * result handlers.
     */
    ProgressDialog progressDialog;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque.
     */
    int parallaxHeight;

    /**
     * When offline this shows a message and hides the spinner but leaves the loading flag clear,
     * so a later swipe-refresh can still send a request.
     */
    private void loadItemIfOnline() {
        indexable = AppHelper.getInstance().isPlayServicesAvailable(this);
        pbLoading.setVisibility(View.VISIBLE);

        if (isNetworkAvailable()) {
            requestItemDetail();
        } else {
            tvMessage.setText(R.string.no_network);
            pbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The result comes back later as an ItemDetailEvent; returning early while loading is set
     * keeps a pull-to-refresh during a load from sending a duplicate call.
     */
    private void requestItemDetail() {
        if (loading) return;

        loading = true;
        ItemService.getInstance().getItemDetail(itemSlug);
    }

    private void updateCommentCount() {
        // "s" is appended for any count but one.
        tvCommentCount.setText(commentCount + " " + getString(R.string.comment) +
                (commentCount != 1 ? "s" : ""));
    }

    private void updateLikeCount() {
        // Same plural rule as the comment label, so a count of 0 also takes the suffix.
        tvFavCount.setText(likeCount + " " + getString(R.string.like) +
                (likeCount != 1 ? "s" : ""));
    }

    /**
     * A null item only clears the loading state, which leaves the loading cover and any message in
     * place.
     */
    private void displayItem() {
        if (item == null) {
            stopLoading();
            return;
        }

        rlLoading.setVisibility(View.GONE);

        AppHelper.getInstance().loadThumbnailWithSize(this, ivProfile, item.getProfileImage(),
                R.drawable.ic_default_profile);
        // These fields are assigned before the two update calls below because those calls read the
        // fields, not the item.
        itemTitle = item.title;
        likeCount = item.likedCount;
        commentCount = item.commentCount;

        tvSeller.setText(item.getUserName());
        tvCity.setText(item.city);
        updateCommentCount();
        updateLikeCount();
        tvItemName.setText(item.title);
        tvPrice.setText(item.price);
        tvItemDesc.setText(item.description);
        tvDate.setText(AppHelper.getInstance().formatRelativeDate(item.createdAt));
        ivSoldOut.setVisibility(item.isSold ? View.VISIBLE : View.GONE);
        ivFavorite.setImageResource(item.isFavorite() ? R.drawable.ic_favorite_blue_600_24dp :
                R.drawable.ic_favorite_border_blue_600_24dp);
        // -1 hides the condition row, 1 shows the new label and any other value shows the used
        // label, so 2 reads as used.
        if (item.itemCondition != -1) {
            tvCondition.setText(item.itemCondition == 1 ? R.string.title_item_condition_new : R.string.title_item_condition_used);
            llCondition.setVisibility(View.VISIBLE);
        } else {
            llCondition.setVisibility(View.GONE);
        }

        // The owner sees the edit bar instead of the contact bar.
        if (item.isOwnItem) {
            llContact.setVisibility(View.GONE);
            llEditItem.setVisibility(View.VISIBLE);
            // A sold item shows the in-stock label, so the toggle offers the opposite state.
            tvSoldOut.setText(item.isSold ? R.string.in_stock : R.string.sold_out);
        } else {
            llContact.setVisibility(View.VISIBLE);
            llEditItem.setVisibility(View.GONE);
        }

        // Call and SMS appear only when a mobile number exists; chat stays inside llContact either
        // way.
        if (item.getMobileNo() != null) {
            llCall.setVisibility(View.VISIBLE);
            llSms.setVisibility(View.VISIBLE);
        } else {
            llCall.setVisibility(View.GONE);
            llSms.setVisibility(View.GONE);
        }

        // Tags fall back to words taken from the title when the keyword list is null or empty.
        List<String> keywords = item.getKeywords();
        if (keywords != null && !keywords.isEmpty()) {
            tgKeywords.setTags(keywords);
        } else {
            tgKeywords.setTags(item.getKeywordsFromTitle());
        }

        // A new adapter is built on each display, and the indicator is bound to the pager again so
        // its dots match the new picture count.
        vpItemThumbnails.setAdapter(new PicturePagerAdapter(this, item.getPictures()));
        thumbnailIndicator.setViewPager(vpItemThumbnails);

        // Loading is cleared before indexing because updateAppIndex may return early.
        stopLoading();
        updateAppIndex();
        // The owner's three-step tour is keyed by the class's simple name, and the visitor tour
        // uses that name with "1" appended, so the two keys differ.
        String labelDismiss;
        MaterialShowcaseSequence showcase;
        if (item.isOwnItem) {
            labelDismiss = getString(R.string.showcase_dismiss);
            showcase = AppHelper.getInstance().createShowcase(this, getClass().getSimpleName())
                    .addSequenceItem(findViewById(R.id.llSoldOut), getString(R.string.showcase_soldout_item), labelDismiss)
                    .addSequenceItem(findViewById(R.id.llDelete), getString(R.string.showcase_delete_item), labelDismiss)
                    .addSequenceItem(findViewById(R.id.llEdit), getString(R.string.showcase_edit_item), labelDismiss);
        } else {
            // A visitor without a phone number gets no tour, because its call and SMS steps would
            // point at hidden views; the return skips showcase.start.
            if (llCall.getVisibility() == View.VISIBLE) {
                labelDismiss = getString(R.string.showcase_dismiss);
                showcase = AppHelper.getInstance().createShowcase(this, getClass().getSimpleName() + "1")
                        .addSequenceItem(ivFavorite, getString(R.string.showcase_favourite_item), labelDismiss)
                        .addSequenceItem(ivComment, getString(R.string.showcase_comment_item), labelDismiss)
                        .addSequenceItem(findViewById(R.id.llCall), getString(R.string.showcase_call_seller), labelDismiss)
                        .addSequenceItem(findViewById(R.id.llSms), getString(R.string.showcase_sms_seller), labelDismiss)
                        .addSequenceItem(findViewById(R.id.llChat), getString(R.string.showcase_chat_seller), labelDismiss);
            } else {
                return;
            }

        }
        showcase.start();
    }

    /**
     * Hides only the thumbnail progress and the refresh spinner; pbLoading and rlLoading are left
     * to the callers.
     */
    private void stopLoading() {
        loading = false;
        if (rlThumbnailProgress != null) {
            rlThumbnailProgress.setVisibility(View.GONE);
        }
        if (srlItemDetail != null) {
            srlItemDetail.setRefreshing(false);
        }
    }

    /**
     * Needs a loaded item; updateAppIndex and onStop both build it from the same title and public
     * link, so the action that was started matches the one ended.
     */
    private Action buildIndexAction() {
        return Actions.newView(item.title, item.getPublicLink());
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // alpha is scrollY over parallaxHeight, capped at 1; with a height of 600 and a scroll of
        // 300 it is 0.5 and the thumbnail moves down 150, giving the slower parallax. The float
        // cast keeps the ratio from being truncated to 0.
        int baseColor = ContextCompat.getColor(this, R.color.colorPrimary);
        float alpha = Math.min(1, (float) scrollY / parallaxHeight);
        tbItem.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        ViewHelper.setTranslationY(flThumbnail, scrollY / 2);

        // The title shows only once the toolbar is fully opaque, which is any scroll at or past
        // parallaxHeight.
        tbItem.setTitle(alpha == 1 ? itemTitle : "");
    }

    /**
     * Empty because the interface requires it; only scroll changes matter here.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @OnClick(R.id.bnBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.llEdit)
    public void editItem() {
        if (item == null) return;

        // Opens the edit screen for the item's id.
        startActivity(AppHelper.getInstance().itemEditIntent(this, item.id));
    }

    @OnClick(R.id.llDelete)
    public void deleteItem() {
        if (item == null) return;

        // Nothing is sent until the user confirms; the outcome arrives in onDeleteItem, which also
        // dismisses the progress dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_title)
                .setMessage(R.string.confirm_delete_msg)
                .setPositiveButton(R.string.yes_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.show();
                        ItemService.getInstance().deleteItem(item.id);
                    }
                })
                .setNegativeButton(R.string.no_title, null)
                .create()
                .show();
    }

    /**
     * An explicit extra wins over an app link. A VIEW intent with data replaces the slug even when
     * the extra was set, because the else-if is checked whenever the first branch fails. A path
     * ending in /items/red-bike gives red-bike, and a trailing slash gives an empty slug. If
     * nothing matches, the extra's value stays, even if it is null.
     */
    void readIntentSlug(Intent intent) {
        itemSlug = intent.getStringExtra("com.elberio.bsell.ITEM_SLUG");
        String action = intent.getAction();
        String data = intent.getDataString();

        Uri appLinkUri = AppLinks.getTargetUrlFromInboundIntent(this, intent);
        if (itemSlug == null && appLinkUri != null) {
            itemSlug = appLinkUri.toString();
            itemSlug = itemSlug.substring(itemSlug.lastIndexOf("/") + 1);
        } else if (Intent.ACTION_VIEW.equals(action) && data != null) {
            itemSlug = data.substring(data.lastIndexOf("/") + 1);
        }
    }

    /**
     * Without permission, this requests it with code 1003, and onRequestPermissionsResult calls
     * call again once it is granted. A SecurityException is ignored, so if the permission is
     * revoked the tap does nothing.
     */
    @OnClick(R.id.llCall)
    public void call() {
        if (item != null) {
            if (PermissionHelper.hasCallPermission(this)) {
                try {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getMobileNo())));
                } catch (SecurityException e) {
                    // ignore
                }
            } else {
                PermissionHelper.requestCallPermission(this,
                        1003,
                        getString(R.string.required_phone_call_permission));
            }
        }
    }

    @OnClick(R.id.llSms)
    public void sms() {
        if (item != null) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse("sms:" + item.getMobileNo()));
            // The message body is the title and hashtag, then the public link on its own line.
            sendIntent.putExtra("sms_body", item.title + " #ElberioBSell\n" + item.getPublicLink());
            startActivity(sendIntent);
        }
    }

    /**
     * A logged-out user is sent to login for a result under code 1003; onActivityResult then
     * re-reads the login state and calls chat again. The -1 is passed through to messageIntent
     * unchanged.
     */
    @OnClick(R.id.llChat)
    public void chat() {
        if (item != null) {
            if (!isLoggedIn) {
                startActivityForResult(AppHelper.getInstance().loginIntent(this, 3),
                        1003);
            } else {
                startActivity(AppHelper.getInstance().messageIntent(this, item.id, -1));
            }
        }
    }

    @OnClick({R.id.ivComment, R.id.tvCommentCount})
    public void comment() {
        if (item != null) {
            // Code 1002 lets onActivityResult pick up the new comment count.
            startActivityForResult(AppHelper.getInstance().commentWithTitleIntent(this, item.id, item.title), 1002);
        }
    }

    @OnClick(R.id.llShare)
    public void share() {
        if (item != null) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, item.title + " #ElberioBSell");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, item.title + " #ElberioBSell\n" + item.getPublicLink());
            sharingIntent.setType("text/plain");

            // When no app can handle the share intent, nothing happens, since starting the chooser
            // is skipped.
            if (sharingIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(sharingIntent, "Share With"));
            }
        }
    }

    @OnClick(R.id.tvFavCount)
    public void favoriteCount() {
        // This does not check for a loaded item, so it can open before itemTitle is set and pass
        // an empty title.
        startActivity(AppHelper.getInstance().userListIntent(this, itemSlug, itemTitle, 3));
    }

    @OnClick({R.id.tvSeller, R.id.tvCity, R.id.ivProfile})
    public void profile() {
        if (item != null) {
            // The seller name, city and avatar all open the seller's profile.
            startActivity(AppHelper.getInstance().userProfileIntent(this, item.userSlug));
        }
    }

    @OnClick(R.id.llSoldOut)
    public void markSoldOut() {
        if (item == null) return;

        new AlertDialog.Builder(this)
                .setTitle(R.string.confirm_title)
                .setMessage(item.isSold ? R.string.confirm_in_stock :
                        R.string.confirm_sold_out)
                .setPositiveButton(R.string.yes_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        progressDialog.show();
                        // Sends 0 when the item is sold and 1 when it is not. onSoldItemEvent
                        // flips the local flag only after the server reports success.
                        ItemService.getInstance().markSold(item.id, item.isSold ? 0 : 1);
                    }
                })
                .setNegativeButton(R.string.no_title, null)
                .create()
                .show();
    }

    @OnClick(R.id.ivFavorite)
    public void toggleFavorite() {
        if (item == null) return;

        // The current favorite state is sent, and the heart is swapped for a spinner until
        // FavoriteEvent arrives. When logged out, login starts without a result code, so the tap
        // is not retried afterwards.
        if (isLoggedIn) {
            ivFavorite.setVisibility(View.GONE);
            pbFavorite.setVisibility(View.VISIBLE);
            ItemService.getInstance().setFavorite(item.id, item.isFavorite());
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager sees every result before the checks below.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode ==
                1002 && resultCode ==
                RESULT_OK && data != null) {
            // The comment screen's count replaces the local one, and the current value is kept if
            // the extra is absent.
            commentCount = data.getIntExtra("com.elberio.bsell.COMMENT_CNT", commentCount);
            updateCommentCount();
        } else if (requestCode ==
                1003 && resultCode == RESULT_OK) {
            // Login is read again from preferences, so chat opens the message screen if login
            // succeeded, or asks for login again if it did not.
            isLoggedIn = AppPreferences.getInstance(this).isLoggedIn();
            chat(); // perform user action again
        }
    }

    @Override
    public void onBackPressed() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // When the activity is the task root, as after opening from a link, or when up navigation
        // needs a new task, the parent stack is rebuilt instead of simply finishing.
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();


        setContentView(R.layout.activity_item_detail);
        // Views are bound first because every step below touches them.
        ButterKnife.bind(this);

        if (savedInstanceState != null) {
            itemSlug = savedInstanceState.getString("com.elberio.bsell.ITEM_SLUG");
        } else {
            // Saved state takes priority, so a recreated activity keeps its slug even if the
            // intent would resolve differently.
            readIntentSlug(getIntent());
        }

        // Toolbar
        setupToolbar(tbItem, true);
        // The title stays empty until onScrollChanged shows it at full opacity, and the toolbar
        // starts fully transparent to match a scroll of 0.
        getSupportActionBar().setTitle("");
        tbItem.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, ContextCompat.getColor(this, R.color.colorPrimary)));
        // SwipeRefreshLayout
        setupSwipeRefreshLayout(srlItemDetail);
        srlItemDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a pending request is ignored by the loading guard, and the spinner
                // keeps turning until that request's result calls stopLoading.
                requestItemDetail();
            }
        });
        // ObservableScrollView
        observableScrollView.setScrollViewCallbacks(this);
        parallaxHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        // ProgressDialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pls_wait));
        progressDialog.setCancelable(true);
        // Back can dismiss the dialog, but a touch outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        // Keywords
        tgKeywords.setOnTagClickListener(new ElberioTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String keyword) {
                startActivity(AppHelper.getInstance().keywordItemsIntent(ItemDetailActivity.this, keyword));
            }
        });

        // The slug must already be resolved, because the request uses it.
        loadItemIfOnline();
        trackScreen("ItemDetailActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_item_detail, menu);
        return true;
    }

    @Subscribe
    public void onDeleteItem(DeleteItemEvent event) {
        // The dismiss is skipped while the activity is finishing.
        if (!isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (!event.isSuccessful()) {
            showMessage(event.getErrorMessage());
        } else {
            Result r = event.getBody();
            // On success an info dialog is shown and back() finishes the screen; a response with
            // isSuccess false shows nothing.
            if (r.isSuccess) {
                showMessageDialog(getString(R.string.dialog_info_title),
                        getString(R.string.item_deleted));
                back();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The running instance is reused, so the new slug is read and the loading cover returns
        // before the reload; the old item stays in the field until a response replaces it.
        super.onNewIntent(intent);
        readIntentSlug(intent);
        rlLoading.setVisibility(View.VISIBLE);
        loadItemIfOnline();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            // Home goes through onBackPressed, so up and back share the stack rebuild.
            onBackPressed();
            return true;
        } else if (id == R.id.action_report) {
            // Report opens only for a loaded item, but the menu event is consumed either way.
            if (item != null) {
                Intent intent = new Intent(this, ReportItemActivity.class);
                intent.putExtra("com.elberio.bsell.EXTRA_ITEM_ID", item.id);
                startActivity(intent);
            }

            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1003 is also the login request code, but permission results arrive only here, so
        // the two do not collide.
        if (requestCode == 1003 && PermissionHelper.isGranted(grantResults)) {
            call();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applies the restored scroll position so the toolbar and thumbnail do not stay in the
        // transparent state set in onCreate.
        onScrollChanged(observableScrollView.getCurrentScrollY(), false, false);
    }

    @Subscribe
    public void onRetrieveItemDetail(ItemDetailEvent event) {
        // A transport error, a response with isSuccess false and a successful item are the three
        // outcomes; only the last calls displayItem, and the other two show a message and stop
        // loading.
        if (!event.isSuccessful()) {
            tvMessage.setText(event.getErrorMessage());
            pbLoading.setVisibility(View.GONE);
            stopLoading();
        } else {
            ItemDetail itemDetail = event.getBody();
            if (itemDetail.isSuccess) {
                item = itemDetail.item;
                displayItem();
            } else {
                tvMessage.setText(R.string.item_not_found);
                pbLoading.setVisibility(View.GONE);
                stopLoading();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the slug is kept; the item is fetched again on recreation because onCreate always
        // calls loadItemIfOnline.
        outState.putString("com.elberio.bsell.ITEM_SLUG", itemSlug);
    }

    @Subscribe
    public void onSoldItemEvent(ResultEvent resultEvent) {
        if (!isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (!resultEvent.isSuccessful()) {
            showMessage(resultEvent.getErrorMessage());
        } else {
            Result result = resultEvent.getBody();
            if (result.isSuccess) {
                // The flag is flipped locally instead of fetching the item again, and the labels
                // follow the same rules as displayItem.
                item.isSold = !item.isSold;
                tvSoldOut.setText(item.isSold ? R.string.in_stock : R.string.sold_out);
                ivSoldOut.setVisibility(item.isSold ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        // Ends the view action that updateAppIndex started, under the same indexable check.
        if (item != null && indexable) {
            FirebaseUserActions.getInstance().end(buildIndexAction());
        }
        super.onStop();
    }

    @Subscribe
    public void onUpdateFavoriteEvent(FavoriteEvent event) {
        if (!event.isSuccessful()) {
            pbFavorite.setVisibility(View.GONE);
            ivFavorite.setVisibility(View.VISIBLE);

            showMessage(event.getErrorMessage());
        } else {
            // The isFav extra is parsed and negated to give the new state: "true" becomes not
            // favorite, so a count of 4 drops to 3, and "false" raises it by one. Any exception
            // shows a toast, and finally always puts the heart back.
            try {
                Result r = event.getBody();
                if (r.isSuccess) {
                    Object isFav = event.getExtraValue("isFav");
                    if (isFav != null) {
                        boolean isFavorite = !Boolean.parseBoolean(isFav.toString());
                        ivFavorite.setImageResource(isFavorite ? R.drawable.ic_favorite_blue_600_24dp : R.drawable.ic_favorite_border_blue_600_24dp);
                        likeCount = isFavorite ? likeCount + 1 : likeCount - 1;
                        // Both the item and likeCount are updated so that a later redraw shows the
                        // same values.
                        item.setFavorite(isFavorite);
                        item.likedCount = likeCount;
                        updateLikeCount();
                    }
                }
            } catch (Exception ex) {
                showToast(R.string.error_something_wrong);
            } finally {
                pbFavorite.setVisibility(View.GONE);
                ivFavorite.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from each displayItem, so a refresh indexes the item again and starts a new view
     * action.
     */
    void updateAppIndex() {
        if (!indexable) return;

        // The title, public link and description describe the item in the app index, and the first
        // picture is added as its image when one exists.
        Indexable.Builder itemObject = new Indexable.Builder()
                .setName(item.title)
                .setUrl(item.getPublicLink())
                .setDescription(item.description);

        // Use the first picture as the indexed image
        if (!item.getPictures().isEmpty()) {
            itemObject.setImage(item.getPictures().get(0).getImageUrl());
        }

        FirebaseAppIndex.getInstance().update(itemObject.build());

        // Started after the index update and ended in onStop with a matching action.
        FirebaseUserActions.getInstance().start(buildIndexAction());
    }
}
