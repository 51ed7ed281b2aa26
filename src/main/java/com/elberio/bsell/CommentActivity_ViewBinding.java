/*
 * Wires CommentActivity's views to its fields and click handlers, and undoes that wiring on
 * unbind. The constructor looks up each view by id in the given source view, casts it to the
 * field's type and stores it on the target. The comment field and the profile image both send
 * clicks to checkLogin, and the send icon sends them to sendComment. The three clickable views are
 * also kept here so that unbind can detach their listeners after it nulls the target's fields.
 */
package com.elberio.bsell;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elberio.bsell.control.ElberioCircleImageView;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private CommentActivity target;

  private View viewEtComment;

  private View viewIvProfile;

  private View viewIvSend;

  /**
   * Each required lookup fails with an exception if the layout has no view with that id or it has
   * the wrong type; the description string names the field, and the method when one is bound.
   */
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.rvCommentList = Utils.findRequiredViewAsType(source, R.id.rvCommentList, "field 'rvCommentList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.etComment, "field 'etComment' and method 'checkLogin'");
    target.etComment = Utils.castView(view, R.id.etComment, "field 'etComment'", EditText.class);
    viewEtComment = view;
    // The debouncing listener drops repeated clicks that arrive before the first one is handled,
    // so a quick double tap calls checkLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkLogin();
      }
    });
    target.tbComment = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'tbComment'", Toolbar.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
    target.srlComment = Utils.findRequiredViewAsType(source, R.id.srlComment, "field 'srlComment'", SwipeRefreshLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivProfile, "field 'ivProfile' and method 'checkLogin'");
    target.ivProfile = Utils.castView(view, R.id.ivProfile, "field 'ivProfile'", ElberioCircleImageView.class);
    viewIvProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkLogin();
      }
    });
    target.pbPostComment = Utils.findRequiredViewAsType(source, R.id.pbPostComment, "field 'pbPostComment'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'sendComment'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
    viewIvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommentList = null;
    target.etComment = null;
    target.tbComment = null;
    target.llLoading = null;
    target.srlComment = null;
    target.tvEmpty = null;
    target.ivProfile = null;
    target.pbPostComment = null;
    target.ivSend = null;

    // The listeners hold target, so removing them lets the activity be released even if these
    // views outlive the binding.
    viewEtComment.setOnClickListener(null);
    viewEtComment = null;
    viewIvProfile.setOnClickListener(null);
    viewIvProfile = null;
    viewIvSend.setOnClickListener(null);
    viewIvSend = null;
  }
}
