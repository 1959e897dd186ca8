/*
 * Dark palette that mostly reassigns values DarkColorScheme already set, including copying
 * successColor into infoColor and badgeColor. Only surface ends up different, as an all-zero
 * literal.
 */
package colors;

public class TransparentColorScheme extends DarkColorScheme {
   public TransparentColorScheme() {
      this.pageBackground = "#FF15171C";
      this.textPrimary = "#E6FFFFFF";
      this.textSecondary = "#80FFFFFF";
      this.textHint = "#4DFFFFFF";
      this.background = "#FF191C21";
      this.cardBackground = "#FF22262E";
      this.listBackground = "#FF22262E";
      this.accentColor = "#FF1BC245";
      this.errorColor = "#FFE64970";
      this.overlayColor = "#80FFFFFF";
      this.infoColor = this.successColor;
      this.badgeColor = this.successColor;
      this.surface = "#00000000";
   }
}
