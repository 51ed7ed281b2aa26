package com.elberio.bsell.db.dao;

import com.elberio.bsell.db.entity.Category2;

import java.util.List;

/**
 * Reads and bulk-writes rows of the Category table.
 */
public interface CategoryDao {
    io.reactivex.Maybe<List<Category2>> getAll();

    void insert(List<Category2> categories);
}
