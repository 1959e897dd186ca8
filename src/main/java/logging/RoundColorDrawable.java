package logging;

/**
 * The filter a Logger carries; DEFAULT_FILTER lets every message through.
 */
public class RoundColorDrawable {
    public static final RoundColorDrawable DEFAULT_FILTER = new RoundColorDrawable();
}
