/*
 * Feeds a TwoWayGridView with square-cropped thumbnails, one per drawable id in the constructor's
 * array. getView inflates a new cell on every call, and Picasso loads the image into it
 * asynchronously, showing a placeholder until it arrives.
 */
package com.evbero.photocollege.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.instaframepiccollage.nearme.gamecenter.R;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropSquareTransformation;

public class ThumbnailAdapter extends BaseAdapter { 
	private Context context;
	private final Integer[] thumbIds;
	public ThumbnailAdapter(Context context, Integer[] thumbIds) {

		this.context = context;
		this.thumbIds = thumbIds;
	}

	@Override
	public int getCount() {
		return thumbIds.length;
	}

	/**
	 * Overwritten on every getView call; each cell also keeps its own holder through setTag.
	 */
	ViewHolder holder;

	@Override
	public Object getItem(int i) {
		// Click handlers use only the position, so no item object or id is supplied.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// The recycled view argument is ignored, so each call inflates a new cell.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		holder = new ViewHolder();
		View grid = inflater.inflate(R.layout.Y2, null);
		holder.thumbnail = grid.findViewById(R.id.o9);

		grid.setTag(holder);

		Picasso.get()
				.load(thumbIds[position])
				.transform(new CropSquareTransformation())
				.placeholder(R.drawable.Ac)
				.into(holder.thumbnail);
		return grid;
	}
	static class ViewHolder {
		ImageView thumbnail;
	}

}
