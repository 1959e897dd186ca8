/*
 * Dark palette: the ColorScheme constructor runs first and fills in the light defaults, which this
 * constructor then overwrites. Only shadowSoft and defaultWidth are left untouched, so they keep
 * their light values. shadowColor, rippleColor and ratingStar are reassigned to the values they
 * already had.
 */
package colors;

public class DarkColorScheme extends ColorScheme {
   public DarkColorScheme() {
      this.background = "#FF191C21";
      this.surface = "#FF191C21";
      this.pageBackground = "#FF15171C";
      this.textPrimary = "#E6FFFFFF";
      this.textSecondary = "#80FFFFFF";
      this.textHint = "#4DFFFFFF";
      this.accentColor = "#FF1BC245";
      this.errorColor = "#FFE64970";
      // darkText, headerText and footerText take the background literal here, while lightText,
      // chipBackground and chipText share another literal.
      this.darkText = "#FF191C21";
      this.lightText = "#FA3B485C";
      this.primaryTextAlt = "#E6FFFFFF";
      this.iconTint = "#E6FFFFFF";
      this.disabledText = "#80FFFFFF";
      this.selectedAccent = "#FF1BC245";
      this.bodyText = "#A8FFFFFF";
      this.lightGray = "#0FFFFFFF";
      this.dividerColor = "#4DFFFFFF";
      this.selectedIndicator = "#FF1BC245";
      this.labelText = "#E6FFFFFF";
      this.gradientStart = "#FF1BC245";
      this.gradientEnd = "#08CC7E";
      this.buttonColor = "#FF1BC245";
      this.buttonPressedColor = "#4D0CCC4C";
      this.shadowColor = "#1A000000";
      this.toolbarText = "#E6FFFFFF";
      this.tabText = "#E6FFFFFF";
      this.tabIndicator = "#E6FFFFFF";
      this.headerText = "#FF191C21";
      this.footerText = "#FF191C21";
      this.rippleColor = "#08000000";
      this.switchOn = "#FF1BC245";
      this.switchOnTrack = "#4D0CCC4C";
      this.checkboxOn = "#FF1BC245";
      this.checkboxOnTrack = "#4D0CCC4C";
      this.chipBackground = "#FA3B485C";
      this.chipText = "#FA3B485C";
      // Here sliderActive gets the same literal as sliderTrack, whereas in the light scheme it
      // matches the accent.
      this.sliderActive = "#4D0CCC4C";
      this.sliderTrack = "#4D0CCC4C";
      this.progressActive = "#FF1BC245";
      this.progressTrack = "#4D0CCC4C";
      this.placeholderColor = "#A8FFFFFF";
      this.placeholderAlt = "#0AFFFFFF";
      this.cardBackground = "#FF22262E";
      this.cardBorder = "#FF22262E";
      this.listBackground = "#FF22262E";
      this.listDivider = "#FF22262E";
      this.inputBackground = "#FF22262E";
      this.linkColor = "#FF1BC245";
      this.errorText = "#FFE64970";
      this.overlayColor = "#80FFFFFF";
      this.ratingStar = "#77F27E";
      this.rangeColor = "#FF1BC245";
      this.lightSurfaceAlt = "#3F4654";
      this.lightSurface = "#3F4654";
      this.popupText = "#E6FFFFFF";
      this.tooltipText = "#E6FFFFFF";
      this.snackbarText = "#E6FFFFFF";
      this.successBright = "#FF19A63E";
      this.infoBright = "#FF10A9DC";
      // Set after successBright, to the same literal. infoColor and badgeColor below repeat it, so
      // TransparentColorScheme copying successColor into them leaves both unchanged.
      this.successColor = "#FF19A63E";
      this.infoAccent = "#FF149ECC";
      this.activeGreen = "#FF13BF3E";
      this.activeOverlay = "#66149ECC";
      this.activeOverlayAlt = "#6613BF3E";
      this.infoColor = "#FF19A63E";
      this.badgeColor = "#FF19A63E";
      this.lightBackground = "#FF1E2126";
   }
}
