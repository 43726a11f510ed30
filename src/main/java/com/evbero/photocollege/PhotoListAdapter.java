/*
 * Lists image files as rows with a thumbnail, a title and the raw path. paths and titles are
 * parallel arrays indexed by row position. The row count comes from paths, so titles needs at
 * least as many entries. Each getView inflates a new row, and Glide loads the thumbnail with both
 * disk and memory caching turned off, so every bind reads the file again.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.instaframepiccollage.nearme.gamecenter.R;

public class PhotoListAdapter extends BaseAdapter {
    private Context context;
    private String[] paths;
    private String[] titles;
    /**
     * Replaced on every getView call, so it only points at the last row built.
     */
    ThumbnailViewHolder holder;

    static class ThumbnailViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView path;
    }

    public PhotoListAdapter(Context context, String[] paths, String[] titles) {
        this.context = context;
        this.paths = paths;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        // Null for every position; row data is only reachable through the two arrays.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.holder = new ThumbnailViewHolder();
        View rowView = inflater.inflate(R.layout.c0, null);
        this.holder.thumbnail = (ImageView) rowView.findViewById(R.id.o9);
        this.holder.title = (TextView) rowView.findViewById(R.id.ij);
        this.holder.path = (TextView) rowView.findViewById(R.id.jj);
        rowView.setTag(this.holder);
        Glide.with(context).load("file://" + paths[pos]).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(this.holder.thumbnail);
        this.holder.title.setText(titles[pos]);
        this.holder.path.setText(paths[pos]);
        // Set as AbsListView params because list children need that type.
        rowView.setLayoutParams(new AbsListView.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));
        return rowView;
    }
}
