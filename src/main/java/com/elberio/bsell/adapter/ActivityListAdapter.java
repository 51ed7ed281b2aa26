/*
 * Shows a fragment's list of Activity entries in a RecyclerView. The fragment from
 * BaseFragmentListAdapter serves as the data source and as the context for images and navigation.
 * getItemType picks a view type from the read flag, getLayoutRes maps that type to a read or
 * unread row layout, and newViewHolder inflates it; bindItem then hands the position to the
 * holder's bind. The holder keeps the bound Activity so its click handlers know which entry was
 * tapped. Each handler builds an intent with AppHelper and starts it from the fragment's context.
 */
package com.elberio.bsell.adapter;

import android.content.Intent;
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

import com.elberio.bsell.R;
import com.elberio.bsell.api.model.Activity;
import com.elberio.bsell.fragment.ActivityFragment;
import com.elberio.bsell.utils.AppHelper;

public class ActivityListAdapter extends BaseFragmentListAdapter {

    public ActivityListAdapter(ActivityFragment fragment) {
        super(fragment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    void bindViewHolder(ActivityViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    @Override
    int getItemType(int position) {
        // Type 2 means read and 3 means unread; getLayoutRes turns the same numbers into layouts,
        // so the two must stay in step. Example: an entry with isRead false gives 3 and inflates
        // view_unread_message.
        Activity item = ((ActivityFragment)fragment).items.get(position);
        if (item.isRead) {
            return 2;
        } else {
            return 3;
        }
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by bind and read by the click handlers; null until the first bind.
         */
        Activity activity;

        @BindView(R.id.ivProfile) AppCompatImageView ivProfile;
        @BindView(R.id.tvFullName) TextView tvFullName;
        @BindView(R.id.tvDate) TextView tvDate;
        @BindView(R.id.tvMessage) TextView tvMessage;
        @BindView(R.id.ivItem) AppCompatImageView ivItem;

        public ActivityViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(int position) {
            activity = ((ActivityFragment)fragment).items.get(position);
            // Type 1 shows message on the title line and detail as the body; types 2 and 3 show
            // the sender name and the message. Other type values leave both text views unchanged
            // by this call.
            switch (activity.type) {
                case 1:
                    tvFullName.setText(activity.message);
                    tvMessage.setText(activity.detail);
                    break;
                case 2:
                case 3:
                    tvFullName.setText(activity.userName);
                    tvMessage.setText(activity.message);
            }

            tvDate.setText(activity.sendDate);
            AppHelper.getInstance().loadThumbnailFromFragment(
                    fragment,
                    ivProfile,
                    activity.getProfileImage(),
                    R.drawable.ic_default_profile
            );

            // Visibility is set in both branches because rows are recycled: an image hidden for an
            // earlier entry must be shown again when this entry has a thumbnail.
            if (activity.itemThumbnail != null) {
                ivItem.setVisibility(View.VISIBLE);
                AppHelper.getInstance().loadImageWithSizeFromFragment(
                        fragment,
                        ivItem,
                        activity.getItemThumbnail(),
                        R.drawable.ic_item_thumbnail
                );
            } else {
                ivItem.setVisibility(View.GONE);
            }
        }
        @Optional
        @OnClick(R.id.ivItem)
        public void itemView() {
            launch(AppHelper.getInstance().itemDetailIntent(
                    ((ActivityFragment)fragment).getContext(),
                    activity.itemSlug)
            );
        }

        @Optional
        @OnClick({R.id.tvFullName, R.id.tvDate, R.id.tvMessage})
        public void messageBoxView() {
            Intent intent;
            switch (activity.type) {
                case 1:
                    // A parent id of 0 means there is no parent comment, so the comment screen
                    // opens for notableId with an empty title. Example: commentParentId 42 opens
                    // commentIntent for 42 instead.
                    if (activity.commentParentId == 0) {
                        intent = AppHelper.getInstance().commentWithTitleIntent(
                                ((ActivityFragment)fragment).getContext(),
                                activity.notableId,
                                ""
                        );
                    } else {
                        intent = AppHelper.getInstance().commentIntent(
                                ((ActivityFragment)fragment).getContext(),
                                activity.commentParentId
                        );
                    }
                    launch(intent);
                    return;
                case 3:
                    intent = AppHelper.getInstance().itemDetailIntent(
                            ((ActivityFragment)fragment).getContext(),
                            activity.itemSlug
                    );
                    launch(intent);
                    return;
                case 2:
                    intent = AppHelper.getInstance().userProfileIntent(
                            ((ActivityFragment)fragment).getContext(),
                            activity.userSlug
                    );
                    launch(intent);
            }
        }

        /**
         * Starts the profile screen directly rather than through launch; the effect is the same.
         */
        @Optional
        @OnClick(R.id.ivProfile)
        public void profileView() {
            ((ActivityFragment)fragment).getContext().startActivity(
                    AppHelper.getInstance().userProfileIntent(
                            ((ActivityFragment)fragment).getContext(),
                            activity.userSlug
                    )
            );
        }

        /**
         * Every navigation from this holder starts from the fragment's context.
         */
        private void launch(Intent intent) {
            ((ActivityFragment)fragment).getContext().startActivity(intent);
        }
    }

    public ActivityViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses the fragment's host Activity for the inflater and attachToRoot false, because
        // RecyclerView adds the row view itself.
        return new ActivityViewHolder(
                LayoutInflater.from(((ActivityFragment)fragment).getActivity())
                        .inflate(getLayoutRes(viewType), viewGroup, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder v, int position) {
        // The cast holds because onCreateViewHolder only ever creates ActivityViewHolder.
        bindViewHolder((ActivityViewHolder)v, position);
    }

    @Override
    int getLayoutRes(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.view_read_message;
            case 3:
                return R.layout.view_unread_message;
        }
        // Other view types fall back to the base class layout.
        return super.getLayoutRes(viewType);
    }
}
