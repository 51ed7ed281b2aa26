/*
 * Wraps the default SharedPreferences in a process-wide singleton. It holds the login profile,
 * push-token state, font choice, list options, catalog versions, and hour-based timestamps that
 * gate rating prompts, version checks and syncs. Every write goes through one shared editor and
 * apply(), so it is persisted asynchronously but is visible to reads right away. The profile and
 * the chosen typeface are also cached in memory: saveUser, logout and setFontIndex keep those
 * caches in step with the stored values.
 */
package com.elberio.bsell.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elberio.bsell.api.model.User;

import java.util.Date;

public class AppPreferences {
    private SharedPreferences prefs;
    /**
     * The context of the first getInstance caller is the one kept and used for every later font
     * load.
     */
    private Context context;
    /**
     * One editor is reused for all writes, and each apply commits whatever is pending on it.
     */
    private SharedPreferences.Editor editor;
    private static AppPreferences instance;

    private Typeface customTypeface = null;
    private int fontIndex = -1;
    /**
     * Filled by getUser on the first read or by saveUser, and cleared by logout.
     */
    private User cachedUser = null;

    private AppPreferences(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        fontIndex = prefs.getInt("com.elberio.bsell.font", -1);
    }

    public static AppPreferences getInstance(Context ctx) {
        if (instance == null) {
            instance = new AppPreferences(ctx);
        }

        return instance;
    }

    /**
     * Whole hours since the epoch: 7,200,000 ms divided by 3,600,000 gives 2. All the 24-hour
     * checks below compare values in these units.
     */
    private long currentHours () {
        long hours = new Date().getTime();
        hours /= 3600000;

        return hours;
    }

    public Typeface loadTypeface(int fIndex) {

        // Index 0 selects one bundled font, and any other index selects the other.
        if (fIndex == 0) {
            return Typeface.createFromAsset(context.getAssets(), "fonts/zawgyi.ttf");
        } else {
            return Typeface.createFromAsset(context.getAssets(), "fonts/zawgyi_ss.ttf");
        }
    }

    /**
     * Later calls return the cached object without parsing again, even if the stored JSON has
     * changed.
     */
    public User getUser() {
        if (cachedUser != null)
            return cachedUser;

        String userJson = prefs.getString("com.elberio.bsell.profile", null);

        if (userJson == null)
            return null;

        Gson gson = new Gson();

        cachedUser = gson.fromJson(userJson, new TypeToken<User>(){}.getType());
        return cachedUser;
    }

    public void setUser(User user) {
        saveUser(user);
    }

    public void setSortBy(String sortBy) {
        editor
            .putString("com.elberio.bsell.sort_by", sortBy)
            .apply();
    }

    public void setAskFont(boolean isAsk) {
        editor
            .putBoolean("com.elberio.bsell.ask_font", isAsk)
            .apply();
    }

    /**
     * Logging out also drops the push-token state, so the token has to be registered again.
     */
    public void logout() {
        editor
                .remove("com.elberio.bsell.profile")
                .remove("com.elberio.bsell.is_login")
                .apply();
        clearGcmToken();

        cachedUser = null;
    }

    public void setFontIndex(int fontIndex) {
        // The cache is cleared so the next getTypeface loads the newly chosen font. Choosing a
        // font also sets the ask_font flag.
        customTypeface = null;
        this.fontIndex = fontIndex;

        editor
            .putInt("com.elberio.bsell.font", fontIndex)
            .apply();

        setAskFont(true);
    }

    /**
     * Storing a profile also marks the user as logged in.
     */
    public void saveUser(User user) {
        cachedUser = user;

        Gson gson = new Gson();

        editor
                .putString("com.elberio.bsell.profile", gson.toJson(user))
                .putBoolean("com.elberio.bsell.is_login", true)
                .apply();
    }

    public void saveGcmToken(String token) {
        editor
                .putString("com.elberio.bsell.gcm_token", token)
                .putBoolean("com.elberio.bsell.is_register_gcm", true)
                .apply();
    }

    public void setSpType(int type) {
        editor
                .putInt("com.elberio.bsell.SPType", type)
                .apply();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("com.elberio.bsell.is_login", false);
    }

