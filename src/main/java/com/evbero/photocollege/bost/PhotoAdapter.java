/*
 * Feeds a grid of PhotoItem cells: getCount reports the list size, and getView inflates one cell
 * per position and loads its thumbnail only when the item is checked. getItem and getItemId carry
 * no data, so click handlers must look items up in the list themselves.
 */
package com.evbero.photocollege.bost;

import android.content.Context;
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

public class PhotoAdapter extends BaseAdapter {

    private ArrayList<PhotoItem> items;
    private Context context;
    PhotoViewHolder holder;

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list change
     * what getCount and getView report.
     */
    public PhotoAdapter(Context context, ArrayList<PhotoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, and getItemId returns 0 for every position, so
        // AdapterView callbacks get no item object or distinct ID.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        // Each call makes a new holder and inflates a new cell while ignoring convertView, so the
        // holder field points only at the most recently built cell.
        holder = new PhotoViewHolder();

        gridView = inflater.inflate(R.layout.I3, null);
        holder.image = (ImageView) gridView.findViewById(R.id.o9);
        holder.title = (TextView) gridView.findViewById(R.id.s);
        gridView.setTag(holder);

        // Only checked items load their thumbResId through Picasso with the CropSquareTransformation, and the
        // rest stay blank. A null checked value throws when unboxed here.
        if (items.get(position).isChecked()) {
            Picasso.get().load(items.get(position).getThumbResId())
                    .transform(new CropSquareTransformation()).into(holder.image);
        }
        return gridView;
    }

    static class PhotoViewHolder {
        ImageView image;
        TextView title;
    }

}
