// Stands in for GalleryFinal's CoreConfig: what GalleryFinal.init sets up for every pick.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final ImageLoader imageLoader;
    final ThemeConfig theme;
    final PauseOnScrollListener pauseOnScrollListener;

    private CoreConfig(Builder b) {
        context = b.context;
        imageLoader = b.imageLoader;
        theme = b.theme;
        pauseOnScrollListener = b.pauseOnScrollListener;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig theme;
        private PauseOnScrollListener pauseOnScrollListener;

        /** context opens the picker, so an application context will do. */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        /** Taken for the callers' sake: the picker reads none of its switches (see FunctionConfig). */
        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        /** Hooked to the picker's grid, to pause loading while it scrolls. */
        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            this.pauseOnScrollListener = listener;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
