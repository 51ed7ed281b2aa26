/*
 * Binds the radio button and title of a category row into a CategoryViewHolder. It fails at bind
 * time if either view is missing from the layout or has another type. unbind clears both fields
 * and may be called only once.
 */
package com.elberio.bsell.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class CategoryListAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoryListAdapter.CategoryViewHolder target;

  public CategoryListAdapter$CategoryViewHolder_ViewBinding(
      CategoryListAdapter.CategoryViewHolder target, View source) {
    this.target = target;

    // Required lookups throw at once instead of leaving a null field for getView to hit later.
    target.rbCategory = Utils.findRequiredViewAsType(source, R.id.rbCategory, "field 'rbCategory'", RadioButton.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryListAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbCategory = null;
    target.tvCategory = null;
  }
}
