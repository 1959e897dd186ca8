/*
 * Turns decoration sources into ImageDescription objects that carry an image id. The sources are
 * WebP animations from the cache, a file or a raw resource, drawn round rects, masked shapes,
 * emoji text, gradient fills, resources, plain bitmaps and network images. Each instance keeps an
 * ordered list of cache keys, and a key's position plus two is its id. A repeat request returns a
 * description marked hasCached with that id and no bitmap, while a new request gets the next id, a
 * freshly built bitmap and a new key. Id 1 is kept for the default bitmap, and the fallback
 * bitmaps come from the load methods, which must run before network images can fall back.
 */
package com.velreren.danmaku.bullet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.Pair;

import com.velreren.danmaku.bullet.animation.WebpAnimationCompositor;
import com.velreren.danmaku.bullet.animation.WebpSequence;
import com.velreren.danmaku.danmaku.model.TextStyle;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.utils.UIUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BulletImageFactory {
    /**
     * Position in this list defines image ids: index i maps to id i + 2. For example, with an
     * empty list the first new key gets id 2 at index 0, and a later indexOf returning 0 gives
     * back id 2. Keys are only appended, so ids hold until clearCacheKeys.
     */
    private List<String> cacheKeys = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Used for id 1 and as the network fallback for defaultSource values other than 1, 2 and 3;
     * set once, rounded, by getDefaultBitmap.
     */
    private Bitmap defaultBitmap;
    /**
     * Network fallback when defaultSource is 2; set by loadBgBitmap.
     */
    private Bitmap bgBitmap;
    /**
     * Network fallback when defaultSource is 1; set by loadLikeBitmap.
     */
    private Bitmap likeBitmap;

    /**
     * Hands back the shared static list itself, not a copy, or null when it is empty.
     */
    public static List<ImageDescription> getCachedBubbles() {
        if (BulletImageCache.hasBubbles()) {
            return BulletImageCache.bubbleList;
        }
        return null;
    }

    /**
     * Builds one description per bubble address only when all four are natively cached, else
     * returns null. Each gets zero padding, type 2 and its negative id from getBubblePairs, so
     * this never touches cacheKeys.
     */
    public static List<ImageDescription> loadBubbleImages() {
        if (BulletImageCache.isBubbleCached()) {
            final List<Pair<String, Integer>> pairList = BulletImageCache.getBubblePairs();
            List<ImageDescription> list = new ArrayList<ImageDescription>();
            for (Pair<String, Integer> item : pairList) {
                ImageDescription description = new ImageDescription();
                description.padding = new ImageDescription.Padding(0, 0, 0, 0);
                description.imageType = 2;
                description.hasBitmap = true;
                description.bitmap = BitmapUtil.loadBitmapFromCache(item.first, false, 0, true);
                description.imageId = item.second;
                list.add(description);
            }
            return list;
        }
        return null;
    }

    /**
     * Null unless at least three groups are stored; otherwise the shared static list itself.
     */
    public static List<List<ImageDescription>> getCachedBubbleGroups() {
        if (BulletImageCache.hasGroups()) {
            return BulletImageCache.groupedBubbles;
        }
        return null;
    }

    public static List<List<ImageDescription>> getCachedGroups(int channelId) {
        if (BulletImageCache.hasGroup(channelId)) {
            return BulletImageCache.groupsById.get(channelId);
        }
        return null;
    }

    /**
     * Decodes only on the first call; later calls keep that bitmap whatever resId they pass.
     */
    public void loadLikeBitmap(Context context, int resId) {
        if(likeBitmap == null) {
            likeBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * Restarts id numbering: the next new image gets id 2 again, so ids handed out earlier no
     * longer match this list.
     */
    public void clearCacheKeys() {
        cacheKeys.clear();
    }

    /**
     * Reads from the cache with the sequence's own loop count, every frame kept and both flags
     * false.
     */
    public List<ImageDescription> loadCachedWebp(String url, ImageDescription.Padding padding) {
        boolean isCachedDir = true;
        return buildWebpFrames(url, padding, isCachedDir, -1, 0, false, false);
    }

    public List<ImageDescription> loadWebpWithSource(String url, ImageDescription.Padding padding,
                                                     boolean isCachedDir) {
        return buildWebpFrames(url, padding, isCachedDir, -1, 0, false, false);
    }

    /**
     * Decodes the sequence from the cache or a file, returning null when that fails, and
     * composites each frame into its own ARGB bitmap. The compositor reads earlier frames back by
     * number through frameBuffers, so each rendered bitmap is stored there. A loopCount of -1
     * takes the sequence default. playMode 2 returns only the last frame, and any mode other than
     * 1 or 2 returns every frame.
     */
    public List<ImageDescription> buildWebpFrames(String url, ImageDescription.Padding padding, boolean isCached,
                                                  int loopCount, int playMode, boolean isTextUp, boolean isUnClickable) {
        WebpSequence seq;
        if (isCached) {
            seq = BitmapUtil.loadWebpSequenceFromCache(url);
        } else {
            seq = BitmapUtil.loadWebpSequenceFromFile(url);
        }
        if (seq == null) {
            return null;
        }
        List<ImageDescription> imageList = new ArrayList<>();
        final Map<Integer, Bitmap> frameBuffers = new HashMap<Integer, Bitmap>();
        WebpAnimationCompositor compositor = new WebpAnimationCompositor(seq,
                new WebpAnimationCompositor.CachedFrameProvider() {
                    @Override
                    public Bitmap getCachedBitmap(int frameNo) {
                        return frameBuffers.get(frameNo);
                    }
                });
        for (int i = 0; i < seq.getFrameCount(); i++) {
            // play mode 1 only keeps the first frame
            if (playMode == 1 && i > 0) {
                break;
            }
            ImageDescription image = new ImageDescription();
            image.isTextUp = isTextUp;
            image.isUnClickable = isUnClickable;
            image.padding = padding;
            image.imageType = 2;

            // The key joins url, padding and frame number: frame 3 of one url and padding always
            // maps to one id, while another padding gets its own entries.
            String frameUrl = url + "_" + padding.toString() + "_" + i;
            int index = cacheKeys.indexOf(frameUrl);
            // A known frame is neither rendered nor put in frameBuffers, and its description
            // carries only the id, with no duration or loop count.
            if(index != -1) {
                image.hasCached = true;
                image.imageId = index + 2;
            } else {
                // renderFrame fills bmp and returns that frame's display duration.
                Bitmap bmp = Bitmap.createBitmap(seq.getWidth(), seq.getHeight(), Bitmap.Config.ARGB_8888);
                long duration = compositor.renderFrame(i, bmp);
                // Reading size() before add puts the new key at index size(), matching id = index
                // + 2 on later lookups.
                image.imageId = cacheKeys.size() + 2;
                image.hasCached = false;
                image.bitmap = bmp;
                image.duration = duration;
                if (loopCount == -1) {
                    image.loopCount = seq.getDefaultLoopCount();
                } else {
                    image.loopCount = loopCount;
                }
                frameBuffers.put(i, bmp);

                cacheKeys.add(frameUrl);
            }

            // play mode 2 only keeps the last frame
            if (playMode == 2) {
                // Earlier frames are still rendered, keyed and kept in frameBuffers, where the
                // compositor can read them while building later frames.
                if (i == seq.getFrameCount() - 1) {
                    imageList.add(image);
                }
            } else {
                imageList.add(image);
            }
        }
        // Drops the map's references; only bitmaps held by the returned descriptions stay
        // reachable from here.
        frameBuffers.clear();
        return imageList;
    }

    /**
     * Caps height before building the key, so taller requests share the capped image; a height of
     * 66.666664 gives a 79 by 66 bitmap in createRoundRectBitmap. On a key hit only the id is
     * returned, otherwise a new bitmap is drawn.
     */
    public ImageDescription createRoundRectDescription(float strokeWidth, int[] gradientColor,
                                                       int bgColor, float height, float roundRadius, ImageDescription.Padding padding) {
        if (height > 66.666664F) {
            height = 66.666664F;
        }
        String key = "bg_" + strokeWidth + "_" + gradientColor + "_" + bgColor + "_" + height + "_" + roundRadius
                + "_" + padding.toString();
        ImageDescription description = new ImageDescription();
        description.imageType = 1;
        description.padding = padding;
        int index = cacheKeys.indexOf(key);
        if(index != -1) {
            description.hasCached = true;
            description.imageId = index + 2;
            return description;
        }

        Bitmap bitmap = createRoundRectBitmap(strokeWidth, gradientColor, bgColor, height, roundRadius);
        description.imageId = cacheKeys.size() + 2;
        description.hasCached = false;
        description.bitmap = bitmap;
        cacheKeys.add(key);
        return description;
    }

    public ImageDescription createBitmapDescription(Bitmap bitmap, ImageDescription.Padding padding, int imageType) {
        return createKeyedBitmapDescription(bitmap, padding, imageType, "");
    }

    /**
     * A null bitmap yields id 1 with the default bitmap and leaves imageType unset. A non-empty
     * key is looked up and reused like in the other builders. An empty key registers a new key
     * built from the current time, so each such call takes a new id.
     */
    public ImageDescription createKeyedBitmapDescription(Bitmap bitmap, ImageDescription.Padding padding, int imageType, String key) {
        ImageDescription description = new ImageDescription();
        description.padding = padding;

        if (bitmap == null) {
            description.imageId = 1;
            description.bitmap = defaultBitmap;
            description.hasCached = false;
            return description;
        }

        description.imageType = imageType;
        description.hasBitmap = true;
        if (!TextUtils.isEmpty(key)) {
            int index = cacheKeys.indexOf(key);
            if(index != -1) {
                description.hasCached = true;
                description.imageId = index + 2;
                return description;
            }
            description.imageId = cacheKeys.size() + 2;
            description.bitmap = bitmap;
            cacheKeys.add(key);
        } else {
            description.bitmap = bitmap;
            String bitmapKey = "bitmap" + System.currentTimeMillis();
            description.imageId = cacheKeys.size() + 2;
            cacheKeys.add(bitmapKey);
        }
        return description;
    }

    public ImageDescription createResourceDescription(Context context, int resId, ImageDescription.Padding padding) {
        return createTypedResourceDescription(context, resId, padding, 3);
    }

    /**
     * Decodes the resource before checking the key, and returns a bare description with default
     * fields when decoding yields null. The key is the resource id plus padding, so the same
     * resource with another padding gets its own id.
     */
    public ImageDescription createTypedResourceDescription(Context context, int resId, ImageDescription.Padding padding, int type) {
        ImageDescription description = new ImageDescription();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return description;
        }
        String key = "res_" + resId + "_" + padding.toString();
        description.imageType = type;
        description.padding = padding;
        int index = cacheKeys.indexOf(key);
        if(index != -1) {
            description.hasCached = true;
            description.imageId = index + 2;
            return description;
        }

        description.imageId = cacheKeys.size() + 2;
        description.hasCached = false;
        description.bitmap = bitmap;
        cacheKeys.add(key);
        return description;
    }

    /**
     * Keys only on the emoji text. A new emoji is drawn at text size 80 by createTextBitmap, which
     * gives null for an empty string, and gets 5 dp in the second and fourth padding slots. A key
     * hit carries no padding.
     */
    public ImageDescription createEmojiDescription(String emoji) {
        String bitmapKey = "emoji_" + emoji;
        ImageDescription description = new ImageDescription();
        description.imageType = 0;
        int index = cacheKeys.indexOf(bitmapKey);
        if(index != -1) {
            description.hasCached = true;
            description.imageId = index + 2;
            return description;
        }

        Bitmap bitmap = createTextBitmap(emoji, 80);
        description.imageId = cacheKeys.size() + 2;
        description.hasCached = false;
        description.bitmap = bitmap;
        description.padding = new ImageDescription.Padding(0, UIUtils.dip2px(5.0F), 0, UIUtils.dip2px(5.0F));
        cacheKeys.add(bitmapKey);
        return description;
    }

    /**
     * Keys on bgColor, the background's height and padding. The first and last gradient colors
     * join the key only when a mask and colors are given, so gradients with the same two end
     * colors share one image.
     */
    public ImageDescription createMaskedDescription(Bitmap bgBitmap, Bitmap maskBitmap, int[] gradientColor,
                                                    int bgColor, ImageDescription.Padding padding) {
        int height = bgBitmap.getHeight();
        String key = "bg_mask_" + bgColor + "_" + height + "_" + padding.toString();
        if(maskBitmap != null && gradientColor != null && gradientColor.length > 0) {
            key += "_" + gradientColor[0] + "_" + gradientColor[gradientColor.length - 1];
        }
        ImageDescription description = new ImageDescription();
        description.imageType = 1;
        description.padding = padding;
        int index = cacheKeys.indexOf(key);
        if (index != -1) {
            description.hasCached = true;
            description.imageId = index + 2;
            return description;
        }

        Bitmap bitmap = createMaskedBitmap(bgBitmap, maskBitmap, gradientColor, bgColor, height);
        description.imageId = cacheKeys.size() + 2;
        description.hasCached = false;
        description.bitmap = bitmap;
        cacheKeys.add(key);
        return description;
    }

    /**
     * Builds frames the same way as buildWebpFrames, but for a raw resource, with no play mode and
     * the sequence's own loop count. Returns null when the resource is missing or the stream does
     * not decode.
     */
    public List<ImageDescription> loadRawWebpFrames(Context context, int resId,
                                                    ImageDescription.Padding padding, boolean isTextUp, boolean isUnClickable) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (inputStream == null) {
            return null;
        }
        WebpSequence seq = WebpSequence.decodeStream(inputStream);
        if (seq == null) {
            return null;
        }
        List<ImageDescription> imageList = new ArrayList<>();
        final Map<Integer, Bitmap> frameBuffers = new HashMap<Integer, Bitmap>();
        WebpAnimationCompositor compositor = new WebpAnimationCompositor(seq,
                new WebpAnimationCompositor.CachedFrameProvider() {
                    @Override
                    public Bitmap getCachedBitmap(int frameNo) {
                        return frameBuffers.get(frameNo);
                    }
                });
        for (int i = 0; i < seq.getFrameCount(); i++) {
            ImageDescription image = new ImageDescription();
            image.padding = padding;
            image.isTextUp = isTextUp;
            image.isUnClickable = isUnClickable;
            image.imageType = 2;

            String url = "res_" + resId + "_" + padding.toString() + "_" + i;
            int index = cacheKeys.indexOf(url);
            if(index != -1) {
                image.hasCached = true;
                image.imageId = index + 2;
            } else {
                Bitmap bmp = Bitmap.createBitmap(seq.getWidth(), seq.getHeight(), Bitmap.Config.ARGB_8888);
                long duration = compositor.renderFrame(i, bmp);
                image.imageId = cacheKeys.size() + 2;
                image.hasCached = false;
                image.bitmap = bmp;
                image.duration = duration;
                image.loopCount = seq.getDefaultLoopCount();
                frameBuffers.put(i, bmp);

                cacheKeys.add(url);
            }
            imageList.add(image);
        }
        frameBuffers.clear();
        return imageList;
    }

    /**
     * Needs at least two colors, else returns null. The key holds only the first and last colors,
     * so orientation takes no part in it. A new image is an 80 pixel square from
     * createGradientBitmap.
     */
    public ImageDescription createTextGradientDescription(int[] gradientColor, TextStyle.GradientOrientation orientation) {
        if(gradientColor.length < 2) return null;
        String key = "texfill_" + gradientColor[0] + "_" + gradientColor[gradientColor.length - 1];
        ImageDescription description = new ImageDescription();
        description.imageType = 1;
        int index = cacheKeys.indexOf(key);
        if(index != -1) {
            description.hasCached = true;
            description.imageId = index + 2;
            return description;
        }

        Bitmap bitmap = createGradientBitmap(gradientColor, 80, orientation);
        description.imageId = cacheKeys.size() + 2;
        description.hasCached = false;
        description.bitmap = bitmap;
        cacheKeys.add(key);
        return description;
    }

    public ImageDescription createNetImageDescription(String imageUrl, boolean isRoundImage,
                                                      final int borderColor, final int[] gradientColor, ImageDescription.Padding padding) {
        return createTypedNetImageDescription(imageUrl, isRoundImage, borderColor, gradientColor, padding,
                3);
    }
    public ImageDescription createTypedNetImageDescription(String imageUrl, boolean isRoundImage,
                                                      final int borderColor, final int[] gradientColor, ImageDescription.Padding padding, int imageType) {
        return createSizedNetImageDescription(imageUrl, isRoundImage, borderColor, gradientColor,
                padding, imageType, -1);
    }
    public ImageDescription createSizedNetImageDescription(String imageUrl, boolean isRoundImage,
                                                      final int borderColor, final int[] gradientColor, ImageDescription.Padding padding,
                                                           int imageType, int defaultSource) {
        return createFullNetImageDescription(imageUrl, isRoundImage, borderColor, gradientColor, padding,
                imageType, "", defaultSource, -1);
    }

    /**
     * Builds the key from the url and border color, then adds the first and last gradient colors,
     * keySpec, opacity when it is in 0..99, and padding. For example, url u, border 0, no
     * gradient, an empty keySpec, opacity 50 and null padding give u_0_50. On a miss the bitmap is
     * read from the bitmap cache.
     */
    public ImageDescription createFullNetImageDescription(String imageUrl, boolean isRoundImage,
                                                      final int borderColor, final int[] gradientColor,
                                                      ImageDescription.Padding padding,
                                                      int imageType, String keySpec, int defaultSource,
                                                      int opacity) {
        ImageDescription description = new ImageDescription();
        description.padding = padding;

        if (TextUtils.isEmpty(imageUrl)) {
            description.imageId = 1;
            description.bitmap = defaultBitmap;
            description.hasCached = false;
            return description;
        }

        String key = imageUrl + "_" + borderColor;
        if(gradientColor != null && gradientColor.length > 0) {
            key += ("_" + gradientColor[0] + "_" + gradientColor[gradientColor.length - 1]);
        }
        if (!TextUtils.isEmpty(keySpec)) {
            key += "_" + keySpec;
        }
        if (opacity >= 0 && opacity < 100) {
            key += "_" + opacity;
        }
        if (padding != null) {
            key += ("_" + padding.toString());
        }
        description.imageType = imageType;
        int index = cacheKeys.indexOf(key);
        if(index != -1) {
            description.hasBitmap = true;
            description.hasCached = true;
            description.imageId = index + 2;
            return description;
        }

        Bitmap bitmap = BitmapUtil.loadBitmapFromCache(imageUrl);
        if (bitmap == null) {
            description.hasBitmap = false;
            // Returns with isDownloadFail set, without assigning an image id or bitmap.
            if (defaultSource == 3) {
                description.isDownloadFail = true;
                return description;
            }
            // Swaps the url in the key for a placeholder name, so every missing image with the
            // same styling shares one fallback entry. A defaultSource of 2 picks the background
            // image, 1 the like image, and any other value the default image.
            key = key.replace(imageUrl, defaultSource == 2 ? "DefaultBgImage" : (defaultSource == 1 ? "DefaultLikeImage" : "DefaultNetImage"));
            index = cacheKeys.indexOf(key);
            if (index != -1) {
                description.hasCached = true;
                description.imageId = index + 2;
                return description;
            }
            // These fallback fields stay null until their load methods have run.
            bitmap = defaultSource == 2 ? bgBitmap : (defaultSource == 1 ? likeBitmap : defaultBitmap);
        } else {
            description.hasBitmap = true;
        }

        description.imageId = cacheKeys.size() + 2;
        description.hasCached = false;
        // Rounding takes precedence: a round image ignores opacity even though opacity is part of
        // its key.
        if (isRoundImage) {
            description.bitmap = BitmapUtil.toRoundBitmap(bitmap, borderColor, gradientColor);
        } else if (opacity >= 0 && opacity < 100) {
            description.bitmap = BitmapUtil.toOpacityBitmap(bitmap, opacity);
        } else {
            description.bitmap = bitmap;
        }
        cacheKeys.add(key);
        return description;
    }

    /**
     * Draws a filled round rect 1.2 times as wide as it is tall, with a one pixel margin at left
     * and right. With a stroke and colors, the border is inset by half the stroke so that it lies
     * inside the bitmap. A single color gives a plain stroke.
     */
    public Bitmap createRoundRectBitmap(float strokeWidth, int[] gradientColor, int bgColor, float height,
                                        float roundRadius) {
        int h = (int) height;
        int w = (int) (height * 1.2);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        RectF oval1 = new RectF(1, 0, w - 1, h);

        canvas.drawRoundRect(oval1, roundRadius, roundRadius, paint);
        if (strokeWidth > 0 && gradientColor != null && gradientColor.length > 0) {
            paint.setStyle(Paint.Style.STROKE);// 设置空心
            paint.setStrokeWidth(strokeWidth);
            if (gradientColor.length > 1) {
                // Spreads the stops evenly from 0.4 to 0.6 of the width, so three colors give 0.4,
                // 0.5 and 0.6. The first color holds before 0.4 and the last after 0.6.
                float offset = (0.6f - 0.4f) / (gradientColor.length - 1);
                float[] offsets = new float[gradientColor.length];
                for (int i = 0; i < gradientColor.length; ++i) {
                    offsets[i] = (float) (0.4f + i * offset);
                }

                paint.setShader(new LinearGradient(0, 0, w, 0, gradientColor, offsets,
                        Shader.TileMode.MIRROR));
            } else {
                paint.setColor(gradientColor[0]);
            }
            float inset = strokeWidth / 2;
            oval1.inset(inset, inset);
            canvas.drawRoundRect(oval1, roundRadius, roundRadius, paint);
        }
        return bitmap;
    }

    /**
     * Fills the whole bitmap with bgColor, then draws the background nine-patch stretched over it
     * with DST_IN, which keeps the fill only where the nine-patch is opaque. With a mask and at
     * least two colors, a gradient drawn in a separate layer is cut to the mask's shape the same
     * way. Restoring the layer composites it over the shaped background.
     */
    public Bitmap createMaskedBitmap(Bitmap bgBitmap, Bitmap maskBitmap, int[] gradientColor, int bgColor,
                                     float height) {
        int h = (int) height;
        int w = (int) (height * 1.2);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(bgColor);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        NinePatch mask = new NinePatch(bgBitmap, bgBitmap.getNinePatchChunk(), null);
        Rect dst = new Rect(0, 0, w, h);
        mask.draw(canvas, dst, paint);

        // clip current canvas with mask
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if(maskBitmap != null && gradientColor != null && gradientColor.length > 1) {
            // The layer keeps the second DST_IN step from cutting into the background already
            // drawn; restoreToCount merges the layer back.
            final int sc = canvas.saveLayer(new RectF(0, 0, w, h), maskPaint, Canvas.ALL_SAVE_FLAG);
            Paint colorPaint = new Paint();
            colorPaint.setAntiAlias(true);
            // Stops sit at 40 and 60 percent of the width, one per color of a two-color array.
            float[] offsets = {0.4f, 0.6f};
            colorPaint.setShader(new LinearGradient(0, 0, w, 0, gradientColor, offsets, Shader.TileMode.MIRROR));
            canvas.drawRect(0, 0, w, h, colorPaint);
            colorPaint.setFilterBitmap(true);
            colorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            mask = new NinePatch(maskBitmap, maskBitmap.getNinePatchChunk(), null);
            dst = new Rect(0, 0, w, h);
            mask.draw(canvas, dst, colorPaint);
            canvas.restoreToCount(sc);
        }

        return bitmap;
    }

    /**
     * Sizes the bitmap to the text: the width comes from measureText and the height spans ascent
     * to descent. The baseline is at -ascent, so the tops of the glyphs land at y 0. Each side is
     * at least 1 pixel, and empty text returns null.
     */
    public Bitmap createTextBitmap(final String text, final float textSize) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent();

        int width = (int) (paint.measureText(text));
        int height = (int) (baseline + paint.descent());

        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 1, height > 0 ? height : 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, baseline, paint);
        return bitmap;
    }

    /**
     * Fills a size by size square with a CLAMP gradient; the colors are spaced evenly because no
     * positions are passed. VERTICAL runs top to bottom and HORIZONTAL left to right, so with size
     * 80 a horizontal gradient ends at x 80. Any other orientation runs diagonally to the far
     * corner.
     */
    public Bitmap createGradientBitmap(final int[] colors, final float size, TextStyle.GradientOrientation orientation) {
        int bitmapL = (int)size;
        float toX = bitmapL, toY = bitmapL;
        if(orientation == TextStyle.GradientOrientation.VERTICAL) {
            toX = 0;
        } else if(orientation == TextStyle.GradientOrientation.HORIZONTAL) {
            toY = 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(size);
        Shader shader = new LinearGradient(0, 0, toX, toY, colors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        Bitmap bitmap = Bitmap.createBitmap(bitmapL, bitmapL, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, bitmapL, bitmapL, paint);
        return bitmap;
    }

    /**
     * Decodes only on the first call; later calls keep that bitmap whatever resId they pass.
     */
    public void loadBgBitmap(Context context, int resId) {
        if(bgBitmap == null) {
            bgBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }

    /**
     * Decodes and rounds the bitmap once; later calls return it whatever resId they pass.
     */
    public Bitmap getDefaultBitmap(Context context, int resId) {
        if(defaultBitmap == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            defaultBitmap = BitmapUtil.toRoundBitmap(bitmap, 0);
        }
        return defaultBitmap;
    }
}
