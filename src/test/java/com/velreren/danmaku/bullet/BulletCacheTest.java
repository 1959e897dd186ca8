package com.velreren.danmaku.bullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 10 and 13 (danmaku): a tap on a bullet is found on the render thread and handed to the
 * waiting engine once: the tapped bullet (a reply bullet included) with its position and result,
 * nothing for a miss (negative position), and nothing a second time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BulletCacheTest {

    @Test
    public void aTappedBulletIsHandedToTheWaiterOnce() throws Exception {
        BulletCache cache = new BulletCache(RuntimeEnvironment.getApplication(), null);
        RawBullet parent = new RawBullet(1, 0);
        RawBullet reply = new RawBullet(2, 0);
        parent.setChildBullet(reply);
        cache.addBullet(parent);
        assertSame(reply, cache.getBullet("2"));

        ExecutorService engine = Executors.newSingleThreadExecutor();
        try {
            Future<RawBullet> tapped = engine.submit(cache::takePendingBullet);
            Thread.sleep(200);
            cache.setClickResult("2", 3, "like");
            RawBullet handed = tapped.get(900, TimeUnit.MILLISECONDS);
            assertSame(reply, handed);
            assertEquals(3, handed.getPosition());
            assertEquals("like", handed.getClickResult());
            assertNull("handed out once", cache.takePendingBullet());

            cache.setClickResult("1", 0, "");
            cache.setClickResult("1", -1, "");
            assertNull("a miss clears the tap", cache.takePendingBullet());
        } finally {
            engine.shutdownNow();
        }

        cache.removeBullet("2");
        assertNull(cache.getBullet("2"));
    }
}
