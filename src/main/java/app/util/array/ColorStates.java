/*
 * Turns plain color ints into a ColorStateList for pressed, selected, checked, enabled and
 * fallback states. The three-color entry point goes through createUniformStateList into
 * createFullStateList, reusing the selected color as the checked color, so both public methods
 * build the same five-entry table.
 */
package app.util.array;

import android.content.res.ColorStateList;

public class ColorStates {
    
    /**
     * 创建颜色状态列表
     *
     * @param defaultColor 默认颜色
     * @param pressedColor 按下状态颜色（优先应用）
     * @param selectedColor 选中和勾选状态颜色
     * @return ColorStateList 颜色状态列表
     */
    public static ColorStateList createStateList(int defaultColor, int pressedColor, int selectedColor) {
        return createUniformStateList(defaultColor, pressedColor, selectedColor);
    }

    /**
     * 创建完整的颜色状态列表
     *
     * @param defaultColor 默认颜色
     * @param pressedColor 按下状态颜色（优先应用）
     * @param selectedColor 选中状态颜色
     * @param checkedColor 勾选状态颜色
     * @return ColorStateList 颜色状态列表
     */
    public static ColorStateList createFullStateList(int defaultColor, int pressedColor, 
                                                      int selectedColor, int checkedColor) {
        // 如果所有颜色都为0，直接返回null
        if (defaultColor == 0 && pressedColor == 0 && selectedColor == 0 && checkedColor == 0) {
            // All four colors being zero yields null instead of a list, so callers must handle a
            // null result.
            return null;
        }
        
        // The colors line up by index with the state sets, and ColorStateList takes the first set
        // the view's state matches, so order sets priority: an enabled view that is both pressed
        // and selected gets pressedColor. The final empty set matches any state, so a disabled
        // view falls back to defaultColor.
        int[] colors = {pressedColor, selectedColor, checkedColor, defaultColor, defaultColor};
        int[][] states = {new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, 
                new int[]{android.R.attr.state_enabled}, new int[]{}};
        
        return new ColorStateList(states, colors);
    }

    /**
     * 创建统一颜色的状态列表（选中和勾选状态颜色相同）
     */
    private static ColorStateList createUniformStateList(int defaultColor, int pressedColor, int selectedColor) {
        // checkedColor is given the selected color, so selected and checked views look the same.
        return createFullStateList(defaultColor, pressedColor, selectedColor, selectedColor);
    }
}
