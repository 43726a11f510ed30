// Stands in for GalleryFinal's PhotoInfo: one photo the picker hands back.
package model;

public class PhotoInfo {

    private final String path;

    public PhotoInfo(String path) {
        this.path = path;
    }

    /** Absolute path of the photo file. */
    public String getPath() {
        return path;
    }
}
