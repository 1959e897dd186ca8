/*
 * Keeps the bullets known to the renderer in a concurrent map. Each bullet is keyed by the decimal
 * string of its content ID, so callbacks that carry string IDs can find it again, and adding a
 * bullet also registers its child bullet. Shown and removed events look up the bullet and pass its
 * danmaku object to the listener only when that object is a BaseDanmaku. Clicks are handed over
 * through a private lock: setClickResult stores the clicked bullet and notifies, while
 * takePendingBullet waits up to one second and then takes and clears it. Glyph bitmaps come from a
 * CharBitmapFactory built in the constructor.
 */
package com.velreren.danmaku.bullet;

import android.content.Context;
import android.text.TextUtils;

import app.danmaku.DanmakuController2;

import com.velreren.danmaku.danmaku.model.BaseDanmaku;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 弹幕缓存池
 */
public class BulletCache {

    /**
     * 子弹集合
     */
    private Map<String, RawBullet> bulletMap = new ConcurrentHashMap<>();

    /**
     * Clicked bullet passed from setClickResult to takePendingBullet; it is reset to null by each
     * take and by clear.
     */
    private RawBullet pendingBullet;
    private CharBitmapFactory charCache;
    private DanmakuController2.DanmakuListener listener;
    private final Object lock = new Object();

    public BulletCache(Context context, String s) {
        charCache = new CharBitmapFactory(context, s);
    }

    public void addBullet(RawBullet bullet) {
        if (bullet != null) {
            // The long ID becomes its decimal string, so ID 42 is stored as "42", which is the key
            // form getBullet and removeBullet expect.
            bulletMap.put(String.valueOf(bullet.getContentId()), bullet);
            RawBullet child = bullet.getChildBullet();
            if (child != null) {
                bulletMap.put(String.valueOf(child.getContentId()), child);
            }
        }
    }

    public void setStrokeEnabled(boolean enable) {
        if(charCache != null) {
            charCache.setStrokeEnabled(enable);
        }
    }

    /**
     * Locks the instance monitor rather than lock, so clearing does not wake a thread waiting in
     * takePendingBullet.
     */
    public synchronized void clear() {
        bulletMap.clear();
        pendingBullet = null;
    }

    public RawBullet getBullet(String id) {
        return bulletMap.get(id);
    }

    public CharDescription getCharDescription(int b) {
        return charCache.getCharDescription((char) b);
    }

    /**
     * 获取被点击的 bullet
     *
     * @return RawBullet
     */
    public RawBullet takePendingBullet() {
        synchronized (lock) {
            try {
                // Returns after a notify or after 1000 ms, whichever comes first; on timeout it
                // returns whatever pendingBullet holds at that moment, which may be null.
                lock.wait(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        RawBullet bullet = pendingBullet;
        pendingBullet = null;
        return bullet;
    }

    public synchronized void notifyBulletShown(String bulletId) {
        if (bulletMap.containsKey(bulletId) && listener != null &&
                bulletMap.get(bulletId) != null &&
                bulletMap.get(bulletId).getDanmaku() instanceof BaseDanmaku) {
            // Unknown IDs, a missing listener or a danmaku of another type are ignored without any
            // callback.
            listener.onAdded((BaseDanmaku) bulletMap.get(bulletId).getDanmaku());
        }
    }

    public synchronized void removeBullet(String bulletId) {
        if (TextUtils.isEmpty(bulletId)) {
            return;
        }

        if (bulletMap.containsKey(bulletId) && listener != null &&
                bulletMap.get(bulletId) != null &&
                bulletMap.get(bulletId).getDanmaku() instanceof BaseDanmaku) {
            listener.onRemoved((BaseDanmaku) bulletMap.get(bulletId).getDanmaku());
        }
        // The entry is removed even when no listener is set or the danmaku is not a BaseDanmaku.
        bulletMap.remove(bulletId);
    }

    public void setClickResult(String id, int position, String str) {
        synchronized (lock) {
            // A negative position clears the pending bullet, so the waiting taker receives null.
            if (position < 0) {
                pendingBullet = null;
            } else {
                pendingBullet = bulletMap.get(id);
            }

            if (pendingBullet != null) {
                pendingBullet.setPosition(position);
                pendingBullet.setClickResult(str);
            }
            lock.notify();
        }
    }

    public void setListener(DanmakuController2.DanmakuListener danmakuListener) {
        listener = danmakuListener;
    }
}
