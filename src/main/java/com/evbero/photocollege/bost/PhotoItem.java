/*
 * Plain holder for one photo entry: an image resource ID, a thumbnail resource ID, a path and a
 * checked flag, each set and read through matching accessors.
 */
package com.evbero.photocollege.bost;

import java.util.ArrayList;

public class PhotoItem extends ArrayList {

    Integer imageResId;
    Integer thumbResId;
    String path;
    /**
     * Starts null, so a caller that tests isChecked in an if must call setChecked first.
     */
    Boolean checked;

    public Integer getImageResId() {
        return imageResId;
    }

    public Integer getThumbResId() {
        return thumbResId;
    }

    public String getPath() {
        return path;
    }

    public Boolean isChecked() {
        return checked;
    }

    public void setImageResId(Integer imageResId) {
        this.imageResId = imageResId;
    }

    public void setThumbResId(Integer thumbResId) {
        this.thumbResId = thumbResId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
