/*
 * Loads a photo from a local file path into a GalleryFinal image view through Glide, decoded at
 * the requested width and height, with the default drawable shown while loading and on failure.
 * Disk and memory caches are both skipped, so each display reads the file again. The custom target
 * keeps Glide's request in the view's tag under R.id.z1 rather than the default tag.
 */
package com.evbero.photocollege.gellery_action;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.instaframepiccollage.nearme.gamecenter.R;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, final GFImageView imageView, Drawable mDefaultDrawable, int width, int height){

        Glide.with(activity)
                .load("file://"+path)
                .placeholder(mDefaultDrawable)
                .error(mDefaultDrawable)
                .override(width, height)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new com.bumptech.glide.request.target.ImageViewTarget<Drawable>(imageView) {

                    @Override
                    protected void setResource(Drawable resource) {
                        // The loaded drawable is put straight onto the view, so the placeholder is
                        // replaced when loading finishes.
                        imageView.setImageDrawable(resource);
                    }

                    // The pending request is kept in the view's tag under R.id.z1
                    @Override
                    public Request getRequest() {
                        return (Request) imageView.getTag(R.id.z1);
                    }

                    @Override
                    public void setRequest(Request request) {
                        imageView.setTag(R.id.z1, request);
                    }
                });
    }
    /**
     * Left empty, so a cache-clear request from GalleryFinal does nothing here.
     */
    @Override
    public void clearMemoryCache(){

    }




}
