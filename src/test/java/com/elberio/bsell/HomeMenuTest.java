/*
 * Drives MainActivity under Robolectric against the test backend and checks two things: what a
 * launch sets off (queued jobs, server calls, questions) and what each toolbar menu action starts.
 * Launches go through home(), which waits for the first page of items. Menu actions go through
 * choose(), which clicks an item and takes the next started intent from the activity's shadow.
 * Queued background work is read from WorkScheduler.work as service class names, and questions are
 * found by their fragment tag. The preference singleton is shared state: the font and rating flags
 * set before a launch decide which question that launch shows.
 */
package com.elberio.bsell;

import android.app.Activity;
import android.app.job.JobInfo;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.elberio.bsell.api.model.User;
import com.elberio.bsell.service.FCMRegistrationService;
import com.elberio.bsell.service.SyncService;
import com.elberio.bsell.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home screen starts (sync, token, count, questions) and its menu. */
public class HomeMenuTest extends BaseAppTest {

    /**
     * Every helper and test reads and writes flags through this same instance, so a value set
     * before a launch is the one checked after it.
     */
    private static AppPreferences prefs() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The home screen once its first page has come (no answer is left to reach a later test). */
    private MainActivity home() {
        // ACTION_MAIN with no extras is a plain start of the home screen.
        MainActivity home = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Waiting on both flags means a page has been counted and no load is still running when
        // the caller goes on.
        waitFor(() -> home.currentPage > 0 && !home.isLoading);
        return home;
    }

    private static Menu menu(MainActivity home) {
        // The condition already holds, so nothing is waited for beyond whatever waitFor itself
        // does before it checks.
        waitFor(() -> true);
        // Menu items are looked up on the toolbar view's own menu.
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    }

    private static Intent choose(MainActivity home, int action) {
        // performIdentifierAction runs the item's handling as if it were tapped; flags 0 asks for
        // nothing extra.
        menu(home).performIdentifierAction(action, 0);
        // Null when the action started no activity, in which case assertStarted would throw.
        return shadowOf(home).getNextStartedActivity();
    }

    private static List<String> enqueued() {
        List<String> services = new ArrayList<>();
        // Each queued entry is an array whose first slot holds the JobInfo; only the service class
        // name is kept, so tests compare by name.
        for (Object[] work : WorkScheduler.work) services.add(((JobInfo) work[0]).getService().getClassName());
        return services;
    }

    /** The question the screen shows under this tag, or null. */
    private static DialogFragment question(MainActivity home, String tag) {
        waitFor(() -> true);
        // Null when no fragment carries the tag, which tests use to prove that a question was not
        // shown.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void answer(MainActivity home, String tag, int button) {
        // Throws if the question is not showing, because the dialog is read without a null check;
        // the button id must belong to a view inside the dialog.
        question(home, tag).getDialog().findViewById(button).performClick();
        // Returns only once the fragment is gone, so any intent or preference write caused by the
        // click is in place for the caller.
        waitFor(() -> question(home, tag) == null);
    }

    /** The last rating ask moves a day back, as if a day had passed. */
    private static void dayPassed() {
        // Stores whole hours since the epoch minus 24. At 1,000,000 hours now it writes 999,976,
        // so the last ask looks exactly one day old. commit writes synchronously, so the next
        // launch reads the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("com.elberio.bsell.last_ask_time", System.currentTimeMillis() / 3600000 - 24).commit();
    }

    /** A first start recorded the first ask a day ago: the prompt is due. */
    private MainActivity ratingDue() {
        // Marks the font question as already asked, so only the rating question is in play.
        prefs().setAskFont(true);
        // Right after this the rating is not yet due; only the backdated time makes it due.
        assertFalse(prefs().shouldAskRating());
        dayPassed();
        return home();
    }

    private static void assertStarted(Class<? extends Activity> screen, Intent intent) {
        // Compares only the target class name, and throws if the intent is null; callers check any
        // extras separately.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startSyncsTheCatalogOnceADay() throws Exception {
        // Counts are taken before and after each step, so earlier calls to the shared backend
        // don't matter.
        int hits = backend.hits("v2/item/sync_all");
        home();
        // The first launch queues the sync job and nothing else.
        assertEquals(Arrays.asList(SyncService.class.getName()), enqueued());
        runEnqueuedWork();
        // The job is run by hand, and shouldSync turning false marks that it finished.
        waitFor(() -> !prefs().shouldSync());
        assertEquals(hits + 1, backend.hits("v2/item/sync_all"));
        home();
        // A second launch the same day queues no work at all.
        assertTrue(enqueued().isEmpty());
    }

