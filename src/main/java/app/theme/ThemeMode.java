package app.theme;

/** Light or dark look of a view; each names the style theme whose css classes it takes. */
public enum ThemeMode {
    LIGHT(ThemeNames.dayTheme),
    DARK(ThemeNames.nightTheme);

    public final String themeName;

    ThemeMode(String themeName) {
        this.themeName = themeName;
    }
}
