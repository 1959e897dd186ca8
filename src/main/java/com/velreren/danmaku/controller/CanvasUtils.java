/*
 * Static helpers for Canvas drawing: wiping a canvas to transparent and painting an FPS label.
 */
package com.velreren.danmaku.controller;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

public class CanvasUtils {
    /**
     * Created on first use and shared by all calls; its colour switches between the strip and the
     * text.
     */
    private static Paint sFpsPaint;

    public static void clearCanvas(Canvas canvas, int width, int height) {
        // CLEAR mode replaces every pixel with transparent instead of blending.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Writes the text at the bottom left, on a dark strip so it stays readable.
     */
    public static void drawFps(Canvas canvas, String text) {
        if (sFpsPaint == null) {
            sFpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sFpsPaint.setTextSize(30);
        }
        int top = canvas.getHeight() - 50;
        sFpsPaint.setColor(0x99000000);
        canvas.drawRect(10, top, 10 + sFpsPaint.measureText(text) + 20, canvas.getHeight(), sFpsPaint);
        sFpsPaint.setColor(Color.RED);
        canvas.drawText(text, 20, canvas.getHeight() - 15, sFpsPaint);
    }
}
