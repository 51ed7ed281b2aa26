/*
 * Shows MainActivity's items in a RecyclerView as grid cells plus one trailing footer row, and the
 * footer drives paging. getItemCount is always items.size() + 1, so the last position is the
 * footer, which is a progress row while more pages remain and an empty row otherwise. Binding the
 * footer while more pages remain calls activity.loadItemPage. Item rows are filled by
 * MainItemViewHolder, whose click handlers open an item, open a profile or toggle a favourite
 * through the activity.
 */
package com.elberio.bsell.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.elberio.bsell.MainActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.api.model.ReturnListItem;
import com.elberio.bsell.utils.AppHelper;

public class MainItemListAdapter extends RecyclerView.Adapter {

    MainActivity activity;
    LayoutInflater inflater;

    public MainItemListAdapter(MainActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    public boolean isFooterPosition(int position) {
        // With 12 items, positions 0 to 11 are items and 12 is the footer.
        return position == activity.items.size();
    }

    // 0: loading row, 1: empty footer, 2: item
    @Override
    public int getItemViewType(int position) {
        // The checks run in order: a footer below position 30 is always empty; for example, a
        // footer at position 12 gets type 1 even if reachedEnd is false, while a footer at
        // position 30 shows progress until reachedEnd is set.
        if (isFooterPosition(position) && position < 30)
            return 1;
        else if (isFooterPosition(position) && !activity.reachedEnd)
            return 0;
        else if (isFooterPosition(position) && activity.reachedEnd)
            return 1;
        return 2;
    }


    @Override
    public int getItemCount() {
        return activity.items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MainItemViewHolder) holder, position);
    }

    public void bindItem(MainItemViewHolder holder, int position) {
        // This branch depends on reachedEnd alone, not on the view type, so loading is requested
        // even when a short list shows the empty footer.
        if (isFooterPosition(position) && !activity.reachedEnd) {
            activity.isLoading = false;
            activity.loadItemPage();
        } else if (activity.items.size() > position) {
            holder.bind(activity.items.get(position));
        }
    }


    public MainItemViewHolder newViewHolder(ViewGroup viewGroup, int viewType) {
        int layoutRes;
        switch (viewType) {
            case 1:
                layoutRes = R.layout.view_empty;
                break;
            case 0:
                layoutRes = R.layout.view_progress;
                break;
            default:
                // Type 2 and any other value use the grid cell layout.
                layoutRes = R.layout.view_item_grid;
        }
        return new MainItemViewHolder(inflater.inflate(layoutRes, viewGroup, false));
    }

    /**
     * One holder class serves all three layouts, so in progress or empty rows its view fields are
     * null; bind is called only for item positions.
     */
    class MainItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pbLike)
        ProgressBar pbLike;

        @BindView(R.id.ivItem)
        AppCompatImageView ivItem;

        @BindView(R.id.ivLike)
        AppCompatImageView ivLike;

        @BindView(R.id.ivProfile)
        AppCompatImageView ivProfile;

        @BindView(R.id.ivSoldOut)
        AppCompatImageView ivSoldOut;

        @BindView(R.id.tvPrice)
        TextView tvPrice;

        @BindView(R.id.tvItemName)
        TextView tvItemName;

        @BindView(R.id.tvUserName)
        TextView tvUserName;

        ReturnListItem item;

        public MainItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ReturnListItem item) {
            this.item = item;
            tvItemName.setText(item.title);
            tvPrice.setText(item.price);
            tvUserName.setText(item.getUserName());
            // The sold-out badge is hidden with GONE, so the layout can use the space it would
            // take.
            ivSoldOut.setVisibility(item.isSold ? View.VISIBLE : View.GONE);
            ivLike.setImageResource(item.isFavorite() ? R.drawable.ic_favorite_blue_600_24dp : R.drawable.ic_favorite_border_blue_600_24dp);
            // While a favourite change is in progress, the spinner takes the place of the like
            // icon, and the two are always set to opposite visibility.
            if (item.isProcessing) {
                pbLike.setVisibility(View.VISIBLE);
                ivLike.setVisibility(View.GONE);
            } else {
                ivLike.setVisibility(View.VISIBLE);
                pbLike.setVisibility(View.GONE);
            }
            AppHelper.getInstance().loadImageWithSize(activity, ivItem, item.getItemThumbnail(), MainActivity.DEFAULT_THUMBNAIL);
            AppHelper.getInstance().loadThumbnailWithSize(activity, ivProfile, item.getProfileImage(), R.drawable.ic_default_profile);

        }

        @OnClick(R.id.ivLike)
        @Optional
        public void likeItem() {
            // The row is read from getAdapterPosition when the click happens, not when the row was
            // bound, and the item's current favourite state is passed so the activity knows which
            // way to toggle.
            activity.selectedPosition = getAdapterPosition();
            activity.toggleFavorite(item.id, item.isFavorite());
        }

        @OnClick({R.id.ivItem, R.id.tvItemName, R.id.tvPrice})
        @Optional
        public void itemDetail() {
            // Item clicks use item.slug and profile clicks use item.userSlug, both taken from the
            // item captured at the last bind.
            activity.startActivity(AppHelper.getInstance().itemDetailIntent(activity, item.slug));
        }

        @OnClick({R.id.ivProfile, R.id.tvUserName})
        @Optional
        public void profile() {
            activity.startActivity(AppHelper.getInstance().userProfileIntent(activity, item.userSlug));
        }
    }
}
