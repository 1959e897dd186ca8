/*
 * Sets a paint's shader or colour from a danmaku's text style: either a linear gradient starting
 * at the draw position, or no shader and a solid colour.
 */
package app.danmaku.render;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.TextStyle;

/**
 * 负责处理弹幕文本的样式应用，包括渐变色和实色。
 */
public class TextStyleApplier {

    /**
     * 根据弹幕模型应用文本样式到画笔。
     *
     * @param item  弹幕数据模型。
     * @param paint 用于绘制文本的画笔。
     * @param left  弹幕绘制区域的左边界。
     * @param top   弹幕绘制区域的上边界。
     */
    public static void applyTextStyle(BaseDanmaku item, Paint paint, float left, float top) {
        TextStyle textStyle = item.getTextStyle();
        if (textStyle.isSupportShader()) {
            float endX = item.paintWidth;
            float endY = item.paintHeight;

            // Vertical pins endX to left so the gradient runs straight down to paintHeight,
            // horizontal pins endY to top so it runs across to paintWidth, and any other
            // orientation runs diagonally; null positions spread the colours evenly.
            if (textStyle.getGradientOrientation() == TextStyle.GradientOrientation.VERTICAL) {
                endX = left;
            } else if (textStyle.getGradientOrientation() == TextStyle.GradientOrientation.HORIZONTAL) {
                endY = top;
            }

            Shader shader = new LinearGradient(
                    left,
                    top,
                    endX,
                    endY,
                    textStyle.getGradientColor(),
                    null,
                    Shader.TileMode.CLAMP
            );
            paint.setShader(shader);
        } else {
            // Clearing the shader matters because a gradient left from an earlier item would
            // override the colour.
            paint.setShader(null);
            paint.setColor(textStyle.getTextColor() & 0x00FFFFFF);
        }
    }
}
