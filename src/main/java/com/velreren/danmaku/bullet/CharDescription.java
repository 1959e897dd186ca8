/*
 * Holds one glyph's id, size, ascender and descender, optional bitmap and cache flags.
 */
package com.velreren.danmaku.bullet;

import android.graphics.Bitmap;

public class CharDescription {
	public int width, height, charId;
	public boolean hasCached = false, hasBitmap = false;
	public Bitmap bitmap;
	public float ascender;
	public float descender;
}
