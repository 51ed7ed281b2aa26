/*
 * Shows the paged activity feed of the inbox screen in a swipe-to-refresh list. fetchPage asks
 * UserService for the page at the base class's pageNumber, and the answer comes back later as an
 * ActivityListEvent on the Otto bus, where a successful body goes to handleItems. The remaining
 * overrides only touch this fragment's views: updateView builds the adapter, updateAdapter redraws
 * it, and startRefresh and finishLoading switch the loading indicators on and off.
 */
package com.elberio.bsell.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.bsell.InboxActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.adapter.ActivityListAdapter;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.Activity;
import com.elberio.bsell.event.ActivityListEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ActivityFragment extends BaseListFragment<ArrayList<Activity>> {

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    @BindView(R.id.rvInbox)
    RecyclerView rvActivity;

    @BindView(R.id.srlInbox)
    SwipeRefreshLayout srlInbox;

    @BindView(R.id.rlLoading)
    View rlLoading;

    /**
     * Null until updateView runs; updateAdapter dereferences it, so it must not be called before
     * the adapter is set.
     */
    ActivityListAdapter adapter = null;
    InboxActivity activity;

    public static ActivityFragment newInstance() {

        return new ActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes an InboxActivity host a precondition: any other host throws
        // ClassCastException here.
        activity = (InboxActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound only here, after inflation, so every BindView field is null before this
        // line.
        ButterKnife.bind(this, view);

        tvEmpty.setText(R.string.msg_no_activity);
        styleSwipeRefresh(srlInbox);
        srlInbox.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull goes through startRefresh, so the spinner stays on until finishLoading
                // clears it.
                startRefresh();
            }
        });

        rvActivity.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        rvActivity.setHasFixedSize(true);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(rvActivity.getContext(), DividerItemDecoration.VERTICAL);
        rvActivity.addItemDecoration(itemDecoration);

        // Starts loading the first page as soon as the list is set up.
        loadNextPage();
    }

    /**
     * The feed alone listens for ActivityListEvent; loading behind the other tabs puts its unread
     * count in its tab's title.
     */
    @Override
    boolean sharesEvents() {
        return false;
    }

    @Override
    void updateEmptyView(boolean isEmpty) {
        tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    void finishLoading() {
        super.finishLoading();
        // Clears both the rlLoading view and the pull spinner, whichever one the load started
        // with.
        rlLoading.setVisibility(View.GONE);
        srlInbox.setRefreshing(false);
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
        // Turns the pull spinner on, so refreshes started from code look the same as a pull.
        srlInbox.setRefreshing(true);
    }

    @Override
    void fetchPage() {
        // Only sends the request; the page arrives asynchronously in retrieveActivityEvent.
        UserService.getInstance().getActivities(pageNumber);
    }

    @Override
    void updateView() {
        // Builds a new adapter around this fragment and attaches it, replacing any earlier one.
        adapter = new ActivityListAdapter(this);
        rvActivity.setAdapter(adapter);
    }

    /**
     * Receives the page result posted on the Otto bus. The unread count goes to the host only when
     * the call succeeded; a refused call only ends the loading.
     */
    @Subscribe
    public void retrieveActivityEvent(ActivityListEvent event) {
        if (checkResponse(event)) {
            if (event.getBody().isSuccess) {
                handleItems(event.getBody().activities);
                if (activity != null) {
                    // Skipped while no host has been attached.
                    activity.setUnreadActivityCount(event.getBody().unreadCount);
                }
            } else {
                finishLoading();
            }
        }
    }
}
