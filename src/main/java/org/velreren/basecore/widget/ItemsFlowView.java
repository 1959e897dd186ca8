/*
 * Plays a particle-style animation on a transparent SurfaceView that sits above the window. A set
 * number of randomly scaled copies of one bitmap move in one direction, fade out across a band of
 * the view, and are dropped once past the edge. Rendering runs on its own HandlerThread:
 * surfaceCreated starts it, and surfaceChanged records the size and posts a size message whose
 * handler calls restart. After that, each drawFrame schedules the next one until no items remain.
 * After the set number of passes the loop stops, the thread quits, the cache entry for key is
 * cleared and the view removes itself from its parent.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.display.DensityUtils;
import log.Logger;
import report.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * SurfaceView 处理动画特效
 */
public class ItemsFlowView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Horizontal inset of 10dp, kept clear on both sides when vertical items pick their start x
     * and when their sideways drift is bounded.
     */
    private int padding;
    private Paint paint;
    private int rowHeight;      // 每行高度
    /**
     * Items still moving; changed by drawFrame and resetItems, which the handler calls on its own
     * thread.
     */
    private List<Item> items;
    /**
     * Scratch list reused each frame to collect items that went off screen, so they are removed
     * after the loop; removing them inside the for-each would throw
     * ConcurrentModificationException.
     */
    private List<Item> finishedItems;
    private int canvasWidth;    // 画板宽度
    private int canvasHeight;   // 画板高度
    /**
     * Taken from the unscaled bitmap, so the bounds checks use the full size even though each Item
     * draws a copy scaled to 0.7, 0.8 or 0.9.
     */
    private int bitmapWidth;    // 使用一个Bitmap, 所有元素宽度一样
    private int bitmapHeight;   // 使用相同的Bitmap, 所有元素高度一样
    private String key;         // Bitmap 缓存Key
    private Bitmap bitmapItem;  // 所有元素使用相同的bitmap对象

    private int speed;          // 下落速度
    /**
     * Also divides the canvas height into rows in surfaceChanged, so it must stay above zero or
     * that division throws.
     */
    private int itemCount;      // 屏幕元素数量
    private HandlerThread handlerThread;
    private FrameHandler handler;
    private SurfaceHolder surfaceHolder;
    private int showTimes;  // 仅显示几次下落效果，就自动释放并且remove自身
    private DIRECTION direction; // 元素下落方向

    /**
     * Per-frame steps in pixels: at about 60 frames per second, items cover roughly 300, 200 or
     * 150 dp each second. Integer division truncates; for example, 600 px / 60 = 10 px per frame
     * at density 2.
     */
    private final static int fastSpeed = DensityUtils.dpToPx(300.0f)/60;
    private final static int normalSpeed = DensityUtils.dpToPx(200.0f)/60;
    private final static int slowSpeed = DensityUtils.dpToPx(150.0f)/60;

    public enum DIRECTION {
        UP, DOWN, LEFT, RIGHT
    }

    public ItemsFlowView(Context context) {
        this(context, null);
    }

    public ItemsFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemsFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are normal speed, ten items, one pass and downward motion; setupSurface
        // registers the callbacks that later start rendering.
        padding = DensityUtils.dpToPx(10.0f);
        items = new ArrayList<>();
        finishedItems = new ArrayList<>();
        speed = normalSpeed;
        itemCount = 10;
        showTimes = 1;
        direction = DIRECTION.DOWN;

        setupSurface();
    }

    /**
     * Needs a non-null bitmap, whose size is cached for the bounds checks in Item. Set it before
     * the surface is sized, because restart builds every Item from it.
     */
    public void setBitmapItem(Bitmap bitmapItem) {
        this.bitmapItem = bitmapItem;
        bitmapWidth = bitmapItem.getWidth();
        bitmapHeight = bitmapItem.getHeight();
    }

    public void setDirection(DIRECTION direction) {
        this.direction = direction;
    }

    /**
     * Cache key handed to BitmapUtils.clearCache when the last pass ends.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Counts full passes, where each pass ends once every item has left the screen. Values of 1 or
     * less give a single pass, because the count is checked after it is decremented.
     */
    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    /**
     * Raw per-frame step in pixels, read by Item.reset, so it takes effect on the next restart or
     * pass.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * One animation step on the handler thread. An empty list means a pass has finished: showTimes
     * drops, and either the view is torn down or a new batch is created. Otherwise each item is
     * drawn at its position with its fade alpha and then moved. Items already off screen are drawn
     * once more and queued for removal.
     */
    private void drawFrame() {
        Logger.debug("ItemsFlowView", "draw: ", items.size());
        try {
            // Timestamp taken before drawing, so the wait for the next frame subtracts the time
            // spent here.
            long currentTime = System.currentTimeMillis();
            if (items.size() <= 0) {
                showTimes--;
                if (showTimes <= 0) {
                    cancelFrame();
                    release();
                    BitmapUtils.clearCache(key);
                    return;
                } else {
                    resetItems();
                }
            }
            if (bitmapItem != null) {
                // lockCanvas returns null when the surface is not available; then nothing is drawn
                // and no next frame is scheduled.
                Canvas canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    // Resets every pixel to fully transparent. Drawing TRANSPARENT in the default
                    // blend mode would change nothing and leave the previous frame visible.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    finishedItems.clear();
                    for (Item item : items) {
                        paint.setAlpha(item.getAlpha());
                        canvas.drawBitmap(item.getBitmap(), item.x, item.y, paint);
                        if (item.isOffScreen()) {
                            finishedItems.add(item);
                        } else {
                            item.advance();
                        }
                    }
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    for (Item item : finishedItems) {
                        items.remove(item);
                    }
                    // 控制60fps
                    long duration = System.currentTimeMillis() - currentTime;
                    // A frame that took 5 ms waits 11 ms; one that took 20 ms is queued at once.
                    if (duration < 16) {
                        scheduleFrame((int) (16 - duration));
                    } else {
                        scheduleFrame(0);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is reported, and since scheduleFrame is not reached, no further frame
            // follows.
            ErrorReporter.report(e);
        }
    }

    /**
     * A zero delay posts at once, and anything else posts with that delay. After release clears
     * handler, calls do nothing.
     */
    private void scheduleFrame(final int duration) {
        if (handler != null) {
            if (duration == 0) {
                handler.sendEmptyMessage(FrameHandler.MSG_DRAW);
            } else {
                handler.sendEmptyMessageDelayed(FrameHandler.MSG_DRAW, duration);
            }
        }
    }

    /**
     * Replaces all items with itemCount new ones sharing one Random. Each Item reads the current
     * canvas size and speed when it is built.
     */
    private void resetItems() {
        items.clear();
        Random random = new Random();
        for (int i = 0; i < itemCount; i++) {
            items.add(new Item(i, direction, random, bitmapItem));
        }
    }

    /**
     * The translucent format plus setZOrderOnTop puts the surface above the window, so its cleared
     * areas show the content beneath.
     */
    private void setupSurface() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        paint = new Paint();
    }

    /**
     * Drops pending draw messages so that restart does not leave two frame chains running.
     */
    private void cancelFrame() {
        if (handler != null) {
            handler.removeMessages(FrameHandler.MSG_DRAW);
        }
    }

    /**
     * Drops pending messages and quits the looper, so later scheduleFrame calls do nothing.
     * Removal from the parent is posted to the view's UI thread, because this also runs on the
     * handler thread from drawFrame.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handler = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup)getParent()).removeView(ItemsFlowView.this);
                }
            }
        });
    }

    /**
     * Runs on the handler thread after a size change: pending frames are cancelled, a fresh batch
     * is placed for the new size, and drawing resumes at once.
     */
    public void restart() {
        cancelFrame();
        resetItems();
        scheduleFrame(0);
    }

    /**
     * With height 1000 and ten items, rowHeight is 100, so each item starts in its own 100 px
     * band. The size is stored before the message is posted, so restart sees the new values.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug("ItemsFlowView", "surfaceChanged:", holder, width, height);
        canvasWidth = width;
        canvasHeight = height;
        rowHeight = height / itemCount;
        if (handler != null) {
            handler.sendEmptyMessage(FrameHandler.MSG_SIZE_CHANGED);
        }
    }

    /**
     * Each surface gets a new thread and handler. surfaceChanged posts only once handler exists,
     * so animation starts from there.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("ItemsFlowView", "surfaceCreated:", holder);
        handlerThread = new HandlerThread("ItemsFlowView");
        handlerThread.start();
        handler = new FrameHandler(handlerThread.getLooper(), this);
    }

    /**
     * The surface is gone, so drawing cannot continue and the view tears itself down.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug("ItemsFlowView", "surfaceDestroyed:", holder);
        release();
    }

    /**
     * Any name other than fast or slow, including null, selects normal speed.
     */
    public void setSpeed(String speedName) {
        if ("fast".equals(speedName)) {
            speed = fastSpeed;
        } else if ("slow".equals(speedName)) {
            speed = slowSpeed;
        } else {    // 默认速度
            speed = normalSpeed;
        }
    }

    /**
     * Runs on the render thread's looper and forwards the two message kinds to the view. It holds
     * the view weakly, so queued messages do not keep it alive, and messages that arrive after it
     * is collected are ignored.
     */
    private static class FrameHandler extends Handler {
        private static final int MSG_SIZE_CHANGED = 1;
        private static final int MSG_DRAW = 2;
        private WeakReference<ItemsFlowView> viewRef;

        private FrameHandler(Looper looper, ItemsFlowView view) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            Logger.debug("ItemsFlowView", "handleMessage:", message);
            ItemsFlowView view = viewRef.get();
            if (view != null) {
                switch (message.what) {
                    case MSG_SIZE_CHANGED:
                        view.restart();
                        break;
                    case MSG_DRAW:
                        view.drawFrame();
                        break;

                }
            }
        }
    }

    /**
     * One moving copy of the bitmap. As an inner class it reads the view's canvas size, padding,
     * speed and bitmap size directly, so an Item built before surfaceChanged would be placed using
     * zero sizes.
     */
    private class Item {
        private int index;
        private Bitmap bitmap;  // 缩放后的bitmap
        private float x, y;
        private float speed;
        private float swing;
        private DIRECTION direction;
        private Random random;
        // 渐隐范围
        private float fadeStartX;
        private float fadeEndX;
        private float fadeStartY;
        private float fadeEndY;

        /**
         * Linear fade along the direction of motion: alpha is 255 before the band and 0 past it.
         * Moving down on a 1000 px canvas the band runs from 300 to 900, so at y = 600 alpha = 255
         * * (900 - 600) / (900 - 300) = 127.
         */
        private int getAlpha() {
            float alpha = 255;
            switch (direction) {
                case UP:
                    if (y > fadeStartY) {
                        // nothing
                    } else if (y < fadeEndY) {
                        alpha = 0;
                    } else {
                        alpha = 255 * ((fadeEndY - y) / (fadeEndY - fadeStartY));
                    }
                    break;
                case LEFT:
                    if (x > fadeStartX) {
                        // nothing
                    } else if (x < fadeEndX) {
                        alpha = 0;
                    } else {
                        alpha = 255 * ((fadeEndX - x)/(fadeEndX - fadeStartX));
                    }
                    break;
                case RIGHT:
                    if (x < fadeStartX) {
                        // nothing
                    } else if (x > fadeEndX) {
                        alpha = 0;
                    } else {
                        alpha = 255 * ((fadeEndX - x)/(fadeEndX - fadeStartX));
                    }
                    break;
                default:
                    if (y < fadeStartY) {
                        // nothing
                    } else if (y > fadeEndY) {
                        alpha = 0;
                    } else {
                        alpha = 255 * ((fadeEndY - y) / (fadeEndY - fadeStartY));
                    }
                    break;
            }
            return (int) alpha;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Leaving to the left or top needs the whole bitmap past the edge, hence the bitmap size
         * is subtracted. Leaving to the right or bottom only needs the top-left corner past the
         * edge.
         */
        private boolean isOffScreen() {
            switch (direction) {
                case LEFT: return x < 0 - bitmapWidth;
                case RIGHT: return x > canvasWidth;
                case UP: return y < 0 - bitmapHeight;
                default: return y > canvasHeight;
            }
        }

        /**
         * speed carries the sign of the motion, so adding a negative value moves left or up.
         * Vertical items also drift sideways by swing. Once x leaves the band from padding to
         * canvasWidth minus index minus bitmap width, swing becomes 0 and the item moves straight
         * on.
         */
        private void advance() {
            switch (direction) {
                case LEFT:
                    x = x + speed;
                    break;
                case RIGHT:
                    x = x + speed;
                    break;
                case UP:
                    y = y + speed;
                    x = x + swing;
                    if (x < padding || x > canvasWidth - index - bitmapWidth) {
                        swing = 0;
                        return;
                    }
                    break;
                default:
                    y = y + speed;
                    x = x + swing;
                    if (x < padding || x > canvasWidth - index - bitmapWidth) {
                        swing = 0;
                        return;
                    }
                    break;
            }

        }

        /**
         * max <= 1 时直接返回1, 避免nextInt参数非正时抛出IllegalArgumentException
         */
        private int randomInt(int max) {
            if (max <= 1) {
                return 1;
            }
            if (random == null) {
                random = new Random();
            }
            return random.nextInt(max);
        }

        /**
         * Places the item beyond the entry edge with a random offset of up to one canvas length,
         * so items enter at staggered times. Moving down, item i starts at rowHeight * i +
         * random(rowHeight) - canvasHeight; item 3 with rowHeight 100 on a 1000 px canvas starts
         * between -700 and -601. Horizontal items move at half the set speed.
         */
        private void reset() {
            switch (direction) {
                case LEFT:
                    x = canvasWidth + randomInt(canvasWidth);
                    y = randomInt(canvasHeight - bitmapHeight);
                    speed = -0.5f * ItemsFlowView.this.speed;
                    fadeStartX = canvasWidth * 0.7f;
                    fadeEndX = canvasWidth * 0.100000024f;
                    break;
                case RIGHT:
                    x = -1 * randomInt(canvasWidth);
                    y = randomInt(canvasHeight - bitmapHeight);
                    speed = 0.5f * ItemsFlowView.this.speed;
                    fadeStartX = canvasWidth * 0.3f;
                    fadeEndX = canvasWidth * 0.9f;
                    break;
                case UP:
                    x = randomInt(canvasWidth - bitmapWidth - padding * 2) + padding;
                    y = rowHeight * index + randomInt(rowHeight) + canvasHeight;
                    speed = -1 * ItemsFlowView.this.speed;
                    // The parity of x picks the drift direction. The drift is 0 up to slowSpeed /
                    // 2 - 1 px per frame, or exactly 1 when slowSpeed / 2 is 1 or less.
                    if (x % 2 == 0) {
                        swing = randomInt(slowSpeed / 2);
                    } else {
                        swing = -1 * randomInt(slowSpeed / 2);
                    }
                    fadeStartY = canvasHeight * 0.7f;
                    fadeEndY = canvasHeight * 0.100000024f;
                    break;
                default:
                    x = randomInt(canvasWidth - bitmapWidth - padding * 2) + padding;
                    y = rowHeight * index + randomInt(rowHeight) - canvasHeight;
                    speed = ItemsFlowView.this.speed;
                    if (x % 2 == 0) {
                        swing = randomInt(slowSpeed / 2);
                    } else {
                        swing = -1 * randomInt(slowSpeed / 2);
                    }
                    fadeStartY = canvasHeight * 0.3f;
                    fadeEndY = canvasHeight * 0.9f;
                    break;
            }
        }

        /**
         * The scale factor is 0.7, 0.8 or 0.9, since nextInt(3) yields 0 to 2. reset runs last,
         * after direction and random are set.
         */
        private Item(int index, DIRECTION direction, Random random, Bitmap bitmap) {
            this.index = index;
            this.direction = direction;
            this.random = random;
            // 随机缩放
            this.bitmap = BitmapUtils.scale(bitmap, 0.7f + random.nextInt(3) / 10.0f);
            reset();
        }
    }
}
