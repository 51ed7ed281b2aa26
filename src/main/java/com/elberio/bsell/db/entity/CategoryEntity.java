package com.elberio.bsell.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the Category table; order is the place in the server's list, starting at 1.
 */
@Entity(tableName = "Category")
public class CategoryEntity {
    @PrimaryKey
    public int id;
    @NonNull
    public String title;
    @NonNull
    public String slug;
    @ColumnInfo(name = "_order")
    public int order;

    public CategoryEntity(int id, @NonNull String title, @NonNull String slug, int order) {
        this.id = id;
        this.title = title;
        this.slug = slug;
        this.order = order;
    }
}
