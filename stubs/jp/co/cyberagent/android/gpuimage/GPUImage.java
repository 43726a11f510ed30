// Stands in for GPUImage (jp.co.cyberagent.android.gpuimage), whose OpenGL renderer does not run
// here: it holds the picture and the filter, and applies the curve on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * The picture shown by a GPUImageView together with its filter.
 */
public class GPUImage {

    public enum ScaleType { CENTER_INSIDE }

    private Bitmap image;
    private GPUImageToneCurveFilter filter;

    void setImage(Bitmap image) {
        this.image = image;
    }

    void setFilter(GPUImageToneCurveFilter filter) {
        this.filter = filter;
    }

    /**
     * The picture at its decoded size with the filter applied, or the picture itself when there
     * is no filter; null when no picture was loaded.
     */
    public Bitmap getBitmapWithFilterApplied() {
        if (image == null || filter == null) {
            return image;
        }
        return filter.apply(image);
    }
}
