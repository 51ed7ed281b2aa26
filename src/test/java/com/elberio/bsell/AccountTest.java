/*
 * Robolectric tests that drive LoginActivity and its sign-up, forgot-password and reset screens
 * through their real views against the test backend. Each test then checks the stored user, field
 * errors, alert dialogs and backend records. Small helpers find pager pages by tag, type into
 * fields and read errors and alert texts. They also act for the user on screens started for a
 * result by launching those screens and feeding their result back to the host. Unique emails and
 * numbers keep each test's backend account apart.
 */
package com.elberio.bsell;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elberio.bsell.fragment.SignUpFragment;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, sign up, social sign-in, forgot and reset password, log out. */
public class AccountTest extends BaseAppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * nextAction is passed to loginIntent as is; with 4, the field-check test expects
     * ItemAddActivity to start once login finishes.
     */
    private LoginActivity open(int nextAction) {
        return launch(LoginActivity.class, AppHelper.getInstance().loginIntent(app, nextAction));
    }

    private static Fragment page(LoginActivity activity, int position) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; these tests
        // use position 0 for the login tab and 1 for sign-up. The lookup is null until the pager
        // has added that page.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpLogin + ":" + position);
    }

    private static View tab(LoginActivity activity, int position) {
        return page(activity, position).getView();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Null when the field has no error set.
     */
    private static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The texts of the alert dialog the screen shows, or null. */
    private static String alert(FragmentActivity activity) {
        // Null both when no fragment is tagged AlertDialog and when its dialog is not created yet,
        // which is what the waitFor loops poll on. All texts are joined with a bar so one contains
        // check can search the whole dialog.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialog");
        return dialog == null || dialog.getDialog() == null ? null
                : String.join("|", texts(dialog.getDialog().getWindow().getDecorView()));
    }

    /**
     * Email of the saved user, or null while nobody is logged in.
     */
    private String user() {
        return AppPreferences.getInstance(app).getUser() == null ? null : AppPreferences.getInstance(app).getUser().email;
    }

    /** Runs the activity the screen started for a result (the user acting there) and hands its answer back. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T answer(Activity host, Consumer<T> act) throws Exception {
        // Takes the next for-result start off the shadow's queue, so successive calls answer
        // screens in the order the host started them.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // The class comes from the intent's component, so T must match the screen that was really
        // started, or the typed act lambda fails with a ClassCastException.
        T other = launch((Class<T>) Class.forName(started.getComponent().getClassName()), started);
        act.accept(other);
        // The result code and intent are only final once the screen is finishing.
        waitFor(other::isFinishing);
        // Delivers that result to the host the way onActivityResult would get it; idling the main
        // looper then runs whatever the host posted in reply.
        shadowOf(host).receiveResult(started, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return other;
    }

    /**
     * For screens that return their result without any input.
     */
    private void answer(Activity host) throws Exception {
        answer(host, other -> { });
    }

    private static void logIn(LoginActivity activity, String name, String password) {
        View login = tab(activity, 0);
        type(login, R.id.etEmail, name);
        type(login, R.id.etPassword, password);
        click(login.findViewById(R.id.bnLogin));
    }

    private static void finishedOk(Activity activity) {
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The login screen once the Room catalog is synced, as the start does. */
    private LoginActivity openSynced() throws Exception {
        // The sign-up city list reads the synced catalog, so the sync work is run and awaited
        // before the screen opens.
        AppHelper.getInstance().startSyncService(app);
        runEnqueuedWork();
        waitFor(() -> !AppPreferences.getInstance(app).shouldSync());
        return open(1);
    }

    /** Opens the city list (once the catalog is read) and taps its first city; returns its name. */
    private static String pickCity(SignUpFragment signUp) {
        // The click is repeated until the dialog shows, because the dialog only opens once the
        // catalog has been read.
        waitFor(() -> {
            click(signUp.getView().findViewById(R.id.ivCityDD));
            return signUp.cityDialog.isShowing();
        });
        ListView list = signUp.cityDialog.findViewById(R.id.lvCategory);
        // Robolectric lays out no list rows on its own; this creates them so that getChildAt finds
        // them.
        shadowOf(list).populateItems();
        // Row index 1 is the one tapped; its text is returned so callers can compare it with
        // etCity.
        TextView city = list.getChildAt(1).findViewById(R.id.tvCategory);
        click(city);
        // Choosing a city must also close the dialog.
        assertFalse(signUp.cityDialog.isShowing());
        return city.getText().toString();
    }

    @Test
    public void logIn() {
        // unique keeps this account apart from those of other tests on the shared backend.
        String email = unique("login") + "@example.com";
        backend.signIn("Login User", email, "secret1");
        LoginActivity activity = open(1);
        // The spaces around the email check that login trims it before sending.
        logIn(activity, " " + email + " ", "secret1");
        finishedOk(activity);
        assertEquals(email, user());
    }

    @Test
    public void logInChecksFieldsAndPassword() {
        String email = unique("wrong") + "@example.com";
        backend.signIn("Wrong User", email, "secret1");
        LoginActivity activity = open(4);
        View login = tab(activity, 0);
        // Counted before the invalid attempts so the check further down can show that field errors
        // send no request.
        int hits = backend.hits("v1/user/login");
        // Empty, malformed and blank inputs each stop at their own field error, in the order the
        // form checks them.
        logIn(activity, "", "secret1");
        assertEquals(activity.getString(R.string.error_email_or_phone_required), error(login, R.id.etEmail));
        logIn(activity, "abcd", "secret1");
        assertEquals(activity.getString(R.string.error_invalid_email_phone), error(login, R.id.etEmail));
        logIn(activity, email, "  ");
        assertEquals(activity.getString(R.string.error_password_required), error(login, R.id.etPassword));
        assertEquals(hits, backend.hits("v1/user/login"));
        // A wrong password does reach the backend, comes back as an alert and leaves nobody logged
        // in.
        logIn(activity, email, "secret2");
        waitFor(() -> alert(activity) != null);
        assertTrue(alert(activity).contains("Wrong email, phone or password"));
        assertNull(user());
        logIn(activity, email, "secret1");
        waitFor(activity::isFinishing);
        // With nextAction 4, the finished login starts ItemAddActivity.
        assertEquals(ItemAddActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookLogIn() throws Exception {
        LoginActivity activity = open(2);
        // The tap starts a sign-in screen for a result; answering it unchanged lets it return its
        // account, which the backend then stores with its social id.
        click(tab(activity, 0).findViewById(R.id.llFbLogin));
        answer(activity);
        finishedOk(activity);
        assertEquals("standin.fb@example.com", user());
        assertEquals("fb-1001", backend.user("standin.fb@example.com").fb);
    }

    @Test
    public void googleSignInFromSignUpTab() throws Exception {
        LoginActivity activity = open(3);
        // tvRegister switches the pager to the sign-up page.
        click(tab(activity, 0).findViewById(R.id.tvRegister));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vpLogin)).getCurrentItem());
        click(tab(activity, 1).findViewById(R.id.llGoogleLogin));
        answer(activity);
        finishedOk(activity);
        assertEquals("standin.google@example.com", user());
        assertEquals("g-2001", backend.user("standin.google@example.com").google);
    }

    @Test
    public void signUpWithEmailCityAndPicture() throws Exception {
        // A 60x40 PNG is saved in the public pictures folder so the picker has an image to offer.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LoginActivity activity = openSynced();
        SignUpFragment signUp = (SignUpFragment) page(activity, 1);
        View form = signUp.getView();
        String email = unique("new") + "@example.com";
        type(form, R.id.etFullname, "New Seller");
        type(form, R.id.etEmail, email);
        type(form, R.id.etPassword, "secret1");
        String city = pickCity(signUp);
        assertEquals(city, ((TextView) form.findViewById(R.id.etCity)).getText().toString());
        click(form.findViewById(R.id.ivProfile));
        // In the picker, the third child of the content root is a ListView; tapping its first row
        // picks the image.
        answer(activity, (Activity picker) -> ((ListView) ((ViewGroup) ((ViewGroup) picker
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2)).performItemClick(null, 0, 0));
        // A second screen started for a result follows the pick and is answered as it is.
        answer(activity);
        runEnqueuedWork();
        // The form is submitted only once ivProfile is visible again.
        waitFor(() -> form.findViewById(R.id.ivProfile).getVisibility() == View.VISIBLE);
        click(form.findViewById(R.id.bnSignUp));
        finishedOk(activity);
        assertEquals(email, user());
        BackendServer.User saved = backend.user(email);
        assertEquals("New Seller", saved.fullName);
        // Both the chosen city and the picture must have reached the backend.
        assertNotNull(saved.cityId);
        assertNotNull(saved.imageSrc);
    }

    @Test
    public void signUpWithVerifiedPhone() throws Exception {
        LoginActivity activity = openSynced();
        SignUpFragment signUp = (SignUpFragment) page(activity, 1);
        View form = signUp.getView();
        // Builds a nine-digit local number from 97 plus unique's digits zero-padded to seven, so
        // 42 gives 970000042. unique("") must return only digits for parseInt.
        String number = "97" + String.format("%07d", Integer.parseInt(unique("")));
        click(form.findViewById(R.id.rbPhone));
        type(form, R.id.etFullname, "Phone Seller");
        type(form, R.id.etPhone, number);
        type(form, R.id.etPassword, "secret1");
        pickCity(signUp);
        click(form.findViewById(R.id.bnSignUp));
        // Submitting in phone mode starts a verification screen for a result before the account is
        // created.
        answer(activity);
        finishedOk(activity);
        // The backend keys the account by the number with +95 in front.
        BackendServer.User saved = backend.user("+95" + number);
        assertEquals("Phone Seller", saved.fullName);
        assertEquals("AK|+95" + number, saved.akit);
    }

    @Test
    public void signUpChecksFieldsAndTakenEmail() throws Exception {
        String taken = unique("taken") + "@example.com";
        backend.signIn("Taken", taken, "secret1");
        LoginActivity activity = openSynced();
        SignUpFragment signUp = (SignUpFragment) page(activity, 1);
        View form = signUp.getView();
        int hits = backend.hits("v1/user/register");
        // Each row types one field, submits, and expects the given error on the given field.
        // Values typed in earlier rows stay, so each row fixes the previous error and exposes the
        // next one; row two, for example, fills the name and the error moves to the empty email.
        // The taken email passes these local checks.
        Object[][] steps = {
                {R.id.etFullname, " ", R.id.etFullname, R.string.error_name_required},
                {R.id.etFullname, "Someone", R.id.etEmail, R.string.error_email_required},
                {R.id.etEmail, "someone@", R.id.etEmail, R.string.error_email_invalid},
                {R.id.etEmail, taken, R.id.etPassword, R.string.error_password_required},
                {R.id.etPassword, "abc12", R.id.etPassword, R.string.error_password_length},
                {R.id.etPassword, "abc123", R.id.etCity, R.string.error_location_required}};
        for (Object[] step : steps) {
            type(form, (int) step[0], (String) step[1]);
            click(form.findViewById(R.id.bnSignUp));
            assertEquals(activity.getString((int) step[3]), error(form, (int) step[2]));
        }
        // Phone mode needs its own number field, which was never filled.
        click(form.findViewById(R.id.rbPhone));
        type(form, R.id.etFullname, "Someone");
        click(form.findViewById(R.id.bnSignUp));
        assertEquals(activity.getString(R.string.error_phone_required), error(form, R.id.etPhone));
        // None of the failed submissions sent a register request.
        assertEquals(hits, backend.hits("v1/user/register"));
        click(form.findViewById(R.id.rbEmail));
        type(form, R.id.etEmail, taken);
        pickCity(signUp);
        // With every field valid, the request goes out; the backend's refusal shows as an alert
        // while the screen stays open.
        click(form.findViewById(R.id.bnSignUp));
        waitFor(() -> alert(activity) != null);
        assertTrue(alert(activity), alert(activity).contains("The email is taken already"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordByEmail() {
        String email = unique("forgot") + "@example.com";
        backend.signIn("Forgot User", email, "secret1");
        LoginActivity login = open(1);
        click(tab(login, 0).findViewById(R.id.tvForgotPw));
        // Forgot password is started as a plain activity, so its intent is taken with
        // getNextStartedActivity.
        ForgotPwActivity forgot = launch(ForgotPwActivity.class, shadowOf(login).getNextStartedActivity());
        type(forgot.findViewById(android.R.id.content), R.id.etEmail, email);
        click(forgot.findViewById(R.id.bnSubmit));
        waitFor(() -> alert(forgot) != null);
        assertTrue(alert(forgot), alert(forgot).contains("sent to " + email));
    }

    @Test
    public void resetPasswordByPhoneThenLogIn() throws Exception {
        String email = unique("reset") + "@example.com";
        backend.signIn("Reset User", email, "secret1");
        String number = "96" + String.format("%07d", Integer.parseInt(unique("")));
        // The backend user gets the same number with +95 in front so the reset can find the
        // account.
        backend.user(email).phone = "+95" + number;
        // Set only for this test; the finally block clears it so later tests are unaffected.
        System.setProperty("standin.accountkit.phone", number);
        try {
            LoginActivity login = open(1);
            click(tab(login, 0).findViewById(R.id.tvForgotPw));
            ForgotPwActivity forgot = launch(ForgotPwActivity.class, shadowOf(login).getNextStartedActivity());
            click(forgot.findViewById(R.id.tvPhoneReset));
            // Answers the screen that tvPhoneReset started for a result.
            answer(forgot);
            // The list of screens started for a result still holds ForgotPwActivity itself.
            waitFor(() -> ResetPhonePwActivity.class.getName().equals(
                    shadowOf(forgot).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
            // The reset screen takes the new password twice; its OK result also finishes
            // ForgotPwActivity.
            ResetPhonePwActivity reset = answer(forgot, (ResetPhonePwActivity screen) -> {
                type(screen.findViewById(android.R.id.content), R.id.etNewPw, "newpass1");
                type(screen.findViewById(android.R.id.content), R.id.etNewConfirmPw, "newpass1");
                click(screen.findViewById(R.id.bnSubmit));
            });
            assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
            assertTrue(forgot.isFinishing());
            // Logs in with the local form of the number, a leading 0 instead of +95, and the new
            // password.
            logIn(login, "0" + number, "newpass1");
            finishedOk(login);
            assertEquals(email, user());
        } finally {
            System.clearProperty("standin.accountkit.phone");
        }
    }
}
