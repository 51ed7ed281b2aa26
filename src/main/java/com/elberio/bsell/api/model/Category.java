/*
 * Plain holder for a category's numeric id, display title and slug.
 */
package com.elberio.bsell.api.model;

public class Category {
    public Integer id;
    public String title;
    public String slug;
}
