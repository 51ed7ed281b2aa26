/*
 * Exercises the profile screens under Robolectric against the server held by the base class. It
 * covers own and others' profiles, following, the items tab and its paging, the details tab with
 * email verification and password change, and editing the profile, the phone and the cover.
 * Screens that the tested activity starts for a result are run by answer(), which checks each
 * request code, so calls to it must follow the order in which the screen starts them. Pictures are
 * real PNG files written with ImageIO, and served() reads back the stored sizes from the server.
 * Phone verification outcomes depend on system properties, which the tests that set them clear in
 * finally.
 */
package com.elberio.bsell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.bsell.api.model.User;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends BaseAppTest {

    /**
     * Taken when the test instance is built; JUnit builds a fresh instance for each test.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits until either the user has loaded or a message is shown, so the helper also returns for
     * unknown and offline profiles.
     */
    private ProfileActivity open(String slug) {
        ProfileActivity a = launch(ProfileActivity.class, AppHelper.getInstance().userProfileIntent(app, slug));
        waitFor(() -> a.user != null || a.tvMessage.length() > 0);
        return a;
    }

    /**
     * Every visible text in the activity's window, used to check that a value is shown anywhere on
     * screen.
     */
    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Reads the latest toast through its custom tvMessage view, and throws when no toast was
     * shown.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Adds a minimal item with a unique slug. Only the addition to the list is synchronized on the
     * server, after all fields are set.
     */
    private BackendServer.Item addItem(User owner, String title) {
        BackendServer.Item it = backend.new Item();
        it.ownerId = owner.id;
        it.title = title;
        it.slug = unique("item-");
        it.amount = "1000";
        it.priceType = 1;
        synchronized (backend) {
            backend.items.add(it);
        }
        return it;
    }

    /** Runs the activity the screen started for a result, as the system would, and hands its result back. */
    private void answer(Activity from, int requestCode, boolean pickFirst) throws Exception {
        // The next for-result intent is taken off the queue, and its class is loaded by name and
        // only created, never started or resumed.
        ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, req.requestCode);
        Class<? extends Activity> type = Class.forName(req.intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, req.intent).create();
        if (pickFirst) {
            // With pickFirst, the list at child 2 of the content root is clicked at position 0.
            // That index depends on the started activity's layout.
            ListView list = (ListView) ((ViewGroup) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
            list.performItemClick(null, 0, 0);
        }
        // The created activity's result code and intent are delivered to the caller before the
        // activity is destroyed.
        shadowOf(from).receiveResult(req.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        c.destroy();
    }

    /**
     * Writes an all-black PNG of the given size, creating the folder first. The file is returned
     * so callers can change its timestamp.
     */
    private static File picture(File dir, String name, int width, int height) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private void galleryPicture(int width, int height) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file gets a unique name and a modified time one minute ahead, so it is newer than
        // pictures written before it.
        picture(dir, unique("p") + ".png", width, height).setLastModified(System.currentTimeMillis() + 60000);
    }

    /**
     * Fetches the stored image from the server over HTTP so tests can check its dimensions.
     */
    private BufferedImage served(String path) throws Exception {
        return ImageIO.read(new URL(backend.url() + path));
    }

    @Test
    public void viewOwnAndOthersProfiles() {
        // The seller is signed in only to create the account and an item, then logged out. The
        // profile is therefore seen as a guest: follow shown, edit controls hidden, and the items
        // tab counts the one item.
        User seller = signIn("Shop Seller");
        addItem(seller, unique("Lamp "));
        AppPreferences.getInstance(app).logout();
        ProfileActivity a = open(seller.slug);
        assertEquals("Shop Seller", a.tvShopName.getText().toString());
        assertEquals("Items (1)", a.tlProfile.getTabAt(0).getText().toString());
        assertEquals(View.GONE, a.rlLoading.getVisibility());
        assertEquals(View.VISIBLE, a.bnFollow.getVisibility());
        assertEquals(View.GONE, a.bnEditProfile.getVisibility());
        assertEquals(View.GONE, a.ivEditCover.getVisibility());

        // On one's own profile the edit, cover and sell controls show and follow is hidden.
        User me = signIn("Own Profile");
        ProfileActivity own = open(me.slug);
        assertEquals("Own Profile", own.tvShopName.getText().toString());
        assertEquals(View.VISIBLE, own.bnEditProfile.getVisibility());
        assertEquals(View.VISIBLE, own.ivEditCover.getVisibility());
        assertEquals(View.VISIBLE, own.bnSell.getVisibility());
        assertEquals(View.GONE, own.bnFollow.getVisibility());

        // A /public/ link with the slug resolves to the same profile.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.url() + "/public/" + seller.slug))
                .setClass(app, ProfileActivity.class);
        ProfileActivity linked = launch(ProfileActivity.class, link);
        waitFor(() -> linked.user != null);
        assertEquals("Shop Seller", linked.tvShopName.getText().toString());
    }

    @Test
    public void unknownOrUnreachableProfileShowsItsMessage() {
        // An unknown slug leaves the loading layout visible, holding the get-data error.
        ProfileActivity a = open(unique("nobody-"));
        assertEquals(app.getString(R.string.error_get_data), a.tvMessage.getText().toString());
        assertEquals(View.VISIBLE, a.rlLoading.getVisibility());

        // With no active network the screen shows the no-network message instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ProfileActivity offline = open(signIn("Offline").slug);
        assertEquals(app.getString(R.string.no_network), offline.tvMessage.getText().toString());
    }

    @Test
    public void followAndUnfollowAfterConfirming() {
        User seller = signIn("Followed Seller");
        User me = signIn("Follower");
        ProfileActivity a = open(seller.slug);
        assertEquals("Follow", a.bnFollow.getText().toString());
        a.bnFollow.performClick();
        waitFor(() -> a.following && a.bnFollow.getVisibility() == View.VISIBLE);
        assertEquals("Unfollow", a.bnFollow.getText().toString());
        assertTrue(backend.user(me.slug).following.contains(seller.id));

        // The server still holds the follow until the dialog's positive button is pressed.
        a.bnFollow.performClick();
        assertTrue(backend.user(me.slug).following.contains(seller.id));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !a.following && a.bnFollow.getVisibility() == View.VISIBLE);
        assertEquals("Follow", a.bnFollow.getText().toString());
        assertFalse(backend.user(me.slug).following.contains(seller.id));
    }

    @Test
    public void followWhenLoggedOutLogsInFirstThenReloads() {
        User seller = signIn("Seller For Guest");
        AppPreferences.getInstance(app).logout();
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class,
                AppHelper.getInstance().userProfileIntent(app, seller.slug)).setup();
        try {
            ProfileActivity a = c.get();
            waitFor(() -> a.user != null);
            a.bnFollow.performClick();
            ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            c.pause().stop();
            User me = signIn("Guest Now");
            // The wait compares by reference, so it ends only when a different User object has
            // been loaded.
            User before = a.user;
            shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
            c.restart().start().resume();
            waitFor(() -> a.user != before);
            a.bnFollow.performClick();
            // The follow has finished once the server records it and the follow progress bar is
            // hidden.
            waitFor(() -> backend.user(me.slug).following.contains(seller.id)
                    && a.pbFollowLoading.getVisibility() == View.GONE);
        } finally {
            // Always tears the profile down, even when an assertion failed.
            c.pause().stop().destroy();
        }
    }

    /**
     * Scrolling first lets positions beyond the first screen, such as 30, be laid out and bound.
     * Measuring and laying out then binds the holders, or findViewHolderForAdapterPosition returns
     * null.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void itemsTabListsTheUsersItemsAndOpensOne() {
        User seller = signIn("Items Seller");
        BackendServer.Item sold = addItem(seller, unique("Old bike "));
        sold.sold = true;
        BackendServer.Item lamp = addItem(seller, unique("Lamp "));
        ProfileActivity a = open(seller.slug);
        RecyclerView rv = a.findViewById(R.id.rvProfileItem);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // The tab counts two items while the adapter holds three rows.
        assertEquals("Items (2)", a.tlProfile.getTabAt(0).getText().toString());
        View first = row(rv, 0), second = row(rv, 1);
        assertEquals(lamp.title, ((TextView) first.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.tvSold).getVisibility());
        assertEquals(sold.title, ((TextView) second.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tvSold).getVisibility());
        // Tapping a row opens that item's detail with its slug.
        first.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(lamp.slug, detail.getStringExtra("com.elberio.bsell.ITEM_SLUG"));
    }

    @Test
    public void itemsTabPagesToTheEndOrShowsEmpty() {
        User seller = signIn("Many Items");
        for (int i = 0; i < 31; i++) {
            addItem(seller, unique("Thing "));
        }
        ProfileActivity a = open(seller.slug);
        RecyclerView rv = a.findViewById(R.id.rvProfileItem);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 31);
        // Notes the first row's title before paging, to compare after the refresh.
        String newest = ((TextView) row(rv, 0).findViewById(R.id.tvItemName)).getText().toString();
        row(rv, 30);
        // A pull while page 2 is on its way leaves the pages in order.
        pullToRefresh(a.findViewById(R.id.srlProfileItem));
        waitFor(() -> rv.getAdapter().getItemCount() == 32);
        row(rv, 31);
        waitFor(() -> rv.getAdapter().getItemViewType(31) == 1);
        assertEquals(32, rv.getAdapter().getItemCount());
        assertEquals(newest, ((TextView) row(rv, 0).findViewById(R.id.tvItemName)).getText().toString());

        // A user with no items gets the empty view and a zero count.
        ProfileActivity empty = open(signIn("No Items").slug);
        RecyclerView none = empty.findViewById(R.id.rvProfileItem);
        waitFor(() -> none.getAdapter() != null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals("Items (0)", empty.tlProfile.getTabAt(0).getText().toString());
    }

    @Test
    public void detailsTabShowsTheUserAndOnTheOwnProfileVerifiesEmailAndChangesPassword() {
        User me = signIn("Detail Owner");
        ProfileActivity a = open(me.slug);
        View details = a.findViewById(R.id.llOwnProfile);
        waitFor(() -> details.getVisibility() == View.VISIBLE);
        assertTrue(shown(a).contains(me.email));
        assertEquals("No", ((TextView) a.findViewById(R.id.tvVerifiedEmail)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bnVerifyEmail).getVisibility());
        a.findViewById(R.id.bnVerifyEmail).performClick();
        waitFor(() -> backend.user(me.slug).verified && ShadowToast.getLatestToast() != null);
        assertEquals("The email " + me.email + " is verified", toast());

        ((TextView) a.findViewById(R.id.etCurrentPw)).setText("secret1");
        ((TextView) a.findViewById(R.id.etNewPw)).setText("secret2");
        ((TextView) a.findViewById(R.id.etConfirmNewPw)).setText("secret2");
        // A valid change updates the server's stored password and clears the new-password field.
        a.findViewById(R.id.bnChangePw).performClick();
        waitFor(() -> "secret2".equals(backend.user(me.slug).password) && toast().equals("The password is changed"));
        assertEquals("", ((TextView) a.findViewById(R.id.etNewPw)).getText().toString());
    }

    @Test
    public void changePasswordChecksAndRefusalsAndNoneOnAnothersProfile() {
        User other = signIn("Other Detail");
        User me = signIn("Pw Owner");
        ProfileActivity theirs = open(other.slug);
        waitFor(() -> shown(theirs).contains(other.email));
        assertEquals(View.GONE, theirs.findViewById(R.id.llOwnProfile).getVisibility());

        ProfileActivity a = open(me.slug);
        TextView current = a.findViewById(R.id.etCurrentPw), pw = a.findViewById(R.id.etNewPw),
                confirm = a.findViewById(R.id.etConfirmNewPw);
        View change = a.findViewById(R.id.bnChangePw);
        // Each row gives the current, new and confirm texts, the id name of the field that should
        // carry the error, and the expected error. For example, in the third row the new password
        // 'short' has 5 characters, so etNewPw fails the at-least-6 rule.
        String[][] cases = {{"", "secret2", "secret2", "etCurrentPw", "Password is required"},
                {"secret1", "", "", "etNewPw", "New password is required"},
                {"secret1", "short", "short", "etNewPw", "The password needs at least 6 characters"},
                {"secret1", "secret2", "", "etConfirmNewPw", "Confirm the new password"},
                {"secret1", "secret2", "secret3", "etConfirmNewPw", "The passwords do not match"}};
        int calls = backend.hits("v1/user/pw/update");
        for (String[] c : cases) {
            current.setText(c[0]);
            pw.setText(c[1]);
            confirm.setText(c[2]);
            // Errors are cleared before each click, so the check reads only the error this click
            // set.
            current.setError(null);
            pw.setError(null);
            confirm.setError(null);
            change.performClick();
            // The field is found at run time from its id name in the row.
            TextView field = a.findViewById(a.getResources().getIdentifier(c[3], "id", a.getPackageName()));
            assertEquals(c[4], String.valueOf(field.getError()));
        }
        // None of the invalid cases reached the server's password path.
        assertEquals(calls, backend.hits("v1/user/pw/update"));
        // New is still secret2 from the last row, so setting confirm to match makes the form valid
        // and the request is sent. The server refuses the wrong current password, and the stored
        // password stays secret1.
        current.setText("wrong1");
        confirm.setText("secret2");
        change.performClick();
        // Waits for a toast and for the button to be enabled again before reading the message.
        waitFor(() -> ShadowToast.getLatestToast() != null && change.isEnabled());
        assertEquals("The current password is wrong", toast());
        assertEquals("secret1", backend.user(me.slug).password);
    }

    @Test
    public void followersAndFollowingsOpenTheUserLists() {
        User seller = signIn("Listed Seller");
        User fan = signIn("Listed Fan");
        backend.user(fan.slug).following.add(seller.id);
        ProfileActivity a = open(seller.slug);
        assertEquals("1", a.tvFollowerCount.getText().toString());
        assertEquals("Unfollow", a.bnFollow.getText().toString());
        a.tvFollower.performClick();
        Intent followers = shadowOf(a).getNextStartedActivity();
        // Followers open the user list with type 2.
        assertEquals(2, followers.getIntExtra("com.elberio.bsell.EXTRA_USER_TYPE", 0));
        UserListActivity list = launch(UserListActivity.class, followers);
        waitFor(() -> shown(list).contains("Listed Fan"));

        ProfileActivity fans = open(fan.slug);
        fans.tvFollowing.performClick();
        UserListActivity following = launch(UserListActivity.class, shadowOf(fans).getNextStartedActivity());
        waitFor(() -> shown(following).contains("Listed Seller"));
    }

    /**
     * Starts the sync service, runs its queued work and waits until the preferences no longer ask
     * for a sync. It then launches the screen and waits until its userId is no longer -1.
     */
    private EditProfileActivity editScreen(Intent intent) throws Exception {
        AppHelper.getInstance().startSyncService(app);
        runEnqueuedWork();
        waitFor(() -> !AppPreferences.getInstance(app).shouldSync());
        EditProfileActivity e = launch(EditProfileActivity.class, intent);
        waitFor(() -> e.userId != -1);
        return e;
    }

    /**
     * Waits for the fragment tagged AlertDialog and returns its texts. An old fragment with that
     * tag would be found at once, so callers remove it before expecting the next one.
     */
    private static List<String> alert(androidx.fragment.app.FragmentActivity a) {
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
        return texts(a.getSupportFragmentManager().findFragmentByTag("AlertDialog").getView());
    }

    @Test
    public void editProfileWithANewPictureAndCity() throws Exception {
        User me = signIn("Editor");
        ProfileActivity p = open(me.slug);
        p.bnEditProfile.performClick();
        EditProfileActivity e = editScreen(shadowOf(p).getNextStartedActivity());
        assertEquals("Editor", e.etFullName.getText().toString());
        e.etFullName.setText("Edited Name");
        e.etShopName.setText("Edited Shop");
        // The city picker reuses the lvCategory list. Its third entry, built through the adapter
        // directly, fills Thanlyin and is stored as city 102.
        click(e.findViewById(R.id.ivCityDD));
        ListView cities = ShadowDialog.getLatestDialog().findViewById(R.id.lvCategory);
        cities.getAdapter().getView(2, null, cities).findViewById(R.id.tvCategory).performClick();
        assertEquals("Thanlyin", e.etCity.getText().toString());
        // A 40 by 40 picture is chosen at the gallery request, code 9898, then passed through the
        // crop screen. The upload is ready once imageString is set.
        galleryPicture(40, 40);
        click(e.ivProfile);
        answer(e, 9898, true);
        answer(e, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, false);
        runEnqueuedWork();
        waitFor(() -> e.imageString != null);
        click(e.findViewById(R.id.bnUpdate));
        waitFor(e::isFinishing);
        BackendServer.User u = backend.user(me.slug);
        assertEquals("Edited Name", u.fullName);
        assertEquals("Edited Shop", u.shopName);
        assertEquals(Integer.valueOf(102), u.cityId);
        // The stored profile picture keeps width 40, and the signed-in user in preferences is
        // updated too. The screen then opens the profile with the same slug.
        assertEquals(40, served(u.imageSrc).getWidth());
        assertEquals("Edited Shop", AppPreferences.getInstance(app).getUser().shopName);
        Intent profile = shadowOf(e).getNextStartedActivity();
        assertEquals(me.slug, profile.getStringExtra("com.elberio.bsell.EXTRA_USER_SLUG"));
    }

    @Test
    public void editProfileChecksItsFields() throws Exception {
        // Each row sets name and email, leaves the city empty, and names the field expected to
        // carry the error. The last row has a valid name and email, so only the city fails.
        signIn("Checked Editor");
        EditProfileActivity e = editScreen(AppHelper.getInstance().editProfileIntent(app));
        int calls = backend.hits("v2/user/update");
        Object[][] cases = {{"", "a@example.com", e.etFullName, "Name is required"},
                {"Name", "", e.etEmail, "Email is required"},
                {"Name", "not-an-email", e.etEmail, "Enter a valid email address"},
                {"Name", "a@example.com", e.etCity, "City is required"}};
        // Clearing the error after each row keeps the next check from reading a stale message.
        for (Object[] c : cases) {
            e.etFullName.setText((String) c[0]);
            e.etEmail.setText((String) c[1]);
            click(e.findViewById(R.id.bnUpdate));
            assertEquals(c[3], String.valueOf(((TextView) c[2]).getError()));
            ((TextView) c[2]).setError(null);
        }
        assertEquals(calls, backend.hits("v2/user/update"));
    }

    @Test
    public void updateThePhoneThroughVerification() throws Exception {
        // parseInt needs unique("") to be all digits. If it gave "5", national would be 971000005,
        // expected back as +95971000005 on screen, on the server and in preferences.
        String national = "97" + (1000000 + Integer.parseInt(unique("")));
        // System properties last for the whole JVM, so this one is cleared in finally.
        System.setProperty("standin.accountkit.phone", national);
        try {
            User me = signIn("Phone Owner");
            EditProfileActivity e = editScreen(AppHelper.getInstance().editProfileIntent(app));
            e.findViewById(R.id.ivEditPhNum).performClick();
            answer(e, 1021, false);
            waitFor(() -> e.etMobile.getText().toString().equals("+95" + national));
            assertEquals("+95" + national, backend.user(me.slug).phone);
            assertEquals("+95" + national, AppPreferences.getInstance(app).getUser().phone);
            assertEquals("Phone number updated", toast());
        } finally {
            System.clearProperty("standin.accountkit.phone");
        }
    }

    /**
     * The edit-cover icon must start its screen for a result with code 1006. That screen is then
     * launched from the same intent.
     */
    private EditCoverActivity coverScreen(ProfileActivity p) {
        click(p.ivEditCover);
        ShadowActivity.IntentForResult req = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(1006, req.requestCode);
        return launch(EditCoverActivity.class, req.intent);
    }

    /** Encodes the cropped cover, sends it and hands the screen's result to the profile. */
    private void sendCover(ProfileActivity p, EditCoverActivity e) throws Exception {
        // Queued work encodes the cropped cover; sending only starts once encodedImage is set.
        runEnqueuedWork();
        waitFor(() -> e.encodedImage != null);
        click(e.bnUpdate);
        waitFor(e::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        shadowOf(p).receiveResult(new Intent(app, EditCoverActivity.class), Activity.RESULT_OK, shadowOf(e).getResultIntent());
    }

    @Test
    public void editTheCoverFromTheGallery() throws Exception {
        User me = signIn("Cover Owner");
        ProfileActivity p = open(me.slug);
        EditCoverActivity e = coverScreen(p);
        // No cover is set yet, so the delete option is hidden.
        assertEquals(View.GONE, e.rlDelete.getVisibility());
        galleryPicture(60, 60);
        click(e.tvChooseGallery);
        answer(e, 9898, true);
        answer(e, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, false);
        sendCover(p, e);
        String cover = backend.user(me.slug).coverSrc;
        BufferedImage served = served(cover);
        assertEquals(60, served.getWidth());
        assertEquals(40, served.getHeight());
        assertEquals(cover, AppPreferences.getInstance(app).getUser().imageCoverSrc);
        // The profile's cover ends up as a bitmap that was not made from a resource.
        waitFor(() -> shadowOf(((BitmapDrawable) p.ivCover.getDrawable()).getBitmap()).getCreatedFromResId() == -1);
    }

    @Test
    public void editTheCoverWithTheCameraOnceAllowed() throws Exception {
        User me = signIn("Camera Owner");
        ProfileActivity p = open(me.slug);
        EditCoverActivity e = coverScreen(p);
        String[] camera = {Manifest.permission.CAMERA};
        // Capture first asks for the camera with request code 1002.
        click(e.tvCapture);
        assertEquals(1002, shadowOf(e).getLastRequestedPermission().requestCode);
        Intent asked = shadowOf(e).peekNextStartedActivityForResult().intent;
        e.onRequestPermissionsResult(1002, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // After a refusal the next queued for-result intent is the same as before, so nothing new
        // was started.
        assertEquals(asked, shadowOf(e).peekNextStartedActivityForResult().intent);

        shadowOf(app).grantPermissions(camera);
        e.onRequestPermissionsResult(1002, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 90 by 30 picture at the requested output path itself, then returns OK
        // with no data intent.
        File photo = new File(output.getPath());
        picture(photo.getParentFile(), photo.getName(), 90, 30);
        shadowOf(e).receiveResult(capture.intent, Activity.RESULT_OK, null);
        answer(e, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, false);
        sendCover(p, e);
        BufferedImage served = served(backend.user(me.slug).coverSrc);
        assertEquals(45, served.getWidth());
        assertEquals(30, served.getHeight());
    }

    @Test
    public void removeTheCover() throws Exception {
        User me = signIn("Cover Remover");
        // A cover path on the server makes the screen show a loaded cover and the delete option.
        // Deleting hides the option; sending then clears the server's cover, empties it in
        // preferences and brings back the profile_cover drawable.
        backend.user(me.slug).coverSrc = "/images/no-image-default-thumb.jpg";
        ProfileActivity p = open(me.slug);
        waitFor(() -> shadowOf(((BitmapDrawable) p.ivCover.getDrawable()).getBitmap()).getCreatedFromResId() == -1);
        EditCoverActivity e = coverScreen(p);
        assertEquals(View.VISIBLE, e.rlDelete.getVisibility());
        click(e.rlDelete);
        assertEquals(View.GONE, e.rlDelete.getVisibility());
        click(e.bnUpdate);
        waitFor(e::isFinishing);
        shadowOf(p).receiveResult(new Intent(app, EditCoverActivity.class), Activity.RESULT_OK, shadowOf(e).getResultIntent());
        assertNull(backend.user(me.slug).coverSrc);
        assertEquals("", AppPreferences.getInstance(app).getUser().imageCoverSrc);
        waitFor(() -> true);
        assertEquals(R.drawable.profile_cover, shadowOf(((BitmapDrawable) p.ivCover.getDrawable()).getBitmap()).getCreatedFromResId());
    }

    @Test
    public void phoneVerificationFailuresAndATakenPhone() throws Exception {
        String national = "96" + (1000000 + Integer.parseInt(unique("")));
        backend.user(signIn("Phone Taker").slug).phone = "+95" + national;
        User me = signIn("Phone Failures");
        EditProfileActivity e = editScreen(AppHelper.getInstance().editProfileIntent(app));
        int calls = backend.hits("v2/user/phone/update");
        try {
            // A cancelled verification shows no dialog, while an error shows one.
            System.setProperty("standin.accountkit.result", "cancel");
            click(e.findViewById(R.id.ivEditPhNum));
            answer(e, 1021, false);
            waitFor(() -> true);
            assertNull(e.getSupportFragmentManager().findFragmentByTag("AlertDialog"));
            System.setProperty("standin.accountkit.result", "error");
            click(e.findViewById(R.id.ivEditPhNum));
            answer(e, 1021, false);
            assertTrue(alert(e).contains("Server generated an error"));
            // The error dialog is removed with commitNow so the next alert() cannot find it.
            // Neither outcome reached the phone-update path.
            e.getSupportFragmentManager().beginTransaction().remove(
                    e.getSupportFragmentManager().findFragmentByTag("AlertDialog")).commitNow();
            assertEquals(calls, backend.hits("v2/user/phone/update"));

            System.clearProperty("standin.accountkit.result");
            System.setProperty("standin.accountkit.phone", national);
            click(e.findViewById(R.id.ivEditPhNum));
            answer(e, 1021, false);
            assertTrue(alert(e).contains("The phone is taken already"));
            // The taken phone is refused with a dialog, and both the server and the form keep the
            // empty phone.
            assertEquals("", backend.user(me.slug).phone);
            assertEquals("", e.etMobile.getText().toString());
        } finally {
            System.clearProperty("standin.accountkit.result");
            System.clearProperty("standin.accountkit.phone");
        }
    }
}
