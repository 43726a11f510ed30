// Stands in for GPUImageView (jp.co.cyberagent.android.gpuimage), whose OpenGL surface does not run
// here: it shows the picture in an ImageView and applies the filter's curve on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one picture, redrawn through the filter on requestRender().
 */
public class GPUImageView extends FrameLayout {

    private final GPUImage gpuImage = new GPUImage();
    private final ImageView imageView;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /** Loads a file: or content: picture and shows it; one that cannot be read leaves the view as it was. */
    public void setImage(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream in = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                    ? new FileInputStream(uri.getPath())
                    : getContext().getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.e("GPUImageView", "cannot read " + uri, e);
        }
        if (bitmap != null) {
            gpuImage.setImage(bitmap);
            requestRender();
        }
    }

    public void setFilter(GPUImageToneCurveFilter filter) {
        gpuImage.setFilter(filter);
    }

    /** Draws the picture again through the current filter. */
    public void requestRender() {
        imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }
}
