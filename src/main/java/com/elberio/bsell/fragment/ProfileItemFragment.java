/*
 * Lists one user's items page by page in a vertical, divided RecyclerView with pull-to-refresh, on
 * top of BaseListFragment's paging. The user slug goes from newInstance through the fragment
 * arguments into userSlug. fetchPage sends it with the base class's pageNumber to ItemService. The
 * answer arrives as a ProfileItemsEvent in onProfileItems, which passes the body to handleItems
 * once checkResponse accepts it. The overridden view hooks use the views found in onViewCreated,
 * so they need that method to have run first.
 */
package com.elberio.bsell.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elberio.bsell.R;
import com.elberio.bsell.adapter.ProfileItemListAdapter;
import com.elberio.bsell.api.ItemService;
import com.elberio.bsell.api.model.ProfileItem;
import com.elberio.bsell.event.ProfileItemsEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Items tab of a profile: the user's items, paged; a row opens the item.
 */
public class ProfileItemFragment extends BaseListFragment<ArrayList<ProfileItem>> {

    /**
     * Looked up in onViewCreated and null before it runs.
     */
    TextView tvEmpty;
    RecyclerView rvProfileItem;
    SwipeRefreshLayout srlProfileItem;
    View pbLoading;

    /**
     * Replaced on every updateView call; updateAdapter dereferences it, so it must come after at
     * least one updateView.
     */
    ProfileItemListAdapter adapter = null;
    String userSlug;

    public static Fragment newInstance(String userSlug) {
        ProfileItemFragment fragment = new ProfileItemFragment();
        Bundle args = new Bundle();
        // onCreateView reads the slug back under this same key string, so the two must stay
        // identical.
        args.putString("com.elberio.bsell.EXTRA_USER_SLUG", userSlug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userSlug = getArguments().getString("com.elberio.bsell.EXTRA_USER_SLUG");
        return inflater.inflate(R.layout.fragment_profile_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        rvProfileItem = view.findViewById(R.id.rvProfileItem);
        srlProfileItem = view.findViewById(R.id.srlProfileItem);
        pbLoading = view.findViewById(R.id.pbLoading);

        styleSwipeRefresh(srlProfileItem);
        // A pull gesture hands control to the base class's startRefresh; finishLoading below stops
        // the indicator again.
        srlProfileItem.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        rvProfileItem.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvProfileItem.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // A null items list means no page has loaded yet, so the first page is fetched. When the
        // view is rebuilt while this fragment instance still holds items, only the adapter is
        // rebound and nothing is fetched.
        if (items == null) {
            loadNextPage();
        } else {
            updateView();
        }
    }

    @Override
    void updateEmptyView(boolean isEmpty) {
        tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    void updateView() {
        adapter = new ProfileItemListAdapter(this);
        rvProfileItem.setAdapter(adapter);
    }

    @Override
    void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears both loading signs, the first-load spinner and the pull-to-refresh indicator,
     * whichever one was showing.
     */
    @Override
    void finishLoading() {
        super.finishLoading();
        pbLoading.setVisibility(View.GONE);
        srlProfileItem.setRefreshing(false);
    }

    @Override
    void fetchPage() {
        ItemService.getInstance().loadUserItems(userSlug, pageNumber);
    }

    @Subscribe
    public void onProfileItems(ProfileItemsEvent event) {
        // A response that checkResponse rejects is dropped here without touching the list.
        if (checkResponse(event)) {
            handleItems(event.getBody());
        }
    }
}
