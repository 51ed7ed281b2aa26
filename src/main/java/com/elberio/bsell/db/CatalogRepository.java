/*
 * Gives the app one entry point to the local catalog database. getInstance shares a single
 * repository, and its private getters open the Room database on first use, then fetch each DAO
 * once and cache it. Reads return Maybe streams that query on an io thread and deliver on the
 * Android main thread. Categories come back as stored, and cities come back flattened under region
 * header entries. The insert methods write on the calling thread.
 */
package com.elberio.bsell.db;

import android.app.Application;

import com.elberio.bsell.api.model.City;
import com.elberio.bsell.db.dao.CityDao;
import com.elberio.bsell.db.dao.CategoryDao;
import com.elberio.bsell.db.dao.RegionDao;
import com.elberio.bsell.db.entity.CategoryEntity;
import com.elberio.bsell.db.entity.CityEntry;
import com.elberio.bsell.db.entity.LocationDetail;
import com.elberio.bsell.db.entity.RegionEntity;

import java.util.ArrayList;
import java.util.List;

public class CatalogRepository {

    /**
     * Set by the first getInstance call; later calls return it and ignore their Application
     * argument.
     */
    private static CatalogRepository instance;
    private Application application;
    private ElberioAppDB database;
    private CategoryDao categoryDao;
    private CityDao cityDao;
    private RegionDao regionDao;

    public CatalogRepository(Application application) {
        this.application = application;
    }

    public static CatalogRepository getInstance(Application application) {
        if (instance == null) {
            instance = new CatalogRepository(application);
        }
        return instance;
    }

    /**
     * Built on the first DAO request rather than in the constructor, so creating the repository
     * does no database work; Room resolves the ElberioAppDB_Impl subclass for this abstract class.
     */
    private ElberioAppDB getDatabase() {
        if (database == null) {
            database = androidx.room.Room.databaseBuilder(application, ElberioAppDB.class, "nbs").build();
        }
        return database;
    }

    private CategoryDao getCategoryDao() {
        if (categoryDao == null) {
            categoryDao = getDatabase().categoryDao();
        }
        return categoryDao;
    }

    private CityDao getCityDao() {
        if (cityDao == null) {
            cityDao = getDatabase().cityDao();
        }
        return cityDao;
    }

    private RegionDao getRegionDao() {
        if (regionDao == null) {
            regionDao = getDatabase().regionDao();
        }
        return regionDao;
    }

    /**
     * Each subscription reruns the query; an empty table yields an empty list, not an empty Maybe.
     */
    public io.reactivex.Maybe<List<CategoryEntity>> getCategories() {
        return getCategoryDao().getAll().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Runs synchronously on the caller's thread; a row whose id already exists is replaced.
     */
    public void insertCategories(List<CategoryEntity> categories) {
        getCategoryDao().insert(categories);
    }

    /**
     * Example: joined rows (city 5 "A", region 1 "R1"), (6 "B", 1 "R1"), (9 "C", 2 "R2") become R1
     * header, A, B, R2 header, C.
     */
    public io.reactivex.Maybe<List<City>> getCities() {
        return getRegionDao().getCityRegions()
                .map(new io.reactivex.functions.Function<List<LocationDetail>, List<City>>() {
                    @Override
                    public List<City> apply(List<LocationDetail> details) throws Exception {
                        // Rows are ordered by region; a region header entry precedes its first city.
                        List<City> cities = new ArrayList<>();
                        // Starting sentinel: the first row gets a header unless its region id is
                        // itself -1.
                        int lastRegionId = -1;
                        for (LocationDetail detail : details) {
                            // A region that shows up again after other regions gets a second header.
                            if (detail.regionId != lastRegionId) {
                                // The true flag marks header entries carrying the region id and
                                // name; city entries pass false.
                                cities.add(new City(detail.regionId, detail.regionName, true));
                                lastRegionId = detail.regionId;
                            }
                            cities.add(new City(detail.id, detail.name, false));
                        }
                        return cities;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void insertRegions(List<RegionEntity> regions) {
        getRegionDao().insert(regions);
    }

    public void insertCities(List<CityEntry> cities) {
        getCityDao().insert(cities);
    }
}
