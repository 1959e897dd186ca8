package app.drawing;

public final class FloatUtils {

    // Two NaN values count as equal.
    public static boolean nearlyEqual(float a, float b) {
        // Differences below 1e-5 count as equal; a NaN and a number are never equal.
        return !Float.isNaN(a) && !Float.isNaN(b) ? Math.abs(b - a) < 1.0E-5F : Float.isNaN(a) && Float.isNaN(b);
    }
}
