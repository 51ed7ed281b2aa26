/*
 * Shows categories as radio-button rows and reports taps on the app's event bus rather than
 * through a callback. getView inflates or reuses a row and checks the button whose entity id
 * equals the selectedId given at construction. It also stores the row's position as a tag on both
 * clickable views. onClick reads that tag back and posts a CategorySelection with the entity and
 * position. Nothing in this class changes selectedId, so the check marks stay as they were built.
 */
package com.elberio.bsell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.R;
import com.elberio.bsell.event.CategorySelection;
import com.elberio.bsell.db.entity.CategoryEntity;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<CategoryEntity> implements View.OnClickListener {
    Context context;
    int selectedId;

    public CategoryListAdapter(Context context, List<CategoryEntity> items, int selectedId) {
        super(context, 0, items);
        this.context = context;
        this.selectedId = selectedId;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CategoryViewHolder holder;

        // The holder is cached in the row's tag, so a reused row skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_category_item, parent, false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder)convertView.getTag();
        }

        CategoryEntity item = getItem(position);
        // Both branches set the checked state because a reused row may still show the previous
        // item's selection.
        if (item.id == selectedId) {
            holder.rbCategory.setChecked(true);
        } else {
            holder.rbCategory.setChecked(false);
        }
        holder.tvCategory.setText(item.title);

        // Keyed by each view's own id so onClick can read it back with v.getId(). The tag is
        // refreshed on every call because a reused row may now show a different item.
        holder.tvCategory.setTag(holder.tvCategory.getId(), position);
        holder.rbCategory.setTag(holder.rbCategory.getId(), position);

        holder.tvCategory.setOnClickListener(this);
        holder.rbCategory.setOnClickListener(this);

        return convertView;
    }

    class CategoryViewHolder {
        @BindView(R.id.rbCategory)
        RadioButton rbCategory;
        @BindView(R.id.tvCategory)
        TextView tvCategory;

        public CategoryViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the position set in getView; a tap on row 4 posts getItem(4) with position 4.
        int position = (int) v.getTag(v.getId());
        ElberioBsApplication.getBus()
                .post(new CategorySelection(getItem(position), position));

    }
}
