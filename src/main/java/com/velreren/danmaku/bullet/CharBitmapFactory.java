/*
 * Renders a single character or a string into an ALPHA_8 bitmap with an anti-aliased white paint,
 * so the engine can draw glyphs from it. The constructor computes the text size once from the
 * engine's base font size and the display density, and stores it in a static field shared by all
 * instances. An optional font file replaces the fill paint's typeface. getCharDescription wraps
 * createDescription and tags the result with the character code.
 */
package com.velreren.danmaku.bullet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.util.DanmakuLogger;

import java.io.File;

/**
 * 字符位图生成工厂
 */
public class CharBitmapFactory {
    /**
     * 字体大小
     */
    public static int textSize;

    private Paint fillPaint;
    private Paint strokePaint;
    private boolean strokeEnabled;

    public CharBitmapFactory(Context context, String fontPath) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses density when BulletAppInfo.sForbidScale is set and scaledDensity otherwise, so only
        // the second case follows the user's font scale; for example, a base of 16 at 3.0 gives
        // 48.
        textSize = (int) (BulletEngine.baseFontSize * (BulletAppInfo.sForbidScale ? dm.density : dm.scaledDensity));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setTextSize(textSize);
        fillPaint.setColor(Color.WHITE);
        try {
            // An empty or missing path keeps the default typeface, and a RuntimeException from
            // loading the file is printed and also leaves the default.
            if (!TextUtils.isEmpty(fontPath) && new File(fontPath).exists()) {
                fillPaint.setTypeface(Typeface.createFromFile(fontPath));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        fillPaint.setTextAlign(Paint.Align.LEFT);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setTextSize(textSize);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * 字符描述对象
     *
     * @param c ch
     * @return CharDescription
     */
    public CharDescription getCharDescription(char c) {
        CharDescription description = createDescription(c + "");
        description.charId = c;
        description.hasCached = false;
        return description;
    }

    public void setStrokeEnabled(boolean enabled) {
        this.strokeEnabled = enabled;
    }

    public CharDescription createDescription(String str) {

        // Empty input returns a blank description with no bitmap.
        if(TextUtils.isEmpty(str)) return new CharDescription();

        // Only fillPaint receives the custom typeface, so enabling stroke draws with the default
        // typeface.
        Paint paint = strokeEnabled?strokePaint:fillPaint;
        float baseLine = -paint.ascent();

        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        // Adds 8 px of padding on each side, matching the x of 8 used in drawText.
        int width = (int) (paint.measureText(str) + 16);

        int height = (int) Math.max(paint.getFontSpacing(), -paint.ascent() + paint.descent() + 16);
        // Example: with ascent -30, descent 8 and spacing 40, height is max(40, 54) = 54,
        // newBaseLine = 54 - 30 - 8 = 16, and the text is drawn at y = 30 + 8 = 38.
        int newBaseLine = (int) ((height + paint.ascent()) - paint.descent());
        if (DanmakuContext.sFontCloudEnable) {
            DanmakuLogger.d("CharCacheManager", "engine cache str = %s, width = %d, height = %d", str, width, height);
        }

        Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas tempCanvas = new Canvas(tempBitmap);

        tempCanvas.drawText(str, 8, baseLine + newBaseLine / 2, paint);

        CharDescription description = new CharDescription();
        description.bitmap = tempBitmap;
        description.descender = paint.descent();
        description.ascender = paint.ascent();
        return description;
    }
}
