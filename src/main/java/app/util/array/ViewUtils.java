/*
 * Sets a view's background color only when the result would change, and clears the view's own
 * background when its parent's ColorDrawable already shows that color.
 */
package app.util.array;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View 工具类
 * 提供对View对象的常用操作封装
 */
public class ViewUtils {

    /**
     * 安全设置 View 的背景颜色，仅当颜色发生变化时才更新
     *
     * @param view 目标 View
     * @param color 目标颜色值
     */
    public static void setBackgroundColorIfChanged(View view, int color) {
        // A null view, or a view with no background asked for color 0, needs no work.
        if (view == null || (view.getBackground() == null && color == 0)) {
            return;
        }
        if (view.getParent() instanceof View) {
            Drawable parentDrawable = ((View) view.getParent()).getBackground();
            // The parent already paints this color, so the view's background is removed rather
            // than duplicated.
            if (parentDrawable instanceof ColorDrawable && ((ColorDrawable) parentDrawable).getColor() == color) {
                view.setBackgroundDrawable(null);
                return;
            }
        }
        if (!(view.getBackground() instanceof ColorDrawable) || ((ColorDrawable) view.getBackground()).getColor() != color) {
            // Color 0 clears the drawable instead of setting a transparent ColorDrawable.
            if (color == 0) {
                view.setBackgroundDrawable(null);
            } else {
                view.setBackgroundColor(color);
            }
        }
    }
}
