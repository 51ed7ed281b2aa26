/*
 * Pairs a chosen City with the int index given alongside it, both returned as passed in.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.api.model.City;

public class CitySelection {

    City city;
    int cityIndex;

    public CitySelection(City city, int cityIndex) {
        this.city = city;
        this.cityIndex = cityIndex;
    }

    public City getSelectedCity() {
        return city;
    }

    public int getSelectedCityIndex() {
        return cityIndex;
    }
}
