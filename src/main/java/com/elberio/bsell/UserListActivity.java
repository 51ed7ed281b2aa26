/*
 * Shows a paged list of users for one slug and lets each row follow or unfollow its user. The
 * slug, list type and title come from the intent, and the type picks the subtitle and is passed to
 * loadUserList. BaseListActivity drives paging through fetchPage, updateView, updateAdapter and
 * finishLoading, and onUsers hands each ReturnUsersEvent body to handleItems. A follow tap marks
 * its row busy and sends the request with the row position. onFollowUser reads that position and
 * the sent isFollowing back from the FollowEvent extras to update the row. Taps while logged out
 * open login first, and a successful login reloads the list.
 */
package com.elberio.bsell;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elberio.bsell.adapter.UserListAdapter;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.ReturnUserList;
import com.elberio.bsell.api.model.User;
import com.elberio.bsell.event.FollowEvent;
import com.elberio.bsell.event.ReturnUsersEvent;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Followings (type 1) or followers (2) of a user, or the users who like an item (3), by slug.
 * Each row can follow or unfollow its user.
 */
public class UserListActivity extends BaseListActivity<ReturnUserList> {

    RecyclerView rvUserList;
    SwipeRefreshLayout srlUserList;
    TextView tvEmpty;
    View pbLoading;

    /**
     * The same list as items, under the name UserListAdapter reads.
     */
    public ArrayList<ReturnUserList> users;
    /**
     * Holds -1 unless a user is logged in and stored; readCurrentUser sets it.
     */
    public Integer currentUserId = -1;
    String slug;
    int userType;
    UserListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        rvUserList = findViewById(R.id.rvUserList);
        srlUserList = findViewById(R.id.srlUserList);
        tvEmpty = findViewById(R.id.tvEmpty);
        pbLoading = findViewById(R.id.pbLoading);

        slug = getIntent().getStringExtra("com.elberio.bsell.EXTRA_SLUG");
        // With no type extra the list is followers (2); any type other than 1 or 2 gets the likers
        // subtitle below.
        userType = getIntent().getIntExtra("com.elberio.bsell.EXTRA_USER_TYPE", 2);
        readCurrentUser();

        setupToolbar(findViewById(R.id.toolbar), true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("com.elberio.bsell.EXTRA_TITLE"));
        getSupportActionBar().setSubtitle(userType == 1 ? R.string.following
                : userType == 2 ? R.string.followers : R.string.likers);

        rvUserList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        setupSwipeRefreshLayout(srlUserList);
        srlUserList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

        loadNextPage();
        trackScreen("UserListActivity");
    }

    void readCurrentUser() {
        User user = AppPreferences.getInstance(this).getUser();
        // Both checks must pass: a stored user whose login flag is false still gives -1.
        currentUserId = AppPreferences.getInstance(this).isLoggedIn() && user != null ? user.id : -1;
    }

    /**
     * Sends the current state; the answer's extras tell which row to flip.
     */
    public void onFollowToggle(boolean isFollowing, Integer userId, int position) {
        if (!AppPreferences.getInstance(this).isLoggedIn()) {
            // Request code 1002 is the one onActivityResult waits for to reload the list.
            startActivityForResult(AppHelper.getInstance().loginIntent(this, 2), 1002);
            return;
        }
        // Needs updateView to have run, so users and adapter exist; the busy mark is cleared again
        // in onFollowUser.
        users.get(position).isProcessing = true;
        adapter.notifyItemChanged(position);
        // The current state is sent, not the wanted one; the position travels with the request so
        // the answer can find its row.
        UserService.getInstance().setFollowing(userId, isFollowing, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // The rows are read again to get the follow state of the user now logged in.
            readCurrentUser();
            startRefresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void fetchPage() {
        UserService.getInstance().loadUserList(slug, pageNumber, userType);
    }

    @Override
    void updateEmptyView(boolean shouldShow) {
        tvEmpty.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    void updateView() {
        // users and items now refer to the same list object. A new adapter is built each time
        // updateView runs.
        users = items;
        adapter = new UserListAdapter(this);
        rvUserList.setAdapter(adapter);
    }

    @Override
    void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    void finishLoading() {
        super.finishLoading();
        pbLoading.setVisibility(View.GONE);
        srlUserList.setRefreshing(false);
    }

    @Subscribe
    public void onUsers(ReturnUsersEvent event) {
        if (checkResponse(event)) {
            handleItems(event.getBody());
        }
    }

    @Subscribe
    public void onFollowUser(FollowEvent event) {
        Object position = event.getExtraValue("position");
        // The event is dropped when no list is loaded yet, the position extra is missing or not an
        // Integer, or a refresh has made the list shorter than the position.
        if (users == null || !(position instanceof Integer) || (Integer) position >= users.size()) return;

        ReturnUserList user = users.get((Integer) position);
        user.isProcessing = false;
        if (!event.isSuccessful()) {
            showMessage(event.getErrorMessage());
        } else if (event.getBody().isSuccess) {
            // The sent state is negated: an isFollowing extra of true (was following) sets false,
            // and false or missing sets true.
            user.setFollowing(!Boolean.TRUE.equals(event.getExtraValue("isFollowing")));
        } else {
            showMessage(event.getBody().message);
        }
        // The row is redrawn in every branch, so its busy state clears even when the request
        // failed.
        adapter.notifyItemChanged((Integer) position);
    }
}
