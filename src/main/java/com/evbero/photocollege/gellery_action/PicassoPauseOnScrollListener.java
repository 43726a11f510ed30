package com.evbero.photocollege.gellery_action;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.squareup.picasso.Picasso;

public class PicassoPauseOnScrollListener extends PauseOnScrollListener {

    public PicassoPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    /**
     * Pause and resume pass the same tag from getTag(), so a resume releases exactly the requests a
     * pause held.
     */
    @Override
    public void pause() {
        Picasso.get().pauseTag(getTag());
    }

    @Override
    public void resume() {
        Picasso.get().resumeTag(getTag());
    }

}