    @Test
    public void loggedInStartRegistersThePushTokenOnce() {
        home();
        // A guest launch never queues push-token registration.
        assertFalse(enqueued().contains(FCMRegistrationService.class.getName()));
        signIn("Token User");
        // Cleared so that only jobs from the next launch are counted.
        WorkScheduler.work.clear();
        home();
        assertTrue(enqueued().contains(FCMRegistrationService.class.getName()));
        // With a token stored, the next signed-in launch skips registration.
        prefs().saveGcmToken("registered");
        WorkScheduler.work.clear();
        home();
        assertFalse(enqueued().contains(FCMRegistrationService.class.getName()));
    }

    @Test
    public void inboxShowsTheCountOfNewNotifications() {
        int hits = backend.hits("v1/user/checknotifi");
        assertEquals("Inbox", menu(home()).findItem(R.id.action_inbox).getTitle().toString());
        // A guest launch does not ask the server for the count.
        assertEquals(hits, backend.hits("v1/user/checknotifi"));
        User user = signIn("Notified");
        // Notes are added under the backend's own lock, the same lock item() in HomeTest takes
        // when adding items.
        synchronized (backend) {
            for (int i = 0; i < 2; i++) {
                BackendServer.Note note = backend.new Note();
                note.userId = backend.user(user.slug).id;
                note.message = "liked your item";
                backend.notes.add(note);
            }
        }
        MainActivity home = home();
        // Once the answer arrives, the title gains the count in brackets: two notes give Inbox
        // (2), after exactly one request.
        waitFor(() -> menu(home).findItem(R.id.action_inbox).getTitle().toString().equals("Inbox (2)"));
        assertEquals(hits + 1, backend.hits("v1/user/checknotifi"));
    }

    @Test
    public void ratingPromptOpensThePlayStoreOrWaits() {
        MainActivity home = ratingDue();
        assertEquals("Rate this app", ((TextView) question(home, "rating").getDialog().findViewById(R.id.tvTitle)).getText());
        // A positive answer opens the store page as a VIEW intent with a market: link.
        answer(home, "rating", R.id.tvPositive);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.elberio.bsell", store.getDataString());
        // Even a day later, no prompt returns after a positive answer.
        dayPassed();
        assertNull(question(home(), "rating"));
    }

    @Test
    public void laterAsksTheRatingAgainNextDay() {
        MainActivity home = ratingDue();
        answer(home, "rating", R.id.tvNegative);
        // Later starts nothing, and no new prompt comes the same day; a day later the prompt is
        // showing again.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(question(home(), "rating"));
        dayPassed();
        assertTrue(question(home(), "rating").getDialog().isShowing());
    }

    @Test
    public void fontQuestionSetsTheFontOfTheControls() {
        // Even with a release version set, the version question does not show while the font
        // question is open.
        prefs().setReleAppVersion(1000);
        MainActivity home = home();
        assertNull(question(home, "version"));
        // The negative button saves font index 1 and marks the question as asked. The chosen
        // typeface is applied to the search field at once and is kept on the next launch, which
        // does not ask again.
        answer(home, "font", R.id.tvNegative);
        assertTrue(prefs().isAskFont());
        assertEquals(1, prefs().getFontIndex());
        assertTrue(prefs().getTypeface() != null);
        assertEquals(prefs().getTypeface(), ((EditText) home.findViewById(R.id.etSearch)).getTypeface());
        MainActivity again = home();
        assertNull(question(again, "font"));
        assertEquals(prefs().getTypeface(), ((EditText) again.findViewById(R.id.etSearch)).getTypeface());
    }

    @Test
    public void newerVersionIsOfferedUntilCancelled() {
        prefs().setAskFont(true);
        // Release 1 brings no version question and release 2 does.
        prefs().setReleAppVersion(1);
        assertNull(question(home(), "version"));
        prefs().setReleAppVersion(2);
        MainActivity home = home();
        // Choosing the store does not end the offer, since the next launch asks again; only cancel
        // turns shouldCheckAppVersion off.
        answer(home, "version", R.id.tvPlayStore);
        assertEquals("market://details?id=com.elberio.bsell", shadowOf(home).getNextStartedActivity().getDataString());
        MainActivity again = home();
        answer(again, "version", R.id.tvCancel);
        assertFalse(prefs().shouldCheckAppVersion());
        assertNull(question(home(), "version"));
    }

