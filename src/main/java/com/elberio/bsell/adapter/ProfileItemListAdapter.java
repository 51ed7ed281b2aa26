/*
 * Binds the items held by its ProfileItemFragment into rows and opens an item's detail screen by
 * slug when a row is tapped. The adapter keeps no list of its own: rows read fragment.items at
 * bind time. onCreateViewHolder inflates whatever layout getLayoutRes returns for the view type,
 * and bindItem passes the position to the holder.
 */
package com.elberio.bsell.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elberio.bsell.R;
import com.elberio.bsell.api.model.ProfileItem;
import com.elberio.bsell.fragment.ProfileItemFragment;
import com.elberio.bsell.utils.AppHelper;

/**
 * Lists a user's items with thumbnail, title, price and a sold mark. Item rows use view type 2;
 * the footer row comes from BaseFragmentListAdapter.
 */
public class ProfileItemListAdapter extends BaseFragmentListAdapter<ProfileItemFragment, ProfileItemListAdapter.ProfileItemViewHolder> {

    public ProfileItemListAdapter(ProfileItemFragment fragment) {
        super(fragment);
    }

    @Override
    public ProfileItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false));
    }

    @Override
    int getItemType(int position) {
        // Every item row reports the same type, so all item rows share one layout.
        return 2;
    }

    @Override
    int getLayoutRes(int viewType) {
        if (viewType == 2)
            return R.layout.view_profile_item;
        // Any other view type, such as the footer, gets the base class layout.
        return super.getLayoutRes(viewType);
    }

    @Override
    void bindItem(ProfileItemViewHolder holder, int position) {
        holder.bind(position);
    }

    class ProfileItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView ivItem;
        TextView tvItemName;
        TextView tvPrice;
        TextView tvSold;

        /**
         * Kept from the last bind so a tap opens the item the row shows now, even after the holder
         * is reused.
         */
        ProfileItem item;

        public ProfileItemViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.ivItem);
            tvItemName = itemView.findViewById(R.id.tvItemName);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvSold = itemView.findViewById(R.id.tvSold);
        }

        public void bind(int position) {
            item = fragment.items.get(position);
            tvItemName.setText(item.title);
            tvPrice.setText(item.price);
            tvSold.setVisibility(item.isSold ? View.VISIBLE : View.GONE);
            // ic_item_thumbnail is the placeholder while the image loads or when it is missing.
            AppHelper.getInstance().loadImageWithSizeFromFragment(fragment, ivItem, item.getItemThumbnail(), R.drawable.ic_item_thumbnail);
            // The holder itself is the listener, and it reads item at tap time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            fragment.startActivity(AppHelper.getInstance().itemDetailIntent(fragment.getActivity(), item.slug));
        }
    }
}
