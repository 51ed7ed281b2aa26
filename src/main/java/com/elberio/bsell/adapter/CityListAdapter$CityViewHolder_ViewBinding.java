/*
 * Binds the radio button and name text of a city row into a CityViewHolder. Both lookups are
 * optional, so a missing view leaves its field null instead of throwing. unbind clears both fields
 * and throws if called twice.
 */
package com.elberio.bsell.adapter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class CityListAdapter$CityViewHolder_ViewBinding implements Unbinder {
  private CityListAdapter.CityViewHolder target;

  public CityListAdapter$CityViewHolder_ViewBinding(CityListAdapter.CityViewHolder target,
      View source) {
    this.target = target;

    // Optional lookup, unlike the category binding, which requires the same ids.
    target.rbCategory = Utils.findOptionalViewAsType(source, R.id.rbCategory, "field 'rbCategory'", RadioButton.class);
    target.tvCategory = Utils.findOptionalViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    CityListAdapter.CityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbCategory = null;
    target.tvCategory = null;
  }
}
