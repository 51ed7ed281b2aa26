/*
 * Shows the thumbnails list owned by ItemAddActivity, one row per entry, using a single layout for
 * every row. Count and bind read that list directly, so a change to it shows only after the
 * adapter is notified. Each row shows or hides its views by the entry's flags. Taps go back to the
 * activity: the add link calls chooseImages and the remove link calls removeThumbnail with the
 * row's position.
 */
package com.elberio.bsell.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elberio.bsell.ItemAddActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.api.model.Thumbnail;
import com.elberio.bsell.utils.AppHelper;

/**
 * The pictures of ItemAddActivity. The chooser row adds pictures, the others show one picture
 * each, with a spinner while it is encoded and a remove link.
 */
public class ThumbnailListAdapter extends RecyclerView.Adapter<ThumbnailListAdapter.ThumbnailViewHolder> {

    ItemAddActivity activity;

    public ThumbnailListAdapter(ItemAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(activity).inflate(R.layout.view_thumbnail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // The size comes straight from the activity's list, with no copy kept here.
        return activity.thumbnails.size();
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView ivThumbnail;
        ProgressBar pbLoading;
        TextView tvRemove;
        TextView tvAddPicture;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.ivThumbnail);
            pbLoading = itemView.findViewById(R.id.pbLoading);
            tvRemove = itemView.findViewById(R.id.tvRemove);
            tvAddPicture = itemView.findViewById(R.id.tvAddPicture);
            // Listeners are set once per holder because the same views are reused; onClick tells
            // the two apart by which view was tapped.
            tvRemove.setOnClickListener(this);
            tvAddPicture.setOnClickListener(this);
        }

        void bind(int position) {
            Thumbnail thumbnail = activity.thumbnails.get(position);
            // Three cases: a chooser row shows only the add link; a loading picture shows the
            // image and spinner without remove; a loaded picture shows the image and remove.
            tvAddPicture.setVisibility(thumbnail.isChooser ? View.VISIBLE : View.GONE);
            ivThumbnail.setVisibility(thumbnail.isChooser ? View.GONE : View.VISIBLE);
            tvRemove.setVisibility(thumbnail.isChooser || thumbnail.isLoading ? View.GONE : View.VISIBLE);
            pbLoading.setVisibility(thumbnail.isLoading ? View.VISIBLE : View.GONE);
            // A chooser row has no picture path, so nothing is loaded for it.
            if (!thumbnail.isChooser) {
                AppHelper.getInstance().loadThumbnail(activity, ivThumbnail, thumbnail.path);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == tvAddPicture) {
                activity.chooseImages();
            } else {
                // The position is read at tap time rather than at bind time, so rows that shifted
                // after earlier removals still remove the right picture.
                activity.removeThumbnail(getAdapterPosition());
            }
        }
    }
}
