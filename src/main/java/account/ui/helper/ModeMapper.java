/*
 * Maps modes 1, 4 and 5 to 22 and every other mode to 0.
 */
package account.ui.helper;

public class ModeMapper {
   public static int mapModeToValue(int mode) {
      return mode != 1 && mode != 4 && mode != 5 ? 0 : 22;
   }
}
