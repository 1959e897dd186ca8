package passport.lite;

/**
 * Whether the lite (half-screen) login sheet is showing its page: set when a lite login starts,
 * cleared when the sheet hands over to another screen and hides itself.
 */
public final class LitePageState {
    private static volatile boolean visible;

    private LitePageState() {
    }

    public static void setVisible(boolean isVisible) {
        visible = isVisible;
    }
}
