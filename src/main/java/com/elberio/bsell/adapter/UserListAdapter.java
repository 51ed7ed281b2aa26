/*
 * Lists users for UserListActivity on top of BaseListAdapter's trailing progress/empty row. Every
 * real item has view type 2 and one layout. UserViewHolder.bind fills in the name, avatar, a busy
 * indicator and a follow button from activity.users, reading isProcessing and the following state
 * on each bind. Follow taps go back to the activity through onFollowToggle together with the row
 * position.
 */
package com.elberio.bsell.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.elberio.bsell.R;
import com.elberio.bsell.UserListActivity;
import com.elberio.bsell.api.model.ReturnUserList;
import com.elberio.bsell.utils.AppHelper;

public class UserListAdapter extends BaseListAdapter<UserListActivity, UserListAdapter.UserViewHolder> {

    public UserListAdapter(UserListActivity activity) {
        super(activity);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    void bindUser(UserViewHolder userViewHolder, final int position) {
        userViewHolder.bind(position);
    }

    @Override
    int getItemType(int position) {
        // There is one item type; 0 and 1 are left for the base adapter's trailing row.
        return 2;
    }

    public UserViewHolder createUserViewHolder(ViewGroup parent, final int viewType) {
        // Inflates with the activity's inflater rather than one from the parent's context.
        return new UserViewHolder(LayoutInflater.from(activity).inflate(getLayoutRes(viewType), parent, false));
    }

    @Override
    void bindItem(UserViewHolder holder, int position) {
        bindUser(holder, position);
    }

    @Override
    int getLayoutRes(int viewType) {
        if (viewType == 2)
            return R.layout.view_user;
        return super.getLayoutRes(viewType);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvFullname)
        TextView tvFullname;
        @BindView(R.id.ivProfile)
        AppCompatImageView ivProfile;
        @BindView(R.id.bnFollow)
        Button bnFollow;
        @BindView(R.id.pbLoading)
        ProgressBar pbLoading;

        /**
         * Position of the bound row. The click handlers use it to look up the user in
         * activity.users.
         */
        int position;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            this.position = position;
            ReturnUserList user = activity.users.get(position);
            tvFullname.setText(user.getUserName());

            AppHelper.getInstance().loadThumbnailWithSize(activity, ivProfile, user.getProfileImage(), R.drawable.ic_default_profile);

            if (user.isProcessing)
                pbLoading.setVisibility(View.VISIBLE);
            else
                pbLoading.setVisibility(View.GONE);

            // The button is hidden on the current user's own row and while a request for that user
            // is processing, so it can't be tapped again mid-request.
            if (activity.currentUserId.equals(user.id) || user.isProcessing) {
                bnFollow.setVisibility(View.GONE);
            } else {
                bnFollow.setVisibility(View.VISIBLE);

                // Both branches set the text and the background, so a recycled row never keeps the
                // other state's styling.
                if (user.isFollowing()) {
                    bnFollow.setText(R.string.remove_following);
                    bnFollow.setBackgroundResource(R.drawable.bg_following);
                } else  {
                    bnFollow.setText(R.string.add_follow);
                    bnFollow.setBackgroundResource(R.drawable.bg_button);
                }
            }
        }

        @Optional
        @OnClick(R.id.bnFollow)
        public void toggleFollow() {
            ReturnUserList user = activity.users.get(position);
            // Passes the following state from before the tap, along with the user id and the row
            // position.
            activity.onFollowToggle(user.isFollowing(), user.id, position);
        }

        @Optional
        @OnClick({R.id.tvFullname, R.id.ivProfile})
        public void userProfile() {
            ReturnUserList user = activity.users.get(position);
            // The profile is opened by the user's slug, not by the id.
            activity.startActivity(AppHelper.getInstance().userProfileIntent(activity, user.slug));
        }
    }
}
