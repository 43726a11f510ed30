// Stands in for GalleryFinal's PauseOnScrollListener: pauses photo loading while the picker's
// grid scrolls and resumes it when the grid comes to rest.
package cn.finalteam.galleryfinal;

import android.widget.AbsListView;

public abstract class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private static final Object TAG = PauseOnScrollListener.class;

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    /** The tag that pause and resume pass to the loader. */
    public Object getTag() {
        return TAG;
    }

    /** Pauses loading. */
    public abstract void pause();

    /** Resumes loading. */
    public abstract void resume();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            resume();
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL ? pauseOnScroll : pauseOnFling) {
            pause();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
