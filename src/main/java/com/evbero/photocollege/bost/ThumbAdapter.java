/*
 * Feeds a grid of ThumbItem cells. Each getView call inflates a new cell, clears its image
 * background, and for selected items loads the item's resource ID as a square-cropped image.
 * getCount mirrors the list size, while getItem and getItemId return null and 0.
 */
package com.evbero.photocollege.bost;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.instaframepiccollage.nearme.gamecenter.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.CropSquareTransformation;

public class ThumbAdapter extends BaseAdapter {

    private ArrayList<ThumbItem> items;
    private Context context;
    ThumbViewHolder holder;

    /**
     * Holds the given list itself, so changes the caller makes to it later show through getCount
     * and getView.
     */
    public ThumbAdapter(Context context, ArrayList<ThumbItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Only selected items get their drawable loaded through Picasso with the CropSquareTransformation.
     * Unselected cells stay empty.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView;

        // Rebuilt on every call while convertView goes unused, so the holder field tracks only the
        // last cell inflated.
        holder = new ThumbViewHolder();

        gridView = inflater.inflate(R.layout.I3, null);
        holder.image = (ImageView) gridView.findViewById(R.id.o9);
        holder.title = (TextView) gridView.findViewById(R.id.s);
        gridView.setTag(holder);

        // This runs before the selection test, so every cell gets it, and unselected cells show
        // whatever lies behind the transparent image view.
        holder.image.setBackgroundColor(Color.TRANSPARENT);

        // selected is a boxed Boolean; for an item whose setSelected was never called it is null
        // here, and unboxing it throws NullPointerException.
        if (items.get(position).isSelected()) {
            Picasso.get().load(items.get(position).getResId())
                    .transform(new CropSquareTransformation()).into(holder.image);
        }
        return gridView;
    }

    static class ThumbViewHolder {
        ImageView image;
        TextView title;
    }

}
