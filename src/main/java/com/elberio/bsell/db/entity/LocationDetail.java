/*
 * Plain holder pairing a location's id and name with its region's name and id.
 */
package com.elberio.bsell.db.entity;

public class LocationDetail {
    public int id;
    public String name;
    public String regionName;
    public int regionId;
}
