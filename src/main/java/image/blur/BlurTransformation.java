/*
 * Blurs each bitmap Picasso loads by running three rounds of a separable box blur over its ARGB
 * pixels, and returns a new bitmap. Each round blurs the rows from pixels into tmp, then the
 * columns from tmp back into pixels, so after the loop the result is in pixels again.
 */
package image.blur;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs the loaded bitmap with a box blur (three passes, which comes
 * close to a gaussian blur).
 */
public class BlurTransformation implements Transformation {
    private static final int DEFAULT_RADIUS = 10;
    private final int radius;

    public BlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    public BlurTransformation(Context context, int radius) {
        // A radius below 1 becomes 1, so the window always spans at least three pixels.
        this.radius = Math.max(1, radius);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        if (result != source) {
            // Picasso expects the source to be recycled when a different bitmap is returned.
            source.recycle();
        }
        return result;
    }

    /** One pass of a running-sum box blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // Seeds the window sums for position 0. Indexes before the edge clamp to 0, so with r
            // = 1 the sum is in[0] + in[0] + in[1]. Alpha is taken with >>> so a high alpha byte
            // does not come out negative.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int size = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] =
                        ((a / size) << 24) | ((red / size) << 16) | ((g / size) << 8) | (b / size);
                // Slides the window one step by dropping the pixel at i - r and adding the one at
                // i + r + 1, both clamped, so each output costs the same work whatever the radius.
                int pOut = in[index(line, clamp(i - r, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, length), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // For rows, line is the row and i the column; for columns, line is the column and i the
        // row, stepping by the width w.
        return horizontal ? line * w + i : i * w + line;
    }

    @Override
    public String key() {
        // The radius is part of the key, so Picasso caches each radius separately.
        return "blur(" + radius + ")";
    }
}
