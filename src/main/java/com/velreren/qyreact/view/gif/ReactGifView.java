/*
 * An ImageView that plays a looping frame-by-frame animation built from drawable resource names.
 * Callers store names and a total duration, then applyAnimation looks up each name as a drawable
 * in the base context's package. It splits the duration evenly across the frames that load and
 * installs the result only if at least one frame loaded. startAnimation and stopAnimation act only
 * while the current drawable is an AnimationDrawable. Stopping installs a freshly built, unstarted
 * animation, which shows the first frame.
 */
package com.velreren.qyreact.view.gif;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放序列帧动画ImageView
 */
public class ReactGifView extends ImageView {

    //动画持续时间 ms
    private int frameDuration = 1000;

    //本地资源名列表
    private String[] frameNames;

    /**
     * Base context unwrapped from the one passed in; loadDrawable takes its resources and package
     * name from it.
     */
    private Context context;

    public ReactGifView(Context context) {
        super(context);
        // The cast requires the passed context to be a ContextWrapper; any other Context throws
        // ClassCastException.
        this.context = ((ContextWrapper) context).getBaseContext();
    }

    public ReactGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = ((ContextWrapper) context).getBaseContext();
    }

    /**
     * 设置序列图片资源名集合
     *
     * @param frameNames 序列图片资源名集合
     */
    public void setFrameNameArray(String[] frameNames) {
        // Stored as is; nothing changes on screen until the next applyAnimation.
        this.frameNames = frameNames;
    }

    /**
     * 动画时长
     *
     * @param duration 持续时间
     */
    public void setAnimationDuration(float duration) {
        // Non-positive values are ignored and the previous value is kept (1000 ms by default);
        // seconds become truncated milliseconds, so 0.75 gives 750.
        if (duration > 0) {
            this.frameDuration = (int) (duration * 1000);
        }
    }

    /**
     * 生效动画序列帧 构建AnimationDrawable
     */
    public void applyAnimation() {
        AnimationDrawable anim = buildAnimation();
        // If no frame loaded, the current drawable is left in place rather than replaced by an
        // empty animation.
        if (anim.getNumberOfFrames() > 0) {
            this.setImageDrawable(anim);
        }
    }

    private AnimationDrawable buildAnimation() {
        AnimationDrawable anim = new AnimationDrawable();
        anim.setOneShot(false);
        List<Drawable> drawableList = new ArrayList<>();
        //通过frameNames获取drawable对象
        if (frameNames != null && frameNames.length > 0) {
            for (String frameName : frameNames) {
                // Empty names are skipped, and names without a matching drawable are dropped, so
                // the frame count can be smaller than frameNames.length.
                if (!TextUtils.isEmpty(frameName)) {
                    Drawable frame = loadDrawable(frameName);
                    if (frame != null) {
                        drawableList.add(frame);
                    }
                }
            }
        }

        if (!drawableList.isEmpty()) {
            for (Drawable frame : drawableList) {
                // Integer division gives each frame an equal share, so 1000 ms over 3 frames gives
                // 333 ms each and 999 ms in total.
                anim.addFrame(frame, frameDuration / drawableList.size());
            }
        }

        return anim;
    }

    /**
     * 启动动画
     */
    public void startAnimation() {
        // Before applyAnimation has installed frames this does nothing.
        if (this.getDrawable() != null && (this.getDrawable() instanceof AnimationDrawable)) {
            ((AnimationDrawable) this.getDrawable()).start();
        }
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        if (this.getDrawable() != null && (this.getDrawable() instanceof AnimationDrawable)) {
            ((AnimationDrawable) this.getDrawable()).stop();
            // The view is cleared and re-applied so that the stopped drawable is replaced by a new
            // one built from the current names and duration.
            setImageDrawable(null);
            applyAnimation();
        }
    }


    private Drawable loadDrawable(String name) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no drawable has this name, which makes loadDrawable return
        // null.
        int resId = resources.getIdentifier(name, "drawable", packageName);

        return resId > 0 ? getResources().getDrawable(resId) : null;
    }

}
