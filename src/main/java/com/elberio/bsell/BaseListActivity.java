package com.elberio.bsell;

import com.elberio.bsell.event.ApiEvent;

import java.util.ArrayList;

/**
 * Base Activity for List, the twin of BaseListFragment read by BaseListAdapter. isLoading stays
 * true once an empty page came, so the adapter's footer turns into the empty row and paging stops
 * until startRefresh.
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    public ArrayList<T> items = null;
    public boolean isLoading = false;
    public boolean canLoadMore = true;
    protected boolean isRefreshing = false;
    protected int pageNumber = 0;

    /**
     * A first load or a refresh replaces the list, and later pages append to it.
     */
    protected void handleItems(ArrayList<T> newItems) {
        canLoadMore = !newItems.isEmpty();
        if (items == null || isRefreshing) {
            items = newItems;
            updateEmptyView(newItems.isEmpty());
            updateView();
        } else {
            items.addAll(newItems);
            updateAdapter();
        }
        finishLoading();
    }

    protected boolean checkResponse(ApiEvent event) {
        if (!event.isSuccessful()) {
            finishLoading();
            showMessage(event.getErrorMessage());
            if (items == null) {
                updateView();
            }
            return false;
        }
        return true;
    }

    abstract void updateEmptyView(boolean shouldShow);

    abstract void updateView();

    abstract void updateAdapter();

    abstract void fetchPage();

    void finishLoading() {
        isLoading = !canLoadMore;
        isRefreshing = false;
    }

    void startRefresh() {
        pageNumber = 0;
        canLoadMore = true;
        isLoading = false;
        isRefreshing = true;
        loadNextPage();
    }

    public void loadNextPage() {
        // Calls made while a fetch is in flight, or after the last page, are ignored.
        if (isLoading) return;
        isLoading = true;
        pageNumber++;
        fetchPage();
    }
}
