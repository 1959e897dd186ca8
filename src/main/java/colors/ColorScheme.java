/*
 * Holds the default light palette: public, mutable colour strings in '#' hex form plus one integer
 * width, all assigned in the constructor. Subclass constructors run after this one and overwrite
 * selected fields. ThemeManager hands one instance to every caller, so a change to a field is seen
 * by everyone holding that instance.
 */
package colors;

public class ColorScheme {
   /**
    * Colour strings use either six hex digits or eight with a leading alpha pair, and both forms
    * occur in the defaults below.
    */
   public String accentColor;
   public String activeGreen;
   public String activeOverlay;
   public String activeOverlayAlt;
   public String badgeColor;
   public String background;
   public String bodyText;
   public String buttonColor;
   public String buttonPressedColor;
   public String cardBackground;
   public String cardBorder;
   public String checkboxOn;
   public String checkboxOnTrack;
   public String chipBackground;
   public String chipText;
   public String darkText;
   public String dividerColor;
   /**
    * The only numeric field: 160 here, with no unit stated, and reassigned by neither subclass.
    */
   public int defaultWidth;
   public String disabledText;
   public String errorColor;
   public String errorText;
   public String footerText;
   public String gradientEnd;
   public String gradientStart;
   public String headerText;
   public String iconTint;
   public String infoAccent;
   public String infoBright;
   public String infoColor;
   public String inputBackground;
   public String labelText;
   public String lightBackground;
   public String lightGray;
   public String lightSurface;
   public String lightSurfaceAlt;
   public String lightText;
   public String linkColor;
   public String listBackground;
   public String listDivider;
   public String overlayColor;
   public String pageBackground;
   public String placeholderAlt;
   public String placeholderColor;
   public String popupText;
   public String primaryTextAlt;
   public String progressActive;
   public String progressTrack;
   public String rangeColor;
   public String ratingStar;
   public String rippleColor;
   public String selectedAccent;
   public String selectedIndicator;
   public String shadowColor;
   public String shadowSoft;
   public String sliderActive;
   public String sliderTrack;
   public String snackbarText;
   public String successBright;
   public String successColor;
   public String switchOn;
   public String switchOnTrack;
   public String surface;
   public String tabIndicator;
   public String tabText;
   public String textHint;
   public String textPrimary;
   public String textSecondary;
   public String toolbarText;
   public String tooltipText;

   /**
    * Assigns every field, so none stays null. Many fields share a literal, but each is a separate
    * field, and changing one leaves the others alone.
    */
   public ColorScheme() {
      this.background = "#FFFFFFFF";
      this.surface = "#FFFFFFFF";
      this.pageBackground = "#EDEDED";
      this.textPrimary = "#E6000000";
      this.textSecondary = "#80000000";
      this.textHint = "#4D000000";
      // The accent literal is repeated for selectedAccent, selectedIndicator, buttonColor,
      // switchOn, checkboxOn, sliderActive, progressActive, linkColor and rangeColor, so changing
      // the accent means editing each of them.
      this.accentColor = "#FF00BF30";
      this.errorColor = "#FFF42C5E";
      this.successColor = "#FF00B32D";
      this.darkText = "#191919";
      this.lightText = "#FFFFFFFF";
      this.primaryTextAlt = "#E6000000";
      this.iconTint = "#FFFFFFFF";
      this.disabledText = "#80000000";
      this.selectedAccent = "#FF00BF30";
      this.bodyText = "#E6000000";
      this.lightGray = "#e6e6e6";
      this.dividerColor = "#4D000000";
      this.selectedIndicator = "#FF00BF30";
      this.labelText = "#E6000000";
      this.gradientStart = "#16e05a";
      this.gradientEnd = "#16e09d";
      this.defaultWidth = 160;
      this.buttonColor = "#FF00BF30";
      // buttonPressedColor, switchOnTrack, checkboxOnTrack, sliderTrack and progressTrack all
      // share one literal.
      this.buttonPressedColor = "#4D00CC44";
      this.shadowColor = "#1A000000";
      this.toolbarText = "#FFFFFFFF";
      this.tabText = "#FFFFFFFF";
      this.tabIndicator = "#FFFFFFFF";
      this.headerText = "#FFFFFFFF";
      this.footerText = "#FFFFFFFF";
      this.rippleColor = "#08000000";
      this.switchOn = "#FF00BF30";
      this.switchOnTrack = "#4D00CC44";
      this.checkboxOn = "#FF00BF30";
      this.checkboxOnTrack = "#4D00CC44";
      this.chipBackground = "#FFFFFFFF";
      this.chipText = "#FFFFFFFF";
      this.sliderActive = "#FF00BF30";
      this.sliderTrack = "#4D00CC44";
      this.progressActive = "#FF00BF30";
      this.progressTrack = "#4D00CC44";
      this.placeholderColor = "#cccccc";
      this.placeholderAlt = "#4dcccccc";
      // cardBackground, cardBorder, listBackground, listDivider and inputBackground all start from
      // one literal.
      this.cardBackground = "#FFEAECEF";
      this.cardBorder = "#FFEAECEF";
      this.listBackground = "#FFEAECEF";
      this.listDivider = "#FFEAECEF";
      this.inputBackground = "#FFEAECEF";
      this.linkColor = "#FF00BF30";
      this.errorText = "#FFF42C5E";
      // infoColor and badgeColor use the successColor literal, not the info literals further down.
      this.infoColor = "#FF00B32D";
      this.overlayColor = "#80000000";
      this.popupText = "#E6000000";
      this.tooltipText = "#E6000000";
      this.snackbarText = "#E6000000";
      this.lightSurface = "#F7F7F7";
      this.badgeColor = "#FF00B32D";
      this.ratingStar = "#77F27E";
      this.rangeColor = "#FF00BF30";
      this.lightSurfaceAlt = "#F7F7F7";
      this.shadowSoft = "#1A000000";
      this.successBright = "#FF2BD957";
      this.infoBright = "#FF33CCFF";
      this.infoAccent = "#FF32CCFF";
      this.activeGreen = "#FF00E138";
      this.activeOverlay = "#6632CCFF";
      this.activeOverlayAlt = "#6600E138";
      this.lightBackground = "#FFF2F5FA";
   }
}
