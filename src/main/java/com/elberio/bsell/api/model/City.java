/*
 * Holds a city entry, which can also be flagged as a region, and builds the special entry that
 * stands for all cities.
 */
package com.elberio.bsell.api.model;

import android.content.Context;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.R;

public class City {

    public Integer id;
    public boolean isRegion = false;
    public String name;

    public City(Integer id, String name, boolean isRegion) {
        this.id = id;
        this.name = name;
        this.isRegion = isRegion;
    }

    public static City createAllCityItem() {
        // The all-cities entry uses id -1 and reads its label from the app's string resources, so
        // the application context must already be available.
        Context context = ElberioBsApplication.getAppContext();
        return new City(-1, context.getString(R.string.all_cities), false);
    }
}
