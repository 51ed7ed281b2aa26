/*
 * Lists sort options for MainActivity, each row a radio button and a title, and checks the option
 * whose code equals activity.sortBy. Rows are recycled through a view holder stored as the row's
 * tag. Each clickable view also carries its position in a tag keyed by its own id. The one onClick
 * reads that tag back and passes the chosen option to applySortBy.
 */
package com.elberio.bsell.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.bsell.MainActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.api.model.SortBy;

import java.util.List;

public class SortByListAdapter extends ArrayAdapter<SortBy> implements View.OnClickListener {
    public SortByListAdapter(MainActivity activity, List<SortBy> options) {
        super(activity, 0, options);
        this.activity = activity;
    }

    MainActivity activity;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder;
        // A new row gets a holder stored as its tag, and recycled rows reuse that holder instead
        // of looking the views up again.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.view_category_item, parent, false);
            viewHolder = new CategoryViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        SortBy sortBy = getItem(position);

        // Both branches set the checked state because a recycled row keeps the previous option's
        // state.
        if (sortBy.code.equals(activity.sortBy))
            viewHolder.rbCategory.setChecked(true);
        else
            viewHolder.rbCategory.setChecked(false);

        viewHolder.tvCategory.setText(sortBy.title);
        // Keying the tag by view id lets one listener serve both views. onClick reads
        // getTag(view.getId()) to get the position, so a tap on row 2's radio button applies
        // getItem(2).
        viewHolder.tvCategory.setTag(viewHolder.tvCategory.getId(), position);
        viewHolder.rbCategory.setTag(viewHolder.rbCategory.getId(), position);

        viewHolder.tvCategory.setOnClickListener(this);
        viewHolder.rbCategory.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        activity.applySortBy(getItem((int) view.getTag(view.getId())));
    }

    class CategoryViewHolder {
        @BindView(R.id.rbCategory)
        RadioButton rbCategory;
        @BindView(R.id.tvCategory)
        TextView tvCategory;

        public CategoryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
