package utils;

/**
 * Float comparison within a small tolerance, for values that come out of layout arithmetic.
 */
public class FloatUtils {
    private static final float EPSILON = 1e-6f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
