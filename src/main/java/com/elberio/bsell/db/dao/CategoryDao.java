/*
 * Reads categories as a Maybe and writes them in batches.
 */
package com.elberio.bsell.db.dao;

import com.elberio.bsell.db.entity.CategoryEntity;

import java.util.List;

public interface CategoryDao {
    io.reactivex.Maybe<List<CategoryEntity>> getAll();

    void insert(List<CategoryEntity> categories);
}
