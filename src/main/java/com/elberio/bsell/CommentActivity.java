package com.elberio.bsell;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.elberio.bsell.adapter.CommentListAdapter;
import com.elberio.bsell.api.ItemService;
import com.elberio.bsell.api.model.Comment;
import com.elberio.bsell.api.model.User;
import com.elberio.bsell.api.model.response.CommentList;
import com.elberio.bsell.api.model.response.CommentResult;
import com.elberio.bsell.control.ElberioCircleImageView;
import com.elberio.bsell.event.CommentListEvent;
import com.elberio.bsell.event.CommentResultEvent;
import com.elberio.bsell.event.CommentsEvent;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.squareup.otto.Subscribe;

/**
 * Comments of an item ("item_id"), or the replies to one comment ("P_ID", reply mode). The comment
 * count goes back to the caller under COMMENT_CNT.
 */
public class CommentActivity extends BaseListActivity<Comment> {

    RecyclerView rvCommentList;
    EditText etComment;
    Toolbar tbComment;
    LinearLayout llLoading;
    SwipeRefreshLayout srlComment;
    TextView tvEmpty;
    ElberioCircleImageView ivProfile;
    ProgressBar pbPostComment;
    AppCompatImageView ivSend;

    public boolean isReply = false;
    int itemId;
    int parentId;
    String title;
    int commentCount = 0;
    CommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        isReply = intent.hasExtra("com.elberio.bsell.P_ID");
        parentId = intent.getIntExtra("com.elberio.bsell.P_ID", -1);
        itemId = intent.getIntExtra("com.elberio.bsell.item_id", -1);

        setupToolbar(tbComment, true);
        title = intent.getStringExtra("com.elberio.bsell.item_title");
        getSupportActionBar().setTitle(isReply ? getString(R.string.replies)
                : TextUtils.isEmpty(title) ? getString(R.string.comments) : title);
        tvEmpty.setText(isReply ? R.string.no_replies : R.string.no_comments);

        rvCommentList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        setupSwipeRefreshLayout(srlComment);
        srlComment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        showProfileImage();

        loadNextPage();
        trackScreen("CommentActivity");
    }

    void showProfileImage() {
        User user = AppPreferences.getInstance(this).getUser();
        if (AppPreferences.getInstance(this).isLoggedIn() && user != null) {
            AppHelper.getInstance().loadThumbnailWithSize(this, ivProfile, user.getProfileImage(), R.drawable.ic_default_profile);
        } else {
            AppHelper.getInstance().loadProfileImage(this, ivProfile);
        }
    }

    public void checkLogin() {
        if (!AppPreferences.getInstance(this).isLoggedIn()) {
            startActivityForResult(AppHelper.getInstance().loginIntent(this, 1), 1001);
        }
    }

    public void sendComment() {
        if (!AppPreferences.getInstance(this).isLoggedIn()) {
            checkLogin();
            return;
        }
        String comment = etComment.getText().toString().trim();
        if (comment.isEmpty()) return;

        ivSend.setVisibility(View.GONE);
        pbPostComment.setVisibility(View.VISIBLE);
        if (isReply) {
            ItemService.getInstance().postReply(parentId, comment);
        } else {
            ItemService.getInstance().postComment(itemId, comment);
        }
    }

    /**
     * The count is handed back on every change, so back and up both return it.
     */
    void updateResult() {
        setResult(RESULT_OK, new Intent().putExtra("com.elberio.bsell.COMMENT_CNT", commentCount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            showProfileImage();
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
        if (isReply) {
            ItemService.getInstance().loadReplies(parentId, pageNumber);
        } else {
            ItemService.getInstance().loadComments(itemId, pageNumber);
        }
    }

    @Override
    void updateEmptyView(boolean shouldShow) {
        tvEmpty.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    void updateView() {
        adapter = new CommentListAdapter(this);
        rvCommentList.setAdapter(adapter);
    }

    @Override
    void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    void finishLoading() {
        super.finishLoading();
        llLoading.setVisibility(View.GONE);
        srlComment.setRefreshing(false);
    }

    /**
     * Comments and replies each have their own answer: a page asked for by the screen behind
     * (the comments a thread was opened from) may arrive while this one is in front.
     */
    @Subscribe
    public void onCommentList(CommentListEvent event) {
        if (!isReply && checkResponse(event)) {
            CommentList commentList = event.getBody();
            // The feed and notifications open comments without a title; the list brings it.
            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(commentList.itemTitle)) {
                title = commentList.itemTitle;
                getSupportActionBar().setTitle(title);
            }
            commentCount = commentList.commentCount;
            updateResult();
            handleItems(commentList.comments);
        }
    }

    @Subscribe
    public void onReplies(CommentsEvent event) {
        if (isReply && checkResponse(event)) {
            handleItems(event.getBody());
        }
    }

    @Subscribe
    public void onCommentResult(CommentResultEvent event) {
        pbPostComment.setVisibility(View.GONE);
        ivSend.setVisibility(View.VISIBLE);
        if (!event.isSuccessful()) {
            showMessage(event.getErrorMessage());
            return;
        }
        CommentResult result = event.getBody();
        if (result.isSuccess && result.comment != null) {
            etComment.setText("");
            if (items == null) {
                startRefresh();
            } else {
                // Comments come newest first; a thread opens with its comment, then replies oldest first.
                int position = isReply ? items.size() : 0;
                items.add(position, result.comment);
                updateEmptyView(false);
                adapter.notifyDataSetChanged();
                rvCommentList.scrollToPosition(position);
            }
            if (!isReply) {
                commentCount++;
                updateResult();
            }
        } else {
            showToast(R.string.error_something_wrong);
        }
    }
}
