/*
 * Forwards a SurfaceView's create, change and destroy events to a PlayerListener, skipping them
 * while none is set.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.view.SurfaceHolder;

/** Hands a SurfaceView's surface events to the player's listener. */
class SurfaceCallback implements SurfaceHolder.Callback {
    private PlayerListener playerListener;
    /**
     * The last size from surfaceChanged; it is 0 by 0 until then, so the first onSurfaceCreated
     * reports zeros, and a recreated surface reports the previous size.
     */
    private int width;
    private int height;

    void setPlayerListener(PlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (playerListener != null) {
            playerListener.onSurfaceCreated(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.width = width;
        this.height = height;
        if (playerListener != null) {
            playerListener.onSurfaceChanged(holder.getSurface(), width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (playerListener != null) {
            playerListener.onSurfaceDestroyed(holder.getSurface());
        }
    }
}
