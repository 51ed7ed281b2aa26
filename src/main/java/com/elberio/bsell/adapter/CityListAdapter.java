/*
 * Shows a list of cities grouped under region headers, reusing the category row layout, and
 * reports city taps on the app's event bus. Region rows show only their name, in the region
 * colour, with no radio button and no click listeners. City rows show a radio button, checked when
 * the city id equals selectedId, and carry their position as a tag for onClick. onClick turns the
 * tag back into a position and posts a CitySelection with that City.
 */
package com.elberio.bsell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.R;
import com.elberio.bsell.api.model.City;
import com.elberio.bsell.event.CitySelection;

import java.util.List;

public class CityListAdapter extends ArrayAdapter<City> implements View.OnClickListener {
    Context context;
    /**
     * Boxed, so it may be null; equals then yields false and every row stays unchecked.
     */
    Integer selectedId;

    public CityListAdapter(
            Context context,
            List<City> items,
            Integer selectedId) {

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

        CityViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.view_category_item, parent, false);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder)convertView.getTag();
        }

        City item = getItem(position);

        if (item.isRegion) {
            // Region rows are headers and cannot be selected
            holder.tvCategory.setText(item.name);
            // Listeners are removed because this row may be reused from a city row that had them.
            holder.rbCategory.setVisibility(View.GONE);
            holder.tvCategory.setOnClickListener(null);
            holder.rbCategory.setOnClickListener(null);
            holder.tvCategory.setTextColor(ContextCompat.getColor(context,
                    R.color.region_text_color));
        } else {

            // Visibility and colour are reset because a reused row may have been a region header.
            holder.rbCategory.setVisibility(View.VISIBLE);

            // equals compares the values; == on Integer objects could compare references. Example:
            // id 7 and selectedId 7 check the button.
            if (item.id.equals(selectedId)) {
                holder.rbCategory.setChecked(true);
            } else {
                holder.rbCategory.setChecked(false);
            }
            holder.tvCategory.setText(item.name);
            holder.tvCategory.setTextColor(ContextCompat.getColor(context,
                    android.R.color.black));

            // Position tag keyed by each view's id, read back by onClick.
            holder.tvCategory.setTag(holder.tvCategory.getId(), position);
            holder.rbCategory.setTag(holder.rbCategory.getId(), position);

            holder.tvCategory.setOnClickListener(this);
            holder.rbCategory.setOnClickListener(this);
        }

        return convertView;
    }

    class CityViewHolder {
        @BindView(R.id.rbCategory)
        RadioButton rbCategory;
        @BindView(R.id.tvCategory)
        TextView tvCategory;

        public CityViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onClick(View v) {
        // Region rows have no listener, so taps on them never reach here.
        int position = (int)v.getTag(v.getId());
        ElberioBsApplication.getBus().post(new CitySelection(getItem(position), position));
    }
}
