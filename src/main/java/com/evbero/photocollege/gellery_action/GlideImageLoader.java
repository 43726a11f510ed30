package com.evbero.photocollege.gellery_action;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.f_2;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.l_2;
import com.bumptech.glide.request.c_2;
import com.instaframepiccollage.nearme.gamecenter.R;

/**
 * Absolute file paths from the gallery are loaded here.
 */
public class GlideImageLoader implements f_2 {

    @Override
    public void v(Activity activity, String path, final GFImageView imageView, Drawable mDefaultDrawable, int width, int height){

        l_2.I(activity)
                .C("file://"+path)
                .N(mDefaultDrawable)
                .B(mDefaultDrawable)
                .L(width, height)
                .w(com.bumptech.glide.load.engine.c_2.NONE)
                .T(true)
                .H(new com.bumptech.glide.request.target.f_2<com.bumptech.glide.load.resource.drawable.b_2>(imageView) {

                    @Override
                    protected void m(com.bumptech.glide.load.resource.drawable.b_2 resource) {
                        imageView.setImageDrawable(resource);
                    }

                    // The pending request is kept in the view's tag under R.id.z1
                    @Override
                    public c_2 e() {
                        return (c_2) imageView.getTag(R.id.z1);
                    }

                    @Override
                    public void g(c_2 request) {
                        // Keying the tag by R.id.z1 leaves the view's plain tag free for other
                        // uses, such as adapter view holders.
                        imageView.setTag(R.id.z1, request);
                    }
                });
    }
    @Override
    public void h0(){

    }




}
