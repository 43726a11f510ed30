package com.evbero.photocollege.gellery_action;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.squareup.picasso.Picasso;

public class PicassoPauseOnScrollListener extends PauseOnScrollListener {

    public PicassoPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    /**
     * Pause and resume pass the same tag from a(), so a resume releases exactly the requests a
     * pause held.
     */
    @Override
    public void b() {
        Picasso.get().pauseTag(a());
    }

    @Override
    public void c() {
        Picasso.get().resumeTag(a());
    }

}
