/*
 * Drives the item screens end to end under Robolectric against the in-process BackendServer held
 * by the base class. It covers the detail screen, favourites, sold state, deletion, sharing, SMS
 * and calls, tags and likers, the picture viewer, reporting, and posting or editing an item.
 * item() puts items straight into the server's list, and seller() registers users through the
 * server. Screens are launched with the app's own intent builders, and each test waits for loaded
 * text before acting. The intents a screen starts are read with next(), which consumes them one at
 * a time. The dialog and toast helpers read only the latest one shown, so each must be checked
 * before another appears.
 */
package com.elberio.bsell;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elberio.bsell.api.model.User;
import com.elberio.bsell.db.CatalogRepository;
import com.elberio.bsell.db.entity.CategoryEntity;
import com.elberio.bsell.utils.AppHelper;
import com.esafirm.imagepicker.features.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ItemsTest extends BaseAppTest {
    /**
     * Robolectric's application, set again before each test. It builds the intents and gives
     * access to the package manager and permission shadows.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Registers a user with a unique name and email through the server, then sets the phone
     * directly on the server's record. The detail screen's SMS and call actions use that number,
     * as the share test checks with sms: and tel: URIs. Tests that need no contact number pass an
     * empty phone.
     */
    private BackendServer.User seller(String phone) {
        String email = unique("seller") + "@example.com";
        backend.signIn(unique("Seller "), email, "secret1");
        BackendServer.User u = backend.user(email);
        u.phone = phone;
        return u;
    }

    /**
     * Builds an item with fixed fields and adds it to the server's list inside a block
     * synchronized on the server, so other code locking the server never sees it half-built. Tests
     * assert against these values: condition 1 shows as New, category 3 as Vehicles, and the
     * keywords 'red, sport' become two tags.
     */
    private BackendServer.Item item(int ownerId, String... pictures) throws Exception {
        // The picture constructor is looked up with the server as its first parameter, and each
        // picture is created with newInstance(backend, path). setAccessible lets the test call it
        // whatever its access modifier.
        Constructor<BackendServer.Picture> picture =
                BackendServer.Picture.class.getDeclaredConstructor(BackendServer.class, String.class);
        picture.setAccessible(true);
        synchronized (backend) {
            BackendServer.Item it = backend.new Item();
            it.title = unique("Bike ");
            it.slug = unique("bike-");
            it.ownerId = ownerId;
            it.amount = "25000";
            it.description = "Red, 21 gears";
            it.keywords = "red, sport";
            it.categoryId = 3;
            it.priceType = 1;
            it.condition = 1;
            for (String path : pictures) it.pictures.add(picture.newInstance(backend, path));
            backend.items.add(it);
            return it;
        }
    }

    /**
     * Opens the detail screen through the same intent builder the app uses. It returns only once
     * the server's title is shown, so callers act on a loaded screen.
     */
    private ItemDetailActivity detail(BackendServer.Item it) {
        ItemDetailActivity a = launch(ItemDetailActivity.class, AppHelper.getInstance().itemDetailIntent(app, it.slug));
        waitFor(() -> it.title.equals(a.tvItemName.getText().toString()));
        return a;
    }

    /**
     * Looks the id up anywhere in the window's decor view.
     */
    private void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /**
     * Searching from a given root, such as a list row, resolves ids that repeat across rows to the
     * copy inside that row.
     */
    private void click(View root, int id) {
        click(root.findViewById(id));
    }

    /**
     * Presses the positive button of the most recent dialog. That dialog must be an androidx
     * AlertDialog, or the cast fails.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Reads the latest toast's text from the tvMessage view of its custom layout. When no toast
     * was shown, getLatestToast returns null and this throws.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Each call removes and returns the oldest intent the activity started, or null when none is
     * left. A test must therefore drain an intent before checking for the next one.
     */
    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Measuring and laying out at 1000 by 2000 makes the RecyclerView bind its visible holders.
     * Without that step, findViewHolderForAdapterPosition returns null and reading itemView
     * throws.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void detailShowsTheItemAndEachSideItsControls() throws Exception {
        // To a viewer who isn't the owner, the contact bar shows and the edit bar is hidden. The
        // keywords split on the comma into two tags.
        BackendServer.User seller = seller("0912345678");
        BackendServer.Item it = item(seller.id, "/uploads/a.png", "/uploads/b.png");
        ItemDetailActivity a = detail(it);
        assertEquals("25000", a.tvPrice.getText().toString());
        assertEquals(seller.fullName, a.tvSeller.getText().toString());
        assertEquals("New", a.tvCondition.getText().toString());
        assertEquals(Arrays.asList("red", "sport"), texts(a.tgKeywords));
        assertFalse(a.tvDate.getText().toString().isEmpty());
        // Two picture paths give two thumbnail pages.
        assertEquals(2, a.vpItemThumbnails.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.llContact.getVisibility());
        assertEquals(View.GONE, a.llEditItem.getVisibility());

        // After signing in as the item's owner the bars swap. An unsold item offers Sold out as
        // its action.
        User owner = signIn("Owner");
        BackendServer.Item own = item(owner.id);
        ItemDetailActivity b = detail(own);
        assertEquals(View.GONE, b.llContact.getVisibility());
        assertEquals(View.VISIBLE, b.llEditItem.getVisibility());
        assertEquals("Sold out", b.tvSoldOut.getText().toString());

        // A link names the item by its last segment; an unknown one says so, and back rebuilds the stack.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.url() + "/item/no-such-item"));
        ItemDetailActivity c = launch(ItemDetailActivity.class, link);
        waitFor(() -> "Item not found".equals(c.tvMessage.getText().toString()));
        // The refused load has ended, so a link opened over it loads.
        c.onNewIntent(AppHelper.getInstance().itemDetailIntent(app, it.slug));
        waitFor(() -> it.title.equals(c.tvItemName.getText().toString()));
        // Back from a screen opened by a link starts MainActivity instead of only closing.
        c.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void favouriteFlipsTheHeartAndTheCount() throws Exception {
        // A guest who taps the heart is sent to login, and nothing is liked.
        BackendServer.Item it = item(seller("").id);
        ItemDetailActivity guest = detail(it);
        click(guest, R.id.ivFavorite);
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        User me = signIn("Fan");
        ItemDetailActivity a = detail(it);
        click(a, R.id.ivFavorite);
        // The count is singular for one like and plural for zero. Each tap flips the user's id in
        // the server's likers set and swaps the filled and outlined heart drawables.
        waitFor(() -> "1 like".equals(a.tvFavCount.getText().toString()));
        assertTrue(it.likers.contains(me.id));
        assertEquals(R.drawable.ic_favorite_blue_600_24dp, shadowOf(a.ivFavorite.getDrawable()).getCreatedFromResId());
        click(a, R.id.ivFavorite);
        waitFor(() -> "0 likes".equals(a.tvFavCount.getText().toString()));
        assertFalse(it.likers.contains(me.id));
        assertEquals(R.drawable.ic_favorite_border_blue_600_24dp, shadowOf(a.ivFavorite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ownerMarksSoldAndBackInStock() throws Exception {
        // Every change of sold state needs the confirm dialog. The label names the opposite of the
        // current state, so a sold item offers In stock.
        BackendServer.Item it = item(signIn("Owner").id);
        ItemDetailActivity a = detail(it);
        click(a, R.id.llSoldOut);
        confirm();
        waitFor(() -> a.ivSoldOut.getVisibility() == View.VISIBLE);
        assertEquals("In stock", a.tvSoldOut.getText().toString());
        assertTrue(it.sold);
        click(a, R.id.llSoldOut);
        confirm();
        waitFor(() -> a.ivSoldOut.getVisibility() == View.GONE);
        assertEquals("Sold out", a.tvSoldOut.getText().toString());
        assertFalse(it.sold);
    }

    @Test
    public void ownerDeletesAndTheProfileBehindCountsOneLess() throws Exception {
        // The owner's profile is set up first and waited on until its items tab counts one. It is
        // then paused and stopped, as it would be when left behind the detail screen.
        User owner = signIn("Owner");
        BackendServer.Item it = item(owner.id);
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class,
                AppHelper.getInstance().profileIntent(app, owner.slug, true)).setup();
        try {
            ProfileActivity p = profile.get();
            waitFor(() -> String.valueOf(p.tlProfile.getTabAt(0).getText()).endsWith("(1)"));
            profile.pause().stop();
            ItemDetailActivity a = detail(it);
            click(a, R.id.llDelete);
            confirm();
            // Deleting asks for confirmation, finishes the detail screen and removes the item from
            // the server.
            waitFor(a::isFinishing);
            assertNull(backend.item(it.slug));
            // Restarting the stopped profile reloads its counts, so the tab now ends in (0).
            profile.restart().resume();
            waitFor(() -> String.valueOf(p.tlProfile.getTabAt(0).getText()).endsWith("(0)"));
        } finally {
            // Cleanup runs whether or not the test passed. A RuntimeException from lifecycle calls
            // on an activity that is already closed is swallowed.
            try {
                profile.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // closed by the test already
            }
        }
    }

    @Test
    public void shareCallAndSmsTheSeller() throws Exception {
        BackendServer.Item it = item(seller("0912345678").id);
        ItemDetailActivity a = detail(it);
        // Registers an activity that answers ACTION_SEND for text/plain, so the share action has a
        // target. The intent the screen starts carries the actual share intent in EXTRA_INTENT.
        ComponentName sharer = new ComponentName("org.example.share", "org.example.share.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        click(a, R.id.llShare);
        Intent share = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a hashtag and a newline, then the item's web link built
        // from the server URL, /item/ and the slug.
        assertEquals(it.title + " #ElberioBSell\n" + backend.url() + "/item/" + it.slug,
                share.getStringExtra(Intent.EXTRA_TEXT));

        // SMS goes to an sms: URI of the seller's phone, with a body that begins with the title.
        click(a, R.id.llSms);
        Intent sms = next(a);
        assertEquals("sms:0912345678", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith(it.title));

        // Without the permission the call asks for it, and is made once it is granted.
        String[] call = {Manifest.permission.CALL_PHONE};
        shadowOf(app).denyPermissions(call);
        click(a, R.id.llCall);
        assertEquals(Arrays.asList(call), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        // Drains any intent still queued, so the null check below covers only what the refused
        // result starts.
        next(a);
        // A refusal starts nothing. The same callback with a grant places an ACTION_CALL to the
        // seller's tel: URI.
        a.onRequestPermissionsResult(1003, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(next(a));
        shadowOf(app).grantPermissions(call);
        a.onRequestPermissionsResult(1003, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = next(a);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0912345678", dial.getDataString());
    }

    @Test
    public void tagSellerAndLikeCountOpenTheirScreens() throws Exception {
        BackendServer.User seller = seller("");
        BackendServer.Item it = item(seller.id);
        ItemDetailActivity a = detail(it);
        // The second tag is 'sport' from item()'s keywords, and tapping it opens the keyword list
        // with that word as an extra.
        a.tgKeywords.getChildAt(1).performClick();
        Intent keyword = next(a);
        assertEquals(KeywordItemsActivity.class.getName(), keyword.getComponent().getClassName());
        assertEquals("sport", keyword.getStringExtra("com.elberio.bsell.EXTRA_KEYWORD"));
        click(a, R.id.tvSeller);
        assertEquals(seller.slug, next(a).getStringExtra("com.elberio.bsell.EXTRA_USER_SLUG"));
        // The like count opens the user list for this item's slug with type 3, the same type the
        // likers test below uses.
        click(a, R.id.tvFavCount);
        Intent likers = next(a);
        assertEquals(UserListActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals(it.slug, likers.getStringExtra("com.elberio.bsell.EXTRA_SLUG"));
        assertEquals(3, likers.getIntExtra("com.elberio.bsell.EXTRA_USER_TYPE", 0));
    }

    @Test
    public void pictureOpensTheFullScreenViewerAtThatPicture() throws Exception {
        BackendServer.Item it = item(seller("").id, "/uploads/a.png", "/uploads/b.png");
        ItemDetailActivity a = detail(it);
        // Only the pager's second child is tapped. The viewer must therefore open at index 1 and
        // hold both pictures as full URLs prefixed by the server address.
        a.vpItemThumbnails.setCurrentItem(1);
        View page = a.vpItemThumbnails.getChildAt(1).findViewById(R.id.ivPicture);
        page.performClick();
        Intent intent = next(a);
        assertEquals(ThumbnailViewActivity.class.getName(), intent.getComponent().getClassName());
        ThumbnailViewActivity v = launch(ThumbnailViewActivity.class, intent);
        ViewPager pager = v.findViewById(R.id.vpThumbnails);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList(backend.url() + "/uploads/a.png", backend.url() + "/uploads/b.png"), v.photoUrls);
    }

    @Test
    public void likersListFollowsFromARow() throws Exception {
        // The liker is added straight into the item's likers set, so no like request is made.
        BackendServer.User liker = seller("");
        BackendServer.Item it = item(seller("").id);
        it.likers.add(liker.id);
        Intent intent = AppHelper.getInstance().userListIntent(app, it.slug, it.title, 3);
        UserListActivity guest = launch(UserListActivity.class, intent);
        waitFor(() -> guest.users != null);
        assertEquals(it.title, guest.getSupportActionBar().getTitle());
        RecyclerView rv = guest.findViewById(R.id.rvUserList);
        assertEquals(Arrays.asList(liker.fullName, "Follow"), texts(row(rv, 0)));
        // A guest who taps Follow is sent to login for a result, and nothing is followed.
        click(row(rv, 0), R.id.bnFollow);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(guest).getNextStartedActivityForResult().intent.getComponent().getClassName());

        close(guest);
        User me = signIn("Follower");
        // The same intent is launched again after sign-in, so this time the list loads for a
        // signed-in user.
        UserListActivity a = launch(UserListActivity.class, intent);
        waitFor(() -> a.users != null && !a.users.isEmpty());
        RecyclerView list = a.findViewById(R.id.rvUserList);
        click(row(list, 0), R.id.bnFollow);
        // The row's button turns to Unfollow, and the server's following set of the signed-in user
        // gains the liker.
        waitFor(() -> texts(row(list, 0)).contains("Unfollow"));
        assertTrue(backend.user(me.slug).following.contains(liker.id));
        close(a);

        // The liker's followers now list me; whom the liker follows: nobody, the empty view.
        UserListActivity followers = launch(UserListActivity.class,
                AppHelper.getInstance().userListIntent(app, liker.slug, liker.fullName, 2));
        waitFor(() -> followers.users != null && !followers.users.isEmpty());
        assertEquals(me.fullName, texts(row(followers.findViewById(R.id.rvUserList), 0)).get(0));
        close(followers);
        UserListActivity none = launch(UserListActivity.class,
                AppHelper.getInstance().userListIntent(app, liker.slug, liker.fullName, 1));
        waitFor(() -> none.users != null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void reportNeedsAReasonThenSendsIt() throws Exception {
        BackendServer.Item it = item(seller("").id);
        ItemDetailActivity a = detail(it);
        shadowOf(a).clickMenuItem(R.id.action_report);
        ReportItemActivity r = launch(ReportItemActivity.class, next(a));
        click(r, R.id.bnSubmit);
        assertEquals("Choose a reason", toast());
        r.spReason.setSelection(2);
        r.etReasonDetail.setText("Not allowed here");
        click(r, R.id.bnSubmit);
        waitFor(r::isFinishing);
        // After the screen finishes, the thanks text is shown in a dialog fragment tagged
        // AlertDialog. The test finds that text through the dialog window's decor view.
        DialogFragment shown = (DialogFragment) r.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        assertTrue(texts(shown.getDialog().getWindow().getDecorView()).contains("Thank you, the report is sent"));
        // The newest report is the last one in the server's list.
        BackendServer.Report report = backend.reports.get(backend.reports.size() - 1);
        assertEquals(it.id, report.itemId);
        assertEquals("Prohibited item", report.reason);
        assertEquals("Not allowed here", report.content);
    }

    /**
     * Seeds the local catalog with two categories, ids 1 and 3, on a separate thread. Joining that
     * thread before the launch guarantees the rows exist when the screen loads them; the helper
     * then waits for the screen's categories list.
     */
    private ItemAddActivity addScreen(Intent intent) throws Exception {
        Thread insert = new Thread(() -> CatalogRepository.getInstance(app).insertCategories(Arrays.asList(
                new CategoryEntity(1, "Electronics", "electronics", 1), new CategoryEntity(3, "Vehicles", "vehicles", 2))));
        insert.start();
        insert.join();
        ItemAddActivity a = launch(ItemAddActivity.class, intent);
        waitFor(() -> a.categories != null);
        return a;
    }

    /**
     * Writes a 40 by 30 PNG to the public pictures folder, taps the add tile in the last thumbnail
     * row, and runs the image picker built from the requested intent. The picker's content root is
     * walked by child index: the list at index 2 gets its first entry checked and the view at
     * index 3 is clicked. A change to the picker's layout breaks these indices. Its result goes
     * back to the add screen, then queued work runs and the helper waits until encoding ends.
     */
    private void pickPicture(ItemAddActivity a) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "photo.png"));
        click(row(a.rvItemThumbnails, a.thumbnails.size() - 1), R.id.tvAddPicture);
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class,
                shadowOf(a).getNextStartedActivityForResult().intent).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(2)).setItemChecked(0, true);
        root.getChildAt(3).performClick();
        shadowOf(a).receiveResult(picker.getIntent(), Activity.RESULT_OK,
                shadowOf(picker.get()).getResultIntent());
        picker.pause().stop().destroy();
        runEnqueuedWork();
        waitFor(() -> !a.isEncoding());
    }

    @Test
    public void postAnItemWithAPicture() throws Exception {
        User me = signIn("Poster");
        ItemAddActivity a = addScreen(new Intent(app, ItemAddActivity.class));
        a.etItemName.setText(unique("Lamp "));
        click(a, R.id.etCategory);
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.lvCategory);
        shadowOf(categories).populateItems();
        categories.getChildAt(1).findViewById(R.id.tvCategory).performClick();
        assertEquals("Vehicles", a.etCategory.getText().toString());
        pickPicture(a);
        a.etPrice.setText("15000");
        // Spinner position 1 is stored on the server as price type 2, and the used radio button as
        // condition 2.
        a.spPriceType.setSelection(1);
        a.rbUsedCondition.setChecked(true);
        a.etKeywords.setText("lamp, home");
        click(a, R.id.bnPost);
        waitFor(a::isFinishing);
        // Posting finishes the screen and opens the new item's detail. Its ITEM_SLUG extra finds
        // the item on the server.
        Intent opened = next(a);
        BackendServer.Item it = backend.item(opened.getStringExtra("com.elberio.bsell.ITEM_SLUG"));
        assertEquals(a.etItemName.getText().toString(), it.title);
        assertEquals(me.id.intValue(), it.ownerId);
        assertEquals(Integer.valueOf(3), it.categoryId);
        assertEquals(Integer.valueOf(2), it.priceType);
        assertEquals(2, it.condition);
        assertEquals(1, it.pictures.size());

        // The next post starts with the last price type and category.
        ItemAddActivity b = addScreen(new Intent(app, ItemAddActivity.class));
        assertEquals(1, b.spPriceType.getSelectedItemPosition());
        assertEquals("Vehicles", b.etCategory.getText().toString());
    }

    @Test
    public void postChecksShowFieldErrors() throws Exception {
        signIn("Poster");
        int posts = backend.hits("v1/post/item");
        ItemAddActivity a = addScreen(new Intent(app, ItemAddActivity.class));
        click(a, R.id.bnPost);
        assertEquals(app.getString(R.string.error_item_name_required), a.etItemName.getError().toString());
        a.etItemName.setText("Lamp");
        click(a, R.id.bnPost);
        assertEquals(app.getString(R.string.error_category_required), a.etCategory.getError().toString());
        // Setting categoryId directly passes the category check without using the dialog.
        a.categoryId = 1;
        click(a, R.id.bnPost);
        assertEquals(app.getString(R.string.error_price_required), a.etPrice.getError().toString());
        // The server's hit count for the post path is unchanged, so none of the failed checks sent
        // a request.
        assertEquals(posts, backend.hits("v1/post/item"));
    }

    /**
     * The edit screen shows the two pictures plus one more row, three thumbnails in all. Removing
     * row 0 and picking a new picture leaves two pictures, with the original second one now first.
     */
    @Test
    public void ownerEditsTheItemAndItsPictures() throws Exception {
        BackendServer.Item it = item(signIn("Owner").id, "/uploads/a.png", "/uploads/b.png");
        ItemDetailActivity d = detail(it);
        click(d, R.id.llEdit);
        ItemAddActivity a = addScreen(next(d));
        waitFor(() -> it.title.equals(a.etItemName.getText().toString()));
        assertEquals("Vehicles", a.etCategory.getText().toString());
        assertEquals(3, a.thumbnails.size());
        // Keeps the second picture's id, to check later that it survives and moves to the front.
        int kept = it.pictures.get(1).id;
        click(row(a.rvItemThumbnails, 0), R.id.tvRemove);
        pickPicture(a);
        a.etItemName.setText(it.title + " (new)");
        click(a, R.id.bnPost);
        waitFor(a::isFinishing);
        assertEquals(2, it.pictures.size());
        assertEquals(kept, it.pictures.get(0).id);
        // Posting an edit opens the detail again, and that screen loads the new title.
        ItemDetailActivity shown = launch(ItemDetailActivity.class, next(a));
        waitFor(() -> it.title.equals(shown.tvItemName.getText().toString()));
        assertTrue(it.title.endsWith(" (new)"));
    }
}
