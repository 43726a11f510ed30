/*
 * Plain holder for one thumbnail entry: a drawable resource ID, a path and a selected flag, each
 * with a getter and a setter; ThumbAdapter reads resId and isSelected.
 */
package com.evbero.photocollege.bost;

import java.util.ArrayList;

public class ThumbItem extends ArrayList {

    Integer resId;
    String path;
    Boolean selected;

    public Integer getResId() {
        return resId;
    }

    public String getPath() {
        return path;
    }

    public Boolean isSelected() {
        return selected;
    }

    public void setResId(Integer resId) {
        this.resId = resId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
