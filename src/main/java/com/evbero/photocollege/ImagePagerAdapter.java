/*
 * Feeds a ViewPager one page per URI string. Each page is inflated on demand, filled from the
 * parsed URI and added to the container, then removed when the pager destroys it. The page view
 * itself is returned as the key object, so isViewFromObject compares the two by identity.
 */
package com.evbero.photocollege;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.instaframepiccollage.nearme.gamecenter.R;

import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    List<String> uris;

    public ImagePagerAdapter(Context context, List<String> uris) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.uris = uris;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the page layout's root is a RelativeLayout; any other root type throws
        // ClassCastException here and in isViewFromObject.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.I5, container, false);
        ((ImageView) itemView.findViewById(R.id.o5)).setImageURI(Uri.parse(uris.get(position)));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
