/*
 * Pairs a chosen CategoryEntity with the int index given alongside it; both getters return them
 * unchanged.
 */
package com.elberio.bsell.event;

public class CategorySelection {

    com.elberio.bsell.db.entity.CategoryEntity category;
    int categoryIndex;

    public CategorySelection(com.elberio.bsell.db.entity.CategoryEntity category, int categoryIndex) {
        this.category = category;
        this.categoryIndex = categoryIndex;
    }

    public com.elberio.bsell.db.entity.CategoryEntity getSelectedCategory() {
        return category;
    }

    public int getSelectedCategoryIndex() {
        return categoryIndex;
    }
}
