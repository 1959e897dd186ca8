/*
 * Wraps a TextureView's SurfaceTexture in a Surface and reports that Surface's create, resize and
 * destroy to a PlayerListener. The Surface is owned here: made when the texture becomes available
 * and released on destroy. The enabled flag gates only the reports, not the Surface's making or
 * release.
 */
package com.iqiyi.video.qyplayersdk.core.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * Hands a TextureView's surface events to the player's listener, as SurfaceCallback does for a
 * SurfaceView. While disabled, the events are not handed on.
 */
class SurfaceListener implements TextureView.SurfaceTextureListener {
    private final TextureView view;
    private PlayerListener playerListener;
    private Surface surface;
    private boolean enabled = true;

    SurfaceListener(TextureView view) {
        this.view = view;
    }

    void setPlayerCallback(PlayerListener listener) {
        playerListener = listener;
    }

    void setSurfaceEnabled(boolean enable) {
        enabled = enable;
    }

    void setSurfaceVisible(boolean visible) {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        // The Surface is made even while reporting is off, so it is still released on destroy.
        if (enabled && playerListener != null) {
            playerListener.onSurfaceCreated(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (enabled && playerListener != null && surface != null) {
            playerListener.onSurfaceChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (enabled && playerListener != null && surface != null) {
            playerListener.onSurfaceDestroyed(surface);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the texture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
