/*
 * Base RecyclerView adapter for lists held by a BaseListFragment. It reads the fragment's items
 * and paging flags, and adds one extra row after the last item. That trailing row is either a
 * progress row, whose binding triggers the fragment's loadNextPage, or an empty row. Every other
 * position is typed and bound by the subclass through getItemType and bindItem.
 */
package com.elberio.bsell.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.bsell.R;
import com.elberio.bsell.fragment.BaseListFragment;

public abstract class BaseFragmentListAdapter<T extends BaseListFragment, U extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<U> {

    protected T fragment;

    int getPageSize() {
        return 30;
    }

    public BaseFragmentListAdapter(T fragment) {
        this.fragment = fragment;
    }

    // view type 0 is the progress row, 1 the empty row
    @Override
    public int getItemViewType(int position) {
        // At the trailing position, a list shorter than one page gets the empty row, as does a
        // fragment flagged noMoreData. For example, 12 items put the trailing row at position 12,
        // and 12 < 30.
        if ((isLastPosition(position) && position < getPageSize())
                || (isLastPosition(position) && fragment.noMoreData))
            return 1;
        if (isLastPosition(position) && !fragment.noMoreData)
            return 0;
        return getItemType(position);
    }

    @Override
    public void onBindViewHolder(U holder, final int position) {
        // Binding the progress row is what requests the next page, so scrolling to the end drives
        // paging. A position past items.size() binds nothing.
        if (isLastPosition(position) && !fragment.noMoreData) {
            fragment.isLoading = false;
            fragment.loadNextPage();
        } else if (fragment.items.size() > position) {
            bindItem(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the trailing progress or empty row. A null list yields zero rows, so
        // the other methods are never asked about positions.
        return fragment.items != null ? fragment.items.size() + 1 : 0;
    }

    abstract int getItemType(int position);

    abstract void bindItem(U holder, int position);

    int getLayoutRes(int viewType) {
        if (viewType != 0)
            return R.layout.view_empty;
        return R.layout.view_progress;
    }

    public boolean isLastPosition(int position) {
        return fragment.items.size() == position;
    }
}
