// Stands in for GalleryFinal (cn.finalteam.galleryfinal): opens the photo picker and hands the
// ticked photos back to a callback.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

import model.PhotoInfo;

/**
 * The picker is a separate activity, so the config and the pick in progress are held here,
 * statically, for PhotoSelectActivity to read.
 */
public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    static CoreConfig coreConfig;
    static int requestCode;
    static int maxSize;
    static OnHanlderResultCallback callback;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** Opens the picker for one photo. */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        open(requestCode, 1, callback);
    }

    /** Opens the picker for one photo. The picker reads none of functionConfig's switches. */
    public static void openGallerySingle(int requestCode, FunctionConfig functionConfig, OnHanlderResultCallback callback) {
        open(requestCode, 1, callback);
    }

    /** Opens the picker for up to max photos. */
    public static void openGalleryMuti(int requestCode, int max, OnHanlderResultCallback callback) {
        open(requestCode, max, callback);
    }

    private static void open(int code, int max, OnHanlderResultCallback resultCallback) {
        if (coreConfig == null) {
            resultCallback.onHanlderFailure(code, "GalleryFinal.init was not called");
            return;
        }
        requestCode = code;
        maxSize = Math.max(1, max);
        callback = resultCallback;
        Intent intent = new Intent(coreConfig.context, PhotoSelectActivity.class);
        // The context may be an application context, which can start an activity only in a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }
}