    public Typeface getTypeface() {
        // -1 means no font has been chosen, and then null is returned.
        if (fontIndex != -1) {
            if (customTypeface == null) {
                this.customTypeface = loadTypeface(fontIndex);
            }

            return customTypeface;
        }

        return null;
    }

    public void setPCategory(int category) {
        editor
                .putInt("com.elberio.bsell.PCategory", category)
                .apply();
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setCategoryVersion(int version) {
        editor
                .putInt("com.elberio.bsell.category_version", version)
                .apply();
    }

    public void setCityVersion(int version) {
        editor
                .putInt("com.elberio.bsell.city_version", version)
                .apply();
    }

    public boolean isAskFont() {
        return prefs.getBoolean("com.elberio.bsell.ask_font", false);
    }

    public String getSortBy() {
        return prefs.getString("com.elberio.bsell.sort_by", "P");
    }

    public void setReleAppVersion(int version) {
        editor
                .putInt("com.elberio.bsell.rele_app_version", version)
                .apply();
    }

    public void clearGcmToken() {
        editor
                .remove("com.elberio.bsell.gcm_token")
                .remove("com.elberio.bsell.is_register_gcm")
                .apply();
    }

    public boolean isRegisteredGcm() {
        return prefs.getBoolean("com.elberio.bsell.is_register_gcm", false);
    }

    /**
     * The ask count is -1 when nothing is stored, and any count above 5 stops prompts for good.
     * The first call with no recorded time records an ask (count 0, time now) and returns false,
     * so the earliest prompt comes 24 hours later. After that the method returns true once 24 or
     * more hours have passed since the last incrementRatingAsk, and it keeps returning true until
     * that is called again.
     */
    public boolean shouldAskRating() {
        final int burn = 5;

        int askCount = prefs.getInt("com.elberio.bsell.asked_rating_count", -1);
        // if rating ask count > burn, stop asking forever
        if (askCount > burn) return false;

        // for ask interval
        long lastTime = prefs.getLong("com.elberio.bsell.last_ask_time", 0);
        if (lastTime == 0) {
            incrementRatingAsk();

            return false;
        }

        long timeDiff = currentHours() - lastTime;

        return timeDiff >= 24;
    }

    public void incrementRatingAsk() {
        // Starting from the default of -1, the first increment stores 0. Each increment also
        // restarts the 24-hour wait.
        int currentCount = prefs.getInt("com.elberio.bsell.asked_rating_count", -1);

        editor
            .putInt("com.elberio.bsell.asked_rating_count", ++currentCount)
            .putLong("com.elberio.bsell.last_ask_time", currentHours())
            .apply();
    }

    public void disableRatingAsk() {
        // setting count to 7 stop asking
        editor
            .putInt("com.elberio.bsell.asked_rating_count", 7)
            .apply();
    }

    public int getSpType() {
        return prefs.getInt("com.elberio.bsell.SPType", 1);
    }

    public int getPCategory() {
        return prefs.getInt("com.elberio.bsell.PCategory", -1);
    }

    public int getCategoryVersion() {
        return prefs.getInt("com.elberio.bsell.category_version", -1);
    }

    public int getCityVersion() {
        return prefs.getInt("com.elberio.bsell.city_version", -1);
    }

    public int getReleAppVersion() {
        return prefs.getInt("com.elberio.bsell.rele_app_version", -1);
    }

    public boolean shouldCheckAppVersion() {
        long lastTime = prefs.getLong("com.elberio.bsell.app_ver_check_time", 0);
        // When no check has been recorded, the stored time is 0, the difference is huge, and a
        // check is due.
        long timeDiff = currentHours() - lastTime;

        return timeDiff >= 24;
    }

    public void markAppVersionChecked() {
        editor
                .putLong("com.elberio.bsell.app_ver_check_time", currentHours())
                .apply();
    }

    public boolean shouldSync() {
        long lastTime = prefs.getLong("com.elberio.bsell.last_sync_time", 0);
        // With no sync recorded, the difference is huge and a sync is due at once.
        long timeDiff = currentHours() - lastTime;

        return timeDiff >= 24;
    }

    public void markSynced() {
        editor
                .putLong("com.elberio.bsell.last_sync_time", currentHours())
                .apply();
    }
}
