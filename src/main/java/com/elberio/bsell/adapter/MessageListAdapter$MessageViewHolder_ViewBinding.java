/*
 * Connects a MessageViewHolder to the views in its inflated row and routes clicks back to the
 * holder. Each lookup allows the view to be absent, so one holder type can serve layouts that
 * carry different subsets of these ids. Click listeners are attached only to views that were
 * found. Those views are kept so unbind can detach them. After unbind the holder's view fields are
 * null, and a second unbind throws IllegalStateException.
 */
package com.elberio.bsell.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class MessageListAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessageListAdapter.MessageViewHolder target;

  /**
   * Kept so unbind can remove the listener. Stays null when the layout has no ivProfile.
   */
  private View ivProfileView;

  private View ivMessageView;

  public MessageListAdapter$MessageViewHolder_ViewBinding(final MessageListAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Looked up with findViewById and then cast instead of a required lookup, so a layout without
    // ivProfile leaves the field null and gets no listener.
    view = source.findViewById(R.id.ivProfile);
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", AppCompatImageView.class);
    if (view != null) {
      ivProfileView = view;
      // The debouncing listener ignores rapid repeat taps and sends a tap on the avatar to the
      // holder's userProfile.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.userProfile();
        }
      });
    }
    // These optional lookups leave a field null instead of throwing when the row layout lacks that
    // view.
    target.tvMessage = Utils.findOptionalViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    target.tvSendDate = Utils.findOptionalViewAsType(source, R.id.tvSendDate, "field 'tvSendDate'", AppCompatTextView.class);
    target.tvSeen = Utils.findOptionalViewAsType(source, R.id.tvSeen, "field 'tvSeen'", AppCompatTextView.class);
    view = source.findViewById(R.id.ivMessage);
    target.ivMessage = Utils.castView(view, R.id.ivMessage, "field 'ivMessage'", AppCompatImageView.class);
    if (view != null) {
      ivMessageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.viewImageMessage();
        }
      });
    }
    target.tvDateDivider = Utils.findOptionalViewAsType(source, R.id.tvDateDivider, "field 'tvDateDivider'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    MessageListAdapter.MessageViewHolder target = this.target;
    // Clearing target first makes unbind single-use. The later steps drop the view references and
    // listeners so the holder is no longer reachable through them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProfile = null;
    target.tvMessage = null;
    target.tvSendDate = null;
    target.tvSeen = null;
    target.ivMessage = null;
    target.tvDateDivider = null;

    if (ivProfileView != null) {
      ivProfileView.setOnClickListener(null);
      ivProfileView = null;
    }
    if (ivMessageView != null) {
      ivMessageView.setOnClickListener(null);
      ivMessageView = null;
    }
  }
}
