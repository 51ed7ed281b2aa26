package com.elberio.bsell.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the Region table; order is the place in the server's list, starting at 1.
 */
@Entity(tableName = "Region")
public class RegionEntity {
    @PrimaryKey
    public int id;
    @NonNull
    public String name;
    @ColumnInfo(name = "_order")
    public int order;

    public RegionEntity(int id, @NonNull String name, int order) {
        this.id = id;
        this.name = name;
        this.order = order;
    }
}
