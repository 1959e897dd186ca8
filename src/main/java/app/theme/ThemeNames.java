package app.theme;

/** Names of the style themes (the keys under which the style engine keeps their css). */
public final class ThemeNames {
    public static final String dayTheme = "base_layout";
    public static final String nightTheme = "base_layout_dark";

    private ThemeNames() {
    }
}
