/*
 * Binds the four views of the inbox layout into InboxFragment's fields, throwing at once with the
 * field name if an id is missing or of the wrong type; unbind nulls them again.
 */
package com.elberio.bsell.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class InboxFragment_ViewBinding implements Unbinder {
    private InboxFragment target;

    public InboxFragment_ViewBinding(InboxFragment target, View source) {
        this.target = target;

        target.rlLoading = Utils.findRequiredView(source, R.id.rlLoading, "field 'rlLoading'");
        target.srlInbox = Utils.findRequiredViewAsType(source, R.id.srlInbox, "field 'srlInbox'", SwipeRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.rvInbox = Utils.findRequiredViewAsType(source, R.id.rvInbox, "field 'rvInbox'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InboxFragment target = this.target;
        // Calling unbind twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlLoading = null;
        target.srlInbox = null;
        target.tvEmpty = null;
        target.rvInbox = null;
    }
}
