/*
 * Maps taps on the GL danmaku view to bullets found by a BulletEngine and delivers the click on
 * release. ACTION_DOWN hit-tests the point and records the danmaku and its click result. ACTION_UP
 * then uses those recorded values, so it depends on the preceding down. Returning true on down
 * claims the gesture so the up event arrives. The click goes either to a clickable span chosen by
 * the JSON index or to the view's click listener.
 */
package com.velreren.danmaku.ui.widget;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.velreren.danmaku.bullet.BulletEngine;
import com.velreren.danmaku.bullet.RawBullet;
import com.velreren.danmaku.controller.IDanmakuView;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;

import app.danmaku2.DanmakuClickableSpan;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuGLTouchHelper implements IDanmakuTouchHelper {

    private BulletEngine mBulletEngine;
    private String mClickResult;
    private BaseDanmaku mClickedDanmaku;
    private IDanmakuView danmakuView;

    private DanmakuGLTouchHelper(IDanmakuView danmakuView, BulletEngine bulletEngine) {
        this.danmakuView = danmakuView;
        mBulletEngine = bulletEngine;
    }

    public static synchronized DanmakuGLTouchHelper instance(IDanmakuView danmakuView, BulletEngine bulletEngine) {
        // Every call builds a new helper; there is no shared instance.
        return new DanmakuGLTouchHelper(danmakuView, bulletEngine);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The y coordinate is shifted up by the view's click status height before
                // hit-testing. A paused view is also switched to continuous rendering.
                int height = 0;
                if (danmakuView instanceof BulletGLSurfaceView) {
                    height = ((BulletGLSurfaceView) danmakuView).getClickStatusHeight();
                    if(danmakuView.isPaused()){
                        ((BulletGLSurfaceView) danmakuView).setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                    }
                }
                RawBullet clickedItem = mBulletEngine.getBulletAt(event.getX(), event.getY() - height);
                if (clickedItem == null) {
                    // A miss clears the recorded danmaku, so a later ACTION_UP returns false.
                    mClickedDanmaku = null;
                    return false;
                }
                mClickedDanmaku = (BaseDanmaku) clickedItem.getDanmaku();
                mClickResult = clickedItem.getClickResult();
                // The top is derived from the row position; for example, position 3 with height 40
                // gives 160.
                mClickedDanmaku.setTop(clickedItem.getPosition() * mClickedDanmaku.getHeight());
                return true;
            case MotionEvent.ACTION_UP:
                if (mClickedDanmaku == null)
                    return false;
                // If the stored click result does not parse as JSON, the up event is not consumed.
                JSONObject clsJson = null;
                try {
                    clsJson = new JSONObject(mClickResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (clsJson == null)
                    return false;
                // A missing "index" key passes -1 to getClickableSpan.
                int index = clsJson.optInt("index", -1);
                DanmakuClickableSpan clickableSpan = mClickedDanmaku.getClickableSpan(index);
                if (clickableSpan != null) {
                    // In limited portrait mode a non-clickable span falls back to the click
                    // listener. In all other cases the span receives the click whether or not it
                    // is clickable.
                    if (danmakuView instanceof BulletGLSurfaceView && ((BulletGLSurfaceView) danmakuView).isLimitPortraitMode()) {
                        if (clickableSpan.isClickable()) {
                            clickableSpan.setDanmaku(mClickedDanmaku);
                            clickableSpan.dispatchClick((View) danmakuView, event, mClickResult);
                        } else if (danmakuView.getOnDanmakuClickListener() != null) {
                            mClickedDanmaku.setClickResult(mClickResult);
                            danmakuView.getOnDanmakuClickListener().onDanmakuClick(mClickedDanmaku);
                        }
                    } else {
                        clickableSpan.setDanmaku(mClickedDanmaku);
                        clickableSpan.dispatchClick((View) danmakuView, event, mClickResult);
                    }
                } else {
                    if (danmakuView.getOnDanmakuClickListener() != null) {
                        mClickedDanmaku.setClickResult(mClickResult);
                        danmakuView.getOnDanmakuClickListener().onDanmakuClick(mClickedDanmaku);
                    }
                }
                // Reports the up event as handled even if no span or listener received it.
                return true;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return false;
    }
}
