/*
 * Computes where a mask bitmap is cut from (the crop rectangle) and where it lands in the player
 * container (the display rectangle). init must run first, since the setters write into the
 * rectangles it creates. setPlayerSize and setScaleMode zero both bottoms, which isSizeInvalid
 * reports so the caller reruns updateLayout. updateLayout fits the bitmap's aspect ratio to the
 * scaled container and picks the crop. It then centres the result or, in mode 3, stretches it over
 * the whole container.
 */
package app.danmaku.render;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.velreren.danmaku.danmaku.util.DanmakuLogger;

public class VideoSizeCalculator {
    private String logTag = "VideoPlaySize";
    // 实际的播放器容器宽高
    private int height;
    private int width;
    // drawbitmap时，需要的矩形信息，需要动态算出来的
    private Rect cropRect;
    // 布满canvas或者缩放N倍之后，容器的大小
    private int scaledHeight;
    private int scaledWidth;
    // 布满canvas或者缩放N倍之后的，等比例缩放视频的大小
    private int displayWidth;
    private int displayHeight;
    private int scaleMode = 0;
    private Rect displayRect;

    public Rect getDisplayRect() {
        return displayRect;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * Mode 3 always reports invalid, so its layout is recomputed on every check; otherwise a zero
     * bottom means a setter reset the layout or updateLayout has not run yet.
     */
    public boolean isSizeInvalid() {
        return cropRect.bottom == 0 || displayRect.bottom == 0 || scaleMode == 3;
    }

    public void init() {
        cropRect = new Rect();
        displayRect = new Rect();
    }

    public boolean hasSize() {
        return height != 0 && width != 0;
    }

    public void updateLayout(Bitmap bitmap, String videoScaleInfo) {
        // 需要动态计算displaySize, cropRect但是都是为drawBitmap做准备
        computeCropRect(bitmap, videoScaleInfo);
        // bitmap这时已经对齐完毕，进行布满canvas、按比例缩放的处理
        layoutDisplayRect();
    }

    public void setPlayerSize(int height, int width) {
        DanmakuLogger.d(logTag, "setVideoPlayerSize: height=%d, width=%d", height, width);
        this.height = height;
        // Resetting the scaled size to the full container drops any 50% or 75% scale until
        // setScaleMode is called again.
        this.scaledHeight = height;
        this.width = width;
        this.scaledWidth = width;
        cropRect.bottom = 0;
        displayRect.bottom = 0;
    }

    public void setScaleMode(int scaleMode) {
        // 100: 50%
        // 101: 75%
        // 其他: 100%
        this.scaleMode = scaleMode;
        float scaledPercent = 1.0f;
        if (scaleMode == 100) {
            scaledPercent = 0.5f;
        } else if (scaleMode == 101) {
            scaledPercent = 0.75f;
        } else {
            scaledPercent = 1.0f;
        }
        // Scales the size last set by setPlayerSize; for example 1920x1080 in mode 101 gives
        // 1440x810.
        this.scaledHeight = (int) (((float) height) * scaledPercent);
        this.scaledWidth = (int) (((float) width) * scaledPercent);
        cropRect.bottom = 0;
        displayRect.bottom = 0;
    }

    private void computeDisplaySize(Bitmap bitmap) {
        float playerRatio = ((float) scaledWidth) / scaledHeight;
        float bitmapRatio = ((float) bitmap.getWidth()) / bitmap.getHeight();
        // Modes 0, 100 and 101 fit the whole bitmap inside the scaled container; e.g. a 400x200
        // bitmap (ratio 2.0) in 1440x810 (ratio 1.78) is width-bound, giving 1440x720. Any mode
        // other than these and 3 keeps the last display size.
        if (scaleMode == 0 || scaleMode == 101 || scaleMode == 100) {
            if (playerRatio > bitmapRatio) {
                // 播放器比视频更扁，视频高度顶住，宽度放缩
                displayHeight = scaledHeight;
                displayWidth = (int) ((float) displayHeight * bitmapRatio);
            } else if (playerRatio < bitmapRatio) {
                displayWidth = scaledWidth;
                displayHeight = (int) ((float) displayWidth / bitmapRatio);
            } else {
                // 视频和播放器比例相同，直接使用宽高即可
                displayHeight = scaledHeight;
                displayWidth = scaledWidth;
            }
        } else if (scaleMode == 3) {
            // Mode 3 fills instead: the side that would leave a gap is matched, and the other side
            // overflows the container.
            if (playerRatio > bitmapRatio) {
                displayWidth = scaledWidth;
                displayHeight = (int) ((float) displayWidth / bitmapRatio);
            } else if (playerRatio < bitmapRatio) {
                displayHeight = scaledHeight;
                displayWidth = (int) ((float) displayHeight * bitmapRatio);
            } else {
                // 视频和播放器比例相同，直接使用宽高即可
                displayHeight = scaledHeight;
                displayWidth = scaledWidth;
            }
        }
    }

    private void layoutDisplayRect() {
        // 视频固定全屏
        if (scaleMode == 3) {
            displayRect.top = 0;
            displayRect.left = 0;
            displayRect.bottom = height;
            displayRect.right = width;
        } else {
            // 在容器中居中放置
            displayRect.top = (int) (height - displayHeight) / 2;
            displayRect.left = (int) (width - displayWidth) / 2;
            displayRect.bottom = displayRect.top + displayHeight;
            displayRect.right = displayRect.left + displayWidth;
        }
    }

    /**
     * 根据videoScaleInfo计算displaySize和cropRect
     * */
    private void computeCropRect(Bitmap bitmap, String videoScaleInfo) {
        computeDisplaySize(bitmap);
        // Scale info is a JSON object whose "video" and "screen" arrays hold left, top, right and
        // bottom; the crop is the screen's span relative to the video, scaled to bitmap pixels.
        // E.g. video [0,0,1000,500] and screen [100,0,900,500] on a 400x200 bitmap give left 40,
        // right 360, top 0 and bottom 200.
        if (scaleMode == 3 && !TextUtils.isEmpty(videoScaleInfo)) {
            try {
                JSONObject scaleInfo = new JSONObject(videoScaleInfo);
                JSONArray videoRatio = scaleInfo.optJSONArray("video");
                JSONArray screenRatio = scaleInfo.optJSONArray("screen");
                if (videoRatio != null && screenRatio != null && videoRatio.length() == 4 && screenRatio.length() == 4) {
                    int videoX = videoRatio.optInt(0);
                    int videoY  = videoRatio.optInt(1);
                    int videoRight = videoRatio.optInt(2);
                    int videoBottom = videoRatio.optInt(3);
                    int screenX = screenRatio.optInt(0);
                    int screenY = screenRatio.optInt(1);
                    int screenRight = screenRatio.optInt(2);
                    int screenBottom = screenRatio.optInt(3);
                    double videoWidth = videoRight - videoX;
                    double videoHeight = videoBottom - videoY;
                    cropRect.left = (int) ((float) (1.0 * (screenX - videoX) / videoWidth) * bitmap.getWidth());
                    cropRect.right = (int) ((float) (1.0 * (screenRight - videoX) / videoWidth) * bitmap.getWidth());
                    cropRect.top = (int) ((float) (1.0 * (screenY - videoY) / videoHeight) * bitmap.getHeight());
                    cropRect.bottom = (int) ((float) (1.0 * (screenBottom - videoY) / videoHeight) * bitmap.getHeight());
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without usable scale info, including malformed JSON or arrays whose length is not 4, the
        // crop is the whole bitmap.
        cropRect.left = 0;
        cropRect.top = 0;
        cropRect.bottom = bitmap.getHeight();
        cropRect.right = cropRect.left+bitmap.getWidth();
    }
}
