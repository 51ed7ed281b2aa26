/*
 * Keeps the local catalog and cached user data in step with the server at most once per 24 hours.
 * enqueueIfDue starts the job only when the last recorded sync is at least that old. The job sends
 * the stored category and city versions, and a successful reply is saved on an RxJava io thread:
 * catalog rows first, then the profile and the latest app version. The sync time is marked only
 * after all of these are saved. Failed requests record nothing, so the next due check tries again.
 */
package com.elberio.bsell.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.elberio.bsell.api.ItemService;
import com.elberio.bsell.api.model.Category;
import com.elberio.bsell.api.model.Region;
import com.elberio.bsell.api.model.SyncData;
import com.elberio.bsell.api.model.request.DataSyncParam;
import com.elberio.bsell.db.CatalogRepository;
import com.elberio.bsell.db.entity.CategoryEntity;
import com.elberio.bsell.db.entity.CityEntry;
import com.elberio.bsell.db.entity.RegionEntity;
import com.elberio.bsell.utils.AppPreferences;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SyncService extends JobIntentService {

    private static final int JOB_ID = 1020;

    /**
     * Returns whether the job was enqueued. A device that has never synced counts as due.
     */
    public static boolean enqueueIfDue(Context context, Intent work) {
        AppPreferences preferences = AppPreferences.getInstance(context);

        if (preferences.shouldSync()) {
            enqueueWork(context, SyncService.class, JOB_ID, work);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Leaves the last sync time unchanged, so the next enqueueIfDue call retries.
     */
    private void onSyncFailed() {
        // nothing
    }

    /**
     * Runs off the main thread through syncAndSave. If anything here throws, markSynced is skipped
     * and the error is dropped, so the sync stays due.
     */
    private void saveSyncData(SyncData syncData) {
        AppPreferences preferences = AppPreferences.getInstance(this);
        saveCatalog(getApplication(), syncData.categories, syncData.categoryVersion, syncData.regions,
                syncData.cityVersion);

        /* Profile **/
        if (syncData.profile != null) {
            // Stored only while logged in, because saveUser also sets the logged-in flag and would
            // otherwise log the user in.
            if (preferences.isLoggedIn())
                preferences.setUser(syncData.profile);
        }

        /* App Version **/
        if (syncData.appVersion > -1) {
            // Only values above -1 are stored, so -1 or less leaves the stored version unchanged.
            preferences.setReleAppVersion(syncData.appVersion);
        }

        AppPreferences.getInstance(this).markSynced();
    }

    /**
     * Stores the categories and regions that are present, each with its version after its rows.
     * MainActivity stores those a search page brings the same way.
     */
    public static void saveCatalog(Application application, List<Category> newCategories, int categoryVersion,
                                   List<Region> newRegions, int cityVersion) {
        CatalogRepository repository = CatalogRepository.getInstance(application);
        AppPreferences preferences = AppPreferences.getInstance(application);

        /* Categories **/
        if (newCategories != null) {
            // Display order follows the server's list, starting at 1: the third category in the
            // list gets order 3.
            int categoryOrder = 1;
            List<CategoryEntity> categories = new ArrayList<>();

            for (Category c : newCategories) {
                categories.add(new CategoryEntity(c.id, c.title, c.slug, categoryOrder));
                ++categoryOrder;
            }

            // An empty list skips the insert but still stores the new version. A null list leaves
            // the version unchanged, so the next sync sends the old one again.
            if (!categories.isEmpty())
                repository.insertCategories(categories);

            preferences.setCategoryVersion(categoryVersion);
        }

        /* Cities **/
        if (newRegions != null) {
            int regionOrder = 1;
            List<RegionEntity> regions = new ArrayList<>();
            List<CityEntry> cities = new ArrayList<>();

            for (Region r : newRegions) {
                regions.add(new RegionEntity(r.id, r.name, regionOrder));
                // Each region's cities are flattened into one list and inserted after the regions.
                cities.addAll(CityEntry.fromRegion(r));

                ++regionOrder;
            }

            if (!regions.isEmpty())
                repository.insertRegions(regions);

            if (!cities.isEmpty())
                repository.insertCities(cities);

            preferences.setCityVersion(cityVersion);
        }
    }

    private void syncAndSave(SyncData syncData) {
        // Both handlers are empty, so neither the outcome nor an error of saving is reported
        // anywhere.
        Completable.fromAction(() -> saveSyncData(syncData))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, (t) -> {

                });

    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        AppPreferences preferences = AppPreferences.getInstance(this);

        DataSyncParam syncParam = new DataSyncParam();
        // Sends the stored versions, which are -1 when none has been stored yet.
        syncParam.categoryVersion = preferences.getCategoryVersion();
        syncParam.cityVersion = preferences.getCityVersion();

        ItemService
                .getInstance()
                .getApi()
                .syncAll(syncParam)
                .enqueue(new Callback<SyncData>() {
                    @Override
                    public void onResponse(@NonNull Call<SyncData> call, @NonNull Response<SyncData> response) {
                        if (response.isSuccessful()) {
                            // A successful reply with a null body fails inside saveSyncData, and
                            // the error is swallowed without marking the sync.
                            syncAndSave(response.body());
                        } else {
                            onSyncFailed();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SyncData> call, @NonNull Throwable t) {
                        onSyncFailed();
                    }
                });
    }
}
