/*
 * Binds a CategoryViewHolder to the radio button and label of one sort-option row. Both are
 * required lookups, so a layout missing either id throws at bind time rather than leaving a null
 * field. unbind clears both fields, and a second call throws IllegalStateException.
 */
package com.elberio.bsell.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class SortByListAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private SortByListAdapter.CategoryViewHolder target;

  public SortByListAdapter$CategoryViewHolder_ViewBinding(SortByListAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    target.rbCategory = Utils.findRequiredViewAsType(source, R.id.rbCategory, "field 'rbCategory'", RadioButton.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    SortByListAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbCategory = null;
    target.tvCategory = null;
  }
}
