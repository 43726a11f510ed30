/*
 * Builds list rows that pair each label with the drawable at the same index, reusing convertView
 * when the list offers one. The row count comes from labels, so icons must hold at least as many
 * entries or getView throws ArrayIndexOutOfBoundsException. getItem returns the label itself, and
 * getItemId is always 0.
 */
package com.evbero.photocollege;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.instaframepiccollage.nearme.gamecenter.R;

public class LabeledImageAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ImageView imageView;
    private String[] labels;
    private Integer[] icons;
    TextView textView;

    public LabeledImageAdapter(Context context, String[] texts, Integer[] imageIDs) {
        this.context = context;
        labels = texts;
        icons = imageIDs;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on every call, even when the row is recycled and no inflation
        // happens.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.K3, parent, false);
        }
        // No holder is kept, so these lookups run for recycled rows too; the imageView and
        // textView fields only ever hold the last row's views.
        imageView = (ImageView) convertView.findViewById(R.id.U8);
        textView = (TextView) convertView.findViewById(R.id.text);
        imageView.setImageResource(icons[position]);
        textView.setText(labels[position]);
        return convertView;
    }
}
