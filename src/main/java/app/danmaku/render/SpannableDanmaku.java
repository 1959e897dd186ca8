/*
 * Replaces the text of role-type, type 10 and type 11 danmaku with spannable text that mixes an
 * inline avatar or star image with names and the message. measure rebuilds this text before the
 * base class measures it, so the measured width includes the image. An image not yet cached is
 * drawn from a default bitmap, and the item records that. drawCache later notices the real image
 * has arrived, drops the stale cache, rebuilds the text and returns false instead of drawing on
 * that call.
 */
package app.danmaku.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.ResetFlags;
import com.velreren.danmaku.danmaku.model.DanmakuCanvas;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.widget.DanmakuImageSpan;

import java.util.ArrayList;
import java.util.List;

public class SpannableDanmaku extends ResetFlags {
    /**
     * Joins the arguments into one string, writing a "#" placeholder for each ImageSpan and then
     * laying that span over its placeholder. Example: ("x", span, ": ", "hi") gives "x#: hi" with
     * the span on index 1. Null or no arguments give an empty string.
     */
    private CharSequence getSpannableContent(Object... objs) {
        if (objs == null || objs.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        List<ImageSpan> iconSpanList = new ArrayList();
        List<Integer> iconSpanIndex = new ArrayList();
        for (Object obj : objs) {
            if (obj instanceof ImageSpan) {
                sb.append("#");
                iconSpanList.add((ImageSpan) obj);
                iconSpanIndex.add(Integer.valueOf(sb.length() - 1));
            } else {
                sb.append(obj);
            }
        }
        SpannableString spannedString = new SpannableString(sb);
        int j = 0;
        while (j < iconSpanList.size()) {
            int startIndex = ((Integer) iconSpanIndex.get(j)).intValue();
            // The span is set only when at least one character follows the placeholder, so an
            // image passed last stays a plain "#".
            if (spannedString.length() > startIndex + 1) {
                spannedString.setSpan(iconSpanList.get(j), startIndex, startIndex + 1, 18);
            }
            j++;
        }
        return spannedString;
    }

    private Bitmap loadBitmap(String url, boolean isSquareBitmap, int iconSize) {
        // Falls back to the default bitmap on a cache miss; callers record the miss through
        // isBitmapCached so drawCache can swap in the real image later.
        Bitmap iconBitmap = BitmapUtil.loadBitmapFromCache(url, isSquareBitmap, iconSize);
        if (iconBitmap == null) {
            return BitmapUtil.loadDefaultBitmap(DanmakuContext.sAppContext);
        }
        return iconBitmap;
    }

    private void setDanmakuSpannableText(BaseDanmaku repliedItem, int alphaBg) {
        String displayText;
        CharSequence star;
        // The original text is preferred because the last line overwrites text with the built
        // spannable, and rebuilding from that would repeat the prefix and image.
        if (TextUtils.isEmpty(repliedItem.getOriginalText())) {
            displayText = repliedItem.text.toString();
        } else {
            displayText = repliedItem.getOriginalText();
        }
        if (DanmakuContentType.isRole(repliedItem.contentType)) {
            if (repliedItem.isShowRoleHead()) {
                repliedItem.setAvatarCached(BitmapUtil.isBitmapCached(repliedItem.avatarPic));
                star = getSpannableContent(new DanmakuImageSpan(DanmakuContext.sAppContext, loadBitmap(repliedItem.avatarPic, true, 0), this.mTrackHeightPx), " ", repliedItem.avatarName, ": ", displayText);
            } else {
                star = getSpannableContent(repliedItem.avatarName, ": ", displayText);
            }
        } else if (10 == repliedItem.contentType) {
            repliedItem.setStarPicCached(BitmapUtil.isBitmapCached(repliedItem.starPic));
            star = getSpannableContent("回复", new DanmakuImageSpan(DanmakuContext.sAppContext, loadBitmap(repliedItem.starPic, false, 0), this.mTrackHeightPx), "：", displayText);
        } else if (11 == repliedItem.contentType) {
            repliedItem.setAvatarCached(BitmapUtil.isBitmapCached(repliedItem.avatarPic));
            star = getSpannableContent(new DanmakuImageSpan(DanmakuContext.sAppContext, loadBitmap(repliedItem.avatarPic, true, 0), this.mTrackHeightPx), " ", displayText);
        } else {
            // Any other content type ends up with empty text.
            star = "";
        }
        repliedItem.text = star;
    }

    @Override
    public boolean drawCache(BaseDanmaku item, DanmakuCanvas<Canvas> canvas, float left, float top, Paint bgPaint, TextPaint textPaint) {
        if (8 == item.contentType || 11 == item.contentType) {
            // The rebuild happens only on the first draw after the avatar enters the cache; the
            // flag set below keeps later draws on the normal path.
            if (BitmapUtil.isBitmapCached(item.avatarPic) && !item.isAvatarCached()) {
                if (item.cache != null) {
                    item.cache.destroy();
                    item.cache = null;
                }
                setDanmakuSpannableText(item, textPaint.getAlpha());
                item.setAvatarCached(true);
                // Nothing is drawn on this call, and item.cache has been cleared so the cached
                // image built with the default bitmap is discarded.
                return false;
            }
        } else if (10 == item.contentType && BitmapUtil.isBitmapCached(item.starPic) && !item.isStarPicCached()) {
            setDanmakuSpannableText(item, textPaint.getAlpha());
            if (item.cache != null) {
                item.cache.destroy();
                item.cache = null;
            }
            item.setStarPicCached(true);
            return false;
        }
        return super.drawCache(item, canvas, left, top, bgPaint, textPaint);
    }

    @Override
    public void measure(BaseDanmaku item, TextPaint textPaint, boolean fromWorkerThread) {
        if (DanmakuContentType.isRole(item.contentType)) {
            setDanmakuSpannableText(item, textPaint.getAlpha());
        } else if (10 == item.contentType || 11 == item.contentType) {
            setDanmakuSpannableText(item, textPaint.getAlpha());
        }
        super.measure(item, textPaint, fromWorkerThread);
    }

    public SpannableDanmaku(float textHeight) {
        super(textHeight);
    }
}