    @Test
    public void sellOpensTheFormOrLogsInFirst() {
        prefs().setAskFont(true);
        // A guest is sent to LoginActivity with previous_activity 4; once signed in, the same item
        // opens ItemAddActivity.
        Intent login = choose(home(), R.id.action_sell);
        assertStarted(LoginActivity.class, login);
        assertEquals(4, login.getIntExtra("com.naingbs.previous_activity", 0));
        signIn("Seller");
        assertStarted(ItemAddActivity.class, choose(home(), R.id.action_sell));
    }

    @Test
    public void inboxOpensAfterLogin() {
        prefs().setAskFont(true);
        MainActivity home = home();
        menu(home).performIdentifierAction(R.id.action_inbox, 0);
        // As a guest, the inbox item starts login for a result. Feeding back RESULT_OK with no
        // data makes the home screen open InboxActivity with T_POS 0.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertStarted(LoginActivity.class, login);
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        Intent inbox = shadowOf(home).getNextStartedActivity();
        assertStarted(InboxActivity.class, inbox);
        assertEquals(0, inbox.getIntExtra("com.elberio.bsell.T_POS", -1));
        signIn("Reader");
        assertStarted(InboxActivity.class, choose(home(), R.id.action_inbox));
    }

    @Test
    public void myProfileOpensTheStoredUsersProfile() {
        prefs().setAskFont(true);
        MainActivity guest = home();
        menu(guest).performIdentifierAction(R.id.action_profile, 0);
        Intent login = shadowOf(guest).getNextStartedActivityForResult().intent;
        // Profile also goes through login for a result, here with previous_activity 1.
        assertEquals(1, login.getIntExtra("com.naingbs.previous_activity", 0));
        User user = signIn("Profile Owner");
        Intent profile = choose(home(), R.id.action_profile);
        assertStarted(ProfileActivity.class, profile);
        // The profile screen gets the signed-in user's slug and EXTRA_TAB true.
        assertEquals(user.slug, profile.getStringExtra("com.elberio.bsell.EXTRA_USER_SLUG"));
        assertTrue(profile.getBooleanExtra("com.elberio.bsell.EXTRA_TAB", false));
    }

    @Test
    public void shareFacebookAndAboutPage() throws Exception {
        prefs().setAskFont(true);
        MainActivity home = home();
        Intent chooser = choose(home, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.elberio.bsell"));
        assertTrue(choose(home, R.id.action_facebook).getDataString().startsWith("fb://page/"));

        Intent about = choose(home, R.id.action_about);
        assertStarted(WebActivity.class, about);
        // The about intent is launched for real so the loaded page can be checked: the test
        // backend's URL plus WEB_PAGE.
        WebActivity page = launch(WebActivity.class, about);
        assertEquals("About", page.getSupportActionBar().getTitle().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.wvWeb)).getLastLoadedUrl();
        assertEquals(backend.url() + BackendServer.WEB_PAGE, url);
    }

    @Test
    public void logOutEndsTheSessionAndOffersLogIn() {
        prefs().setAskFont(true);
        signIn("Leaving");
        MainActivity home = home();
        Menu menu = menu(home);
        // While signed in, only the logout item is visible; after logout the two items swap.
        assertTrue(menu.findItem(R.id.action_logout).isVisible());
        assertFalse(menu.findItem(R.id.action_login).isVisible());
        int hits = backend.hits("v1/user/logout");
        // Logout calls the server once, clears the stored user and shows message_logged_out.
        menu.performIdentifierAction(R.id.action_logout, 0);
        waitFor(() -> !prefs().isLoggedIn());
        assertEquals(hits + 1, backend.hits("v1/user/logout"));
        assertNull(prefs().getUser());
        assertEquals(home.getString(R.string.message_logged_out),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString());
        assertTrue(menu(home).findItem(R.id.action_login).isVisible());
        assertFalse(menu(home).findItem(R.id.action_logout).isVisible());
        // Waits out any refresh still running, so it does not carry into a later test.
        waitFor(() -> !home.refreshing);
    }
}
