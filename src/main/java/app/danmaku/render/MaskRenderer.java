package app.danmaku.render;

import android.content.Context;

import com.velreren.danmaku.contract.contants.IDanmakuMask;
import com.velreren.danmaku.danmaku.model.DanmakuCanvas;

/**
 * MaskRenderer 是一个基类，定义了绘制蒙版所需的通用结构和方法。
 * 它本身不执行实际的绘图操作。
 */
public class MaskRenderer {
    // 负责处理视频缩放、对齐和裁剪逻辑的对象。
    protected VideoSizeCalculator sizeCalculator;
    // 要绘制的蒙版。
    protected IDanmakuMask mask;

    /**
     * MaskRenderer 的构造函数。
     *
     * @param mask  The danmaku mask to be rendered.
     * @param context The application context.
     */
    public MaskRenderer(IDanmakuMask mask, Context context) {
        // The context argument is not kept. initSizeCalculator() must run before setVideoSize,
        // setVideoMode or drawMask, or sizeCalculator is null.
        this.mask = mask;
    }

    /**
     * 绘制蒙版。在基类中为空，以供重写。
     *
     * @param canvas The canvas to draw the mask on.
     */
    public void drawMask(DanmakuCanvas<?> canvas) {
        // Base implementation does nothing
    }

    public void initSizeCalculator() {
        sizeCalculator = new VideoSizeCalculator();
        sizeCalculator.init();
    }

    /**
     * The order is height first, then width.
     */
    public void setVideoSize(int height, int width) {
        sizeCalculator.setPlayerSize(height, width);
    }

    public void setVideoMode(int videoMode) {
        sizeCalculator.setScaleMode(videoMode);
    }
}
