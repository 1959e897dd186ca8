package animutil;

/**
 * Stand-in for the animation player's GL helpers (package animutil, not served): matrices (4x4,
 * column-major) that place the unit quad of GL's clip space (-1..1) over an area of a canvas.
 */
public final class MatrixUtil {
    private MatrixUtil() {
    }

    static float[] identity() {
        float[] m = new float[16];
        m[0] = m[5] = m[10] = m[15] = 1f;
        return m;
    }

    /**
     * Scales and moves the quad that fills a width x height canvas so that it covers rect (pixels,
     * from the top left); rect = the whole canvas gives the identity. Written into matrix, which
     * is returned.
     */
    public static float[] computeFit(int width, int height, Rect rect, float[] matrix) {
        float[] m = matrix != null && matrix.length >= 16 ? matrix : new float[16];
        java.util.Arrays.fill(m, 0, 16, 0f);
        m[0] = rect.width * 1f / width;
        m[5] = rect.height * 1f / height;
        m[10] = 1f;
        m[12] = (2f * rect.x + rect.width) / width - 1f;
        m[13] = 1f - (2f * rect.y + rect.height) / height;
        m[15] = 1f;
        return m;
    }

    /** The matrix followed by a quarter turn (counter-clockwise) of the quad about its centre. */
    public static float[] rotate90(float[] matrix) {
        float[] r = new float[16];
        android.opengl.Matrix.setRotateM(r, 0, 90f, 0f, 0f, 1f);
        float[] out = new float[16];
        android.opengl.Matrix.multiplyMM(out, 0, matrix, 0, r, 0);
        return out;
    }
}
