// Stands in for GalleryFinal's FunctionConfig: the options a pick is opened with.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private FunctionConfig() {
    }

    /**
     * The callers set eight switches, v, x, w, z, y, s, G and C. This picker only lists and ticks
     * photos (no camera, editing, cropping, rotating or preview), so no switch changes what it
     * does and the builder takes them without keeping them.
     */
    public static class Builder {
        public Builder v(boolean on) { return this; }
        public Builder x(boolean on) { return this; }
        public Builder w(boolean on) { return this; }
        public Builder z(boolean on) { return this; }
        public Builder y(boolean on) { return this; }
        public Builder s(boolean on) { return this; }
        public Builder G(boolean on) { return this; }
        public Builder C(boolean on) { return this; }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
