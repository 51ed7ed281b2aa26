/*
 * Attaches an InboxViewHolder's five view fields to the views found by id in its row, and clears
 * them again in unbind. Each lookup is optional, so a field whose id is missing from the inflated
 * layout is left null instead of causing a failure.
 */
package com.elberio.bsell.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class InboxMessageAdapter$InboxViewHolder_ViewBinding implements Unbinder {
  private InboxMessageAdapter.InboxViewHolder target;

  public InboxMessageAdapter$InboxViewHolder_ViewBinding(
      InboxMessageAdapter.InboxViewHolder target, View source) {
    this.target = target;

    // The lookups are made against the row passed in as source, so they find only views inside
    // that one row.
    target.ivProfile = Utils.findOptionalViewAsType(source, R.id.ivProfile, "field 'ivProfile'", AppCompatImageView.class);
    target.tvFullName = Utils.findOptionalViewAsType(source, R.id.tvFullName, "field 'tvFullName'", AppCompatTextView.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.tvDate, "field 'tvDate'", AppCompatTextView.class);
    target.tvMessage = Utils.findOptionalViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    target.ivItem = Utils.findOptionalViewAsType(source, R.id.ivItem, "field 'ivItem'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    InboxMessageAdapter.InboxViewHolder target = this.target;
    // target is nulled on the first call, so calling unbind a second time on the same binding
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.tvFullName = null;
    target.tvDate = null;
    target.tvMessage = null;
    target.ivItem = null;
  }
}
