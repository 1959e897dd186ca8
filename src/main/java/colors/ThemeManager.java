/*
 * Process-wide singleton that holds the current ColorScheme, starting with the light defaults.
 * setColorScheme replaces the reference, and getColorScheme returns the shared mutable instance
 * itself.
 */
package colors;

public class ThemeManager {
   private static final ThemeManager instance = new ThemeManager();
   private ColorScheme colorScheme = new ColorScheme();

   private ThemeManager() {
   }

   public static ThemeManager getInstance() {
      return instance;
   }

   public ColorScheme getColorScheme() {
      return this.colorScheme;
   }

   public void setColorScheme(ColorScheme colorScheme) {
      this.colorScheme = colorScheme;
   }
}
