/*
 * Shows one image row per drawable resource ID. The row count comes from the icon array, not from
 * the ArrayAdapter's own item list, which is never filled. Each row's image is loaded through
 * Picasso.
 */
package com.evbero.photocollege;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.instaframepiccollage.nearme.gamecenter.R;
import com.squareup.picasso.Picasso;

public class DrawableArrayAdapter extends ArrayAdapter<String> {
    private Activity activity;
    private Integer[] icons;

    public DrawableArrayAdapter(Activity context, Integer[] icons) {
        super(context, R.layout.O3);
        activity = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row. With a null parent, the layout
        // root's own params are not applied.
        View rowView = activity.getLayoutInflater().inflate(R.layout.O3, null, true);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.ai);
        Picasso.get().load(this.icons[position]).into(imageView);
        return rowView;
    }
}
