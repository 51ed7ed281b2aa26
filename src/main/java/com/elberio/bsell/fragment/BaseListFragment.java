package com.elberio.bsell.fragment;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.R;
import com.elberio.bsell.event.ApiEvent;
import com.elberio.bsell.utils.AppHelper;

import java.util.ArrayList;

/**
 * Base Fragment for List
 */
public abstract class BaseListFragment<T extends ArrayList> extends Fragment {

    public T items = null;
    public boolean isLoading = false;
    public boolean noMoreData = false;
    protected boolean isRefreshing = false;
    protected int pageNumber = 0;
    private boolean inFront = false;

    @Override
    public void onResume() {
        super.onResume();
        setInFront(getUserVisibleHint() || !sharesEvents());
    }

    @Override
    public void onPause() {
        setInFront(false);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) setInFront(isVisibleToUser || !sharesEvents());
    }

    /**
     * Whether another list listens for the same event classes (both inbox tabs do). A list that
     * shares none stays on the bus while resumed, so it loads behind the tab in front.
     */
    boolean sharesEvents() {
        return true;
    }

    /**
     * A list sharing event classes is on the bus only while in front. A page whose answer
     * was missed while away is asked for again when the list comes back.
     */
    private void setInFront(boolean front) {
        if (front == inFront) return;
        inFront = front;
        if (front) {
            ElberioBsApplication.getBus().register(this);
            if (items == null || isRefreshing) loadNextPage();
        } else {
            ElberioBsApplication.getBus().unregister(this);
            if (isLoading) {
                pageNumber--;
                isLoading = false;
            }
        }
    }

    protected void styleSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.orange,
                R.color.green, R.color.blue);
    }

    /**
     * A first load or a refresh replaces the list, and later pages append to it. An empty page in
     * either path sets noMoreData, so paging stops until startRefresh clears the flag.
     */
    protected void handleItems(T newItems) {
        try {
            if (items == null || isRefreshing) { // set adapter to list
                items = newItems;
                if (newItems.isEmpty()) {
                    noMoreData = true;
                    updateEmptyView(true);
                } else {
                    updateEmptyView(false);
                }
                updateView();
            } else { // add items to list
                if (!newItems.isEmpty()) {
                    //noinspection unchecked
                    items.addAll(newItems);
                } else {
                    noMoreData = true;
                }
                updateAdapter();
            }
        } catch (Exception e) {
            AppHelper.getInstance().showToast(getActivity(), getString
                    (R.string.error_something_wrong));
        } finally {
            // This runs even when an update throws, so isLoading never stays true and blocks
            // loadNextPage.
            finishLoading();
        }
    }

    abstract void updateEmptyView(boolean shouldShow);

    protected boolean checkResponse(ApiEvent event) {
        if (!event.isSuccessful()) {
            finishLoading();
            AppHelper.getInstance().showToast(getActivity(), event.getErrorMessage());
            // When no page has loaded yet, updateView still runs after the failure. Once a page
            // has loaded, the list already shown is kept.
            if (items == null) {
                updateView();
            }
            return false;
        } else {
            return true;
        }
    }

    abstract void updateView();

    abstract void updateAdapter();

    void finishLoading() {
        isLoading = false;
        isRefreshing = false;
    }

    void startRefresh() {
        // A refresh while a page is on its way is ignored, so that page isn't taken for page 1.
        if (isLoading) return;
        // Reset to 0 so that the increment in loadNextPage asks for page 1 again.
        pageNumber = 0;
        noMoreData = false;
        isRefreshing = true;
        loadNextPage();
    }

    abstract void fetchPage();

    public void loadNextPage() {
        // Calls made while a fetch is in flight, or while the list is not in front, are ignored.
        if (isLoading || !inFront) return;
        isLoading = true;
        pageNumber++;
        fetchPage();
    }
}
