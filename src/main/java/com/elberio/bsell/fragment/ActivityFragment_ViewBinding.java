/*
 * Binds the four views of the inbox layout into ActivityFragment's fields, failing at once with an
 * exception naming the field if an id is missing or of the wrong type; unbind sets them back to
 * null.
 */
package com.elberio.bsell.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.bsell.R;

public class ActivityFragment_ViewBinding implements Unbinder {
    private ActivityFragment target;

    public ActivityFragment_ViewBinding(ActivityFragment target, View source) {
        this.target = target;

        target.rlLoading = Utils.findRequiredView(source, R.id.rlLoading, "field 'rlLoading'");
        target.srlInbox = Utils.findRequiredViewAsType(source, R.id.srlInbox, "field 'srlInbox'", SwipeRefreshLayout.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        // The layout's rvInbox id feeds the rvActivity field.
        target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rvInbox, "field 'rvActivity'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ActivityFragment target = this.target;
        // A second unbind throws, since the first already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlLoading = null;
        target.srlInbox = null;
        target.tvEmpty = null;
        target.rvActivity = null;
    }
}
