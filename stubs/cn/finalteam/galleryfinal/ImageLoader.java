// Stands in for GalleryFinal's ImageLoader: how the picker loads each photo into its cell.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {

    /** Loads the photo file at path into imageView at about width x height, showing
     *  defaultDrawable until it is loaded or if it cannot be. */
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    /** Called when the picker closes, to let go of what the loader holds for it. */
    void clearMemoryCache();
}
