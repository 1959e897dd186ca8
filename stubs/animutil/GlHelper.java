package animutil;

/**
 * Stand-in for the animation player's GL helpers (package animutil, not served): the texture
 * matrix that picks an area of the video frame.
 */
public final class GlHelper {
    private GlHelper() {
    }

    /**
     * Maps texture coordinates 0..1 onto rect (pixels, from the top left) of a width x height
     * video frame. Written into matrix, which is returned.
     */
    public static float[] computeFrame(int width, int height, Rect rect, float[] matrix) {
        float[] m = matrix != null && matrix.length >= 16 ? matrix : new float[16];
        java.util.Arrays.fill(m, 0, 16, 0f);
        m[0] = rect.width * 1f / width;
        m[5] = rect.height * 1f / height;
        m[10] = 1f;
        m[12] = rect.x * 1f / width;
        m[13] = rect.y * 1f / height;
        m[15] = 1f;
        return m;
    }
}
