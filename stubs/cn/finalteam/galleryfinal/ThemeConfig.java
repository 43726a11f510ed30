// Stands in for GalleryFinal's ThemeConfig: the drawables and colours that dress the picker.
package cn.finalteam.galleryfinal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ThemeConfig {

    final Drawable defaultDrawable;
    final Drawable emptyDrawable;
    final int titleTextColorRes;
    final int titleBarColorRes;
    final int doneColorRes;
    final int tickColorRes;
    final int backgroundColor;

    private ThemeConfig(Builder b) {
        defaultDrawable = b.defaultDrawable;
        emptyDrawable = b.emptyDrawable;
        titleTextColorRes = b.titleTextColorRes;
        titleBarColorRes = b.titleBarColorRes;
        doneColorRes = b.doneColorRes;
        tickColorRes = b.tickColorRes;
        backgroundColor = b.backgroundColor;
    }

    /** Colour resources left at 0 keep the picker's own colour. */
    public static class Builder {
        private Drawable defaultDrawable;
        private Drawable emptyDrawable;
        private int titleTextColorRes;
        private int titleBarColorRes;
        private int doneColorRes;
        private int tickColorRes;
        private int backgroundColor = Color.BLACK;

        /** Shown in each cell until its photo is loaded, or if it cannot be. */
        public Builder y(Drawable drawable) {
            defaultDrawable = drawable;
            return this;
        }

        /** Shown in place of the grid when no photo is found. */
        public Builder L(Drawable drawable) {
            emptyDrawable = drawable;
            return this;
        }

        /** Colour resource of the title and Done texts. */
        public Builder O(int colorRes) {
            titleTextColorRes = colorRes;
            return this;
        }

        /** Colour resource of the title bar. */
        public Builder x(int colorRes) {
            titleBarColorRes = colorRes;
            return this;
        }

        /** Colour resource of the Done button. */
        public Builder M(int colorRes) {
            doneColorRes = colorRes;
            return this;
        }

        /** Colour resource of the frame round a ticked photo. */
        public Builder I(int colorRes) {
            tickColorRes = colorRes;
            return this;
        }

        /** Background colour of the screen. */
        public Builder w(int color) {
            backgroundColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
