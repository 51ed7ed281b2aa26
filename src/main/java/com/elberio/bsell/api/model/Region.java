/*
 * Groups a region's id and name with the list of cities it contains.
 */
package com.elberio.bsell.api.model;

import java.util.List;

public class Region {

    public Integer id;
    public String name;
    public List<City> cities;
}
