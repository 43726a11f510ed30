/*
 * Supplies grid cells that each show one drawable resource from the icons array, and the cell
 * count equals the array length. getView builds a new cell and holder on every call and tags the
 * cell with that holder. getItem returns null and getItemId returns 0, so positions can only be
 * mapped to icons through the array itself.
 */
package com.evbero.photocollege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.instaframepiccollage.nearme.gamecenter.R;

public class IconGridAdapter extends BaseAdapter {
    private Context context;
    private final Integer[] icons;
    /**
     * Overwritten by each getView call, so it only refers to the most recently built cell.
     */
    IconViewHolder holder;

    static class IconViewHolder {
        ImageView icon;
    }

    public IconGridAdapter(Context context, Integer[] icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so scrolling inflates a fresh view and holder for every
        // position shown.
        this.holder = new IconViewHolder();
        View rowView = inflater.inflate(R.layout.J3, null);
        this.holder.icon = (ImageView) rowView.findViewById(R.id.o9);
        rowView.setTag(this.holder);
        this.holder.icon.setImageResource(icons[position]);
        // Makes the cell fill its grid slot in both directions.
        rowView.setLayoutParams(new AbsListView.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));
        return rowView;
    }

    @Override
    public Object getItem(int position) {
        // Null for every position, so item lookups through the adapter return nothing.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
