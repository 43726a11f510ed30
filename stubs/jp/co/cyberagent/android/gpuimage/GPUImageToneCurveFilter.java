// Stands in for GPUImage's GPUImageToneCurveFilter (jp.co.cyberagent.android.gpuimage), whose
// OpenGL shader does not run here: it reads a Photoshop curve file and applies the curve on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Tone curve read from an .acv file: a version, a curve count, then for each curve a point count
 * and (output, input) pairs, all big-endian 16-bit numbers in 0..255. The first curve is the
 * composite (RGB), then red, green and blue. Each pixel channel goes through the composite curve
 * first and then through its own curve.
 */
public class GPUImageToneCurveFilter {

    /** Lookup tables for red, green and blue; null until a curve file has been read. */
    private int[][] tables;

    public GPUImageToneCurveFilter() {
    }

    /**
     * Reads the curves from the stream. A stream that cannot be read as a curve file leaves the
     * filter as it was. The stream is not closed.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readUnsignedShort(); // version
            int count = in.readUnsignedShort();
            int[][] curves = new int[4][];
            for (int c = 0; c < count && c < 4; c++) {
                int points = in.readUnsignedShort();
                int[] ys = new int[points];
                int[] xs = new int[points];
                for (int p = 0; p < points; p++) {
                    ys[p] = in.readUnsignedShort();
                    xs[p] = in.readUnsignedShort();
                }
                curves[c] = curve(xs, ys);
            }
            int[] rgb = curves[0] != null ? curves[0] : identity();
            int[][] result = new int[3][256];
            for (int ch = 0; ch < 3; ch++) {
                int[] own = curves[ch + 1] != null ? curves[ch + 1] : identity();
                for (int v = 0; v < 256; v++) {
                    result[ch][v] = own[rgb[v]];
                }
            }
            tables = result;
        } catch (IOException e) {
            Log.e("GPUImageToneCurveFilter", "unreadable curve file", e);
        }
    }

    /** Returns a new bitmap with the curves applied, or a plain copy when no curve was read. */
    Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            source.getPixels(row, 0, w, 0, y, w, 1);
            if (tables != null) {
                for (int x = 0; x < w; x++) {
                    int p = row[x];
                    row[x] = (p & 0xFF000000)
                            | (tables[0][(p >> 16) & 0xFF] << 16)
                            | (tables[1][(p >> 8) & 0xFF] << 8)
                            | tables[2][p & 0xFF];
                }
            }
            out.setPixels(row, 0, w, 0, y, w, 1);
        }
        return out;
    }

    private static int[] identity() {
        int[] t = new int[256];
        for (int v = 0; v < 256; v++) {
            t[v] = v;
        }
        return t;
    }

    /**
     * A 256-entry table along a natural cubic spline through the points, flat outside the first
     * and last point, clamped to 0..255. Fewer than two points give the identity.
     */
    private static int[] curve(int[] xsIn, int[] ysIn) {
        // sort by input and drop points whose input repeats
        int n = 0;
        double[] xs = new double[xsIn.length];
        double[] ys = new double[xsIn.length];
        Integer[] order = new Integer[xsIn.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        final int[] keys = xsIn;
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return keys[a] - keys[b];
            }
        });
        for (Integer i : order) {
            if (n > 0 && xs[n - 1] == xsIn[i]) {
                ys[n - 1] = ysIn[i];
            } else {
                xs[n] = xsIn[i];
                ys[n] = ysIn[i];
                n++;
            }
        }
        if (n < 2) {
            return identity();
        }

        // second derivatives, zero at both ends (tridiagonal solve)
        double[] m = new double[n];
        double[] u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            double p = sig * m[i - 1] + 2.0;
            m[i] = (sig - 1.0) / p;
            double d = (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i])
                    - (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6.0 * d / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        m[n - 1] = 0;
        for (int i = n - 2; i >= 0; i--) {
            m[i] = m[i] * m[i + 1] + u[i];
        }

        int[] t = new int[256];
        int k = 0;
        for (int v = 0; v < 256; v++) {
            double y;
            if (v <= xs[0]) {
                y = ys[0];
            } else if (v >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                while (v > xs[k + 1]) {
                    k++;
                }
                double h = xs[k + 1] - xs[k];
                double a = (xs[k + 1] - v) / h;
                double b = (v - xs[k]) / h;
                y = a * ys[k] + b * ys[k + 1]
                        + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * h * h / 6.0;
            }
            t[v] = (int) Math.max(0, Math.min(255, Math.round(y)));
        }
        return t;
    }
}
