package app.danmaku.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velreren.danmaku.bullet.BulletEngine;
import com.velreren.danmaku.contract.contants.IDanmakuMask;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.DanmakuCanvas;

/**
 * GlMaskRenderer 是 MaskRenderer 的 OpenGL 实现。
 * 它使用 BulletEngine 在引擎层处理蒙版，而不是在 Android 画布上进行绘制。
 */
public class GlMaskRenderer extends MaskRenderer {

    // 用于访问上下文回调的 DanmakuContext 实例
    private DanmakuContext danmakuContext;
    // 负责渲染实际蒙版的 BulletEngine
    private BulletEngine bulletEngine;

    /**
     * 构造 GlMaskRenderer。
     *
     * @param mask The danmaku mask model.
     * @param context The application context.
     * @param bulletEngine The engine responsible for the actual rendering.
     */
    public GlMaskRenderer(IDanmakuMask mask, Context context, BulletEngine bulletEngine) {
        super(mask, context);
        this.bulletEngine = bulletEngine;
    }

    /**
     * 绘制蒙版。对于 GL 实现，这意味着获取位图
     * 并将其传递给 BulletEngine。
     *
     * @param canvas 绘制蒙版的目标画布（此实现中未使用）。
     */
    @Override
    public void drawMask(DanmakuCanvas<?> canvas) {
        // 获取最新的蒙版位图。
        Bitmap maskBitmap = mask.getLatestMask();
        // Check if bitmap holder is NULL
        if (maskBitmap == null) {
            if (bulletEngine != null) {
                bulletEngine.enableMask2(false);
            }
            return;
        }
        // 1. 检查是否有有效的位图来绘制
        if (maskBitmap.getHeight() == 0 || maskBitmap.getWidth() == 0 || !sizeCalculator.hasSize()) {
            if (bulletEngine != null) {
                bulletEngine.enableMask2(false);
            }
            return;
        }

        // 2. 更新逻辑蒙版和显示矩形（裁剪和缩放）
        if (sizeCalculator.isSizeInvalid()) {
            if (danmakuContext != null) {
                // 调用上下文回调，返回值未使用。
                danmakuContext.getContextCallback();
            }
            sizeCalculator.updateLayout(maskBitmap, null);
        }

        // 3. 使用 BulletEngine 渲染蒙版
        if (bulletEngine != null) {
            // 启用蒙版
            bulletEngine.enableMask2(true);

            // 将位图、裁剪矩形和显示矩形传递给引擎
            bulletEngine.setMaskBitmap(
                maskBitmap,
                sizeCalculator.getCropRect(),
                sizeCalculator.getDisplayRect()
            );
        }
    }

    /**
     * 清除视频区域外的两侧边栏。
     */
    public void clearSideBars(int mCanvasWidth, int mCanvasHeight, int videoWidth, int videoHeight) {
        // We clear the horizontal sidebars.
        if (videoWidth > 0 && videoWidth < mCanvasWidth) {
            // Enable the scissor test to restrict drawing to a small area.
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

            // Calculate the width of each sidebar.
            int barWidth = (mCanvasWidth - videoWidth) / 2;

            // --- Clear the Left Sidebar ---
            // Define the scissor box for the left sidebar.
            GLES20.glScissor(0, 0, barWidth, mCanvasHeight);
            // Set the color to clear to (pure black).
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // Clear the color buffer of that small area.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // --- Clear the Right Sidebar ---
            // Define the scissor box for the right sidebar.
            GLES20.glScissor(mCanvasWidth - barWidth, 0, barWidth, mCanvasHeight);
            // Clear the color buffer again.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // IMPORTANT: Disable the scissor test now that we're done.
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    // 一个用于保存 DanmakuContext 以供回调的公共方法
    public void setDanmakuContext(DanmakuContext context) {
        this.danmakuContext = context;
    }
}
