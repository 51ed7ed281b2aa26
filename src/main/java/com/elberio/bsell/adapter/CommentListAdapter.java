/*
 * Shows comments in a RecyclerView. CommentActivity is both the data source, through its items
 * list, and the place navigation starts from. getItemType marks each comment as a reply or not,
 * getLayoutRes turns that into a reply or top-level row layout, and newViewHolder inflates it;
 * bindItem passes the position to the holder's bind. The holder keeps only the position, and its
 * click handlers re-read the comment from the activity's list at tap time. That list must
 * therefore still hold the same entry at that index.
 */
package com.elberio.bsell.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.elberio.bsell.CommentActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.api.model.Comment;
import com.elberio.bsell.utils.AppHelper;

public class CommentListAdapter extends BaseListAdapter {

    public CommentListAdapter(CommentActivity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    void bindViewHolder(CommentViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    public CommentViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        return new CommentViewHolder(
                LayoutInflater.from(activity)
                        .inflate(getLayoutRes(viewType), viewGroup, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder v, int position) {
        bindViewHolder((CommentViewHolder)v, position);
    }

    @Override
    int getItemType(int position) {
        // Replies get type 2 and top-level comments type 3; getLayoutRes uses the same numbers to
        // pick the layout.
        Comment comment = ((CommentActivity)activity).items.get(position);
        if (comment.isReply()) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    int getLayoutRes(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.view_comment_reply;
            case 3:
                return R.layout.view_comment;
        }
        // Other view types fall back to the base class layout.
        return super.getLayoutRes(viewType);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Stored so the click handlers can look the comment up again when tapped.
         */
        int position;

        @BindView(R.id.ivProfile) AppCompatImageView ivProfile;
        @BindView(R.id.tvFullname) TextView tvFullname;
        @BindView(R.id.tvDate) TextView tvDate;
        @BindView(R.id.tvComment) TextView tvComment;
        @BindView(R.id.tvReply) TextView tvReply;

        public CommentViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(int position) {
            this.position = position;
            Comment comment = ((CommentActivity)activity).items.get(position);

            // Loads the author's avatar, with the default profile drawable as placeholder.
            AppHelper.getInstance().loadThumbnailWithSize(
                    activity,
                    ivProfile,
                    comment.getProfileImg(),
                    R.drawable.ic_default_profile
            );

            tvFullname.setText(comment.getUserName());
            tvDate.setText(AppHelper.getInstance().formatRelativeDate(comment.createdAt));
            tvComment.setText(comment.comment);

            // The reply link is shown only when the screen is not itself a reply thread and the
            // row layout contains the link.
            if (!((CommentActivity)activity).isReply && tvReply != null) {
                tvReply.setVisibility(View.VISIBLE);
            }
        }

        @Optional
        @OnClick({R.id.tvReply, R.id.tvDate})
        public void replyComment() {
            // Opens commentIntent for this comment's id.
            Comment comment = ((CommentActivity)activity).items.get(position);
            ((CommentActivity)activity).startActivity(
                    AppHelper.getInstance().commentIntent(activity, comment.id));
        }

        @Optional
        @OnClick({R.id.ivProfile, R.id.tvFullname})
        public void userProfile() {
            // The profile is found by the comment's slug.
            Comment comment = ((CommentActivity)activity).items.get(position);
            ((CommentActivity)activity).startActivity(
                    AppHelper.getInstance().userProfileIntent(activity, comment.slug));
        }
    }
}
