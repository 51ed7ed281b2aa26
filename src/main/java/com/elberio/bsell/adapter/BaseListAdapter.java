/*
 * Uses the same trailing-row paging scheme as the fragment variant, but is tied to a
 * BaseListActivity. It reads the activity's items and isLoading fields and adds one row after the
 * items. When that row is bound while isLoading is false, it clears canLoadMore and calls the
 * activity's loadNextPage. Subclasses supply the item view types and the binding.
 */
package com.elberio.bsell.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.bsell.BaseListActivity;
import com.elberio.bsell.R;

public abstract class BaseListAdapter<T extends BaseListActivity, U extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<U> {

    protected T activity;

    int getPageSize() {
        return 30;
    }

    public BaseListAdapter(T activity) {
        this.activity = activity;
    }

    // view type 0 is the progress row, 1 the empty row
    @Override
    public int getItemViewType(int position) {
        // The trailing row becomes the empty row when there is less than a page of items (for
        // example 5 < 30) or when the activity's isLoading is true; otherwise it is the progress
        // row.
        if ((isLastPosition(position) && position < getPageSize())
                || (isLastPosition(position) && activity.isLoading))
            return 1;
        if (isLastPosition(position) && !activity.isLoading)
            return 0;
        return getItemType(position);
    }

    @Override
    public void onBindViewHolder(U holder, final int position) {
        if (isLastPosition(position) && !activity.isLoading) {
            // canLoadMore is cleared before loadNextPage is called. These are the only two effects
            // the adapter has on the activity.
            activity.canLoadMore = false;
            activity.loadNextPage();
        } else if (activity.items.size() > position) {
            bindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return activity.items != null ? activity.items.size() + 1 : 0;
    }

    abstract int getItemType(int position);

    abstract void bindItem(U holder, int position);

    int getLayoutRes(int viewType) {
        if (viewType != 0)
            return R.layout.view_empty;
        return R.layout.view_progress;
    }

    public boolean isLastPosition(int position) {
        return activity.items.size() == position;
    }
}
