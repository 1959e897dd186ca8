/*
 * Drives MessageBuffer with a TestScheduler in place of the computation scheduler and a trampoline
 * in place of the main thread, so each advanceTimeBy delivers its batches at once on the test
 * thread. Batch sizes and the messages shown are collected from getBatchStream. tearDown resets
 * both plugin hooks so that later tests get the normal schedulers.
 */
package chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.velreren.zt.live.room.chat.MsgInfo;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job 10 (room chat): the special messages that ChatRoomManager gets wait in a buffer of 200 that
 * drops the oldest when full, and are shown every 200 ms, one per ten waiting, at least one and at
 * most five at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageBufferTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private static List<MsgInfo> messages(int count) {
        List<MsgInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new MsgInfo());
        }
        return list;
    }

    @Test
    public void batchesFollowTheQueueLengthAndAFullBufferDropsTheOldest() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Created after both hooks are set, so any scheduler it takes while being built is one of
        // the test ones.
        MessageBuffer buffer = new MessageBuffer();
        List<Integer> batches = new ArrayList<>();
        List<MsgInfo> shown = new ArrayList<>();
        buffer.getBatchStream().subscribe(batch -> {
            batches.add(batch.size());
            shown.addAll(batch);
        });

        List<MsgInfo> first = messages(190);
        // 190 plus 20 is 210 for a buffer of 200, so the ten oldest of the first list are dropped
        // and the first one shown is first.get(10).
        buffer.enqueue(first);
        buffer.enqueue(messages(20));
        // One 200 ms tick with 200 waiting: one per ten would be 20, which is capped at five.
        clock.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        assertEquals("[5]", batches.toString());
        for (int i = 0; i < 5; i++) {
            assertSame("the ten oldest were dropped", first.get(10 + i), shown.get(i));
        }

        buffer.clear();
        // 37 waiting gives 3 at the next tick.
        buffer.enqueue(messages(37));
        batches.clear();
        clock.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        buffer.clear();
        // With 4 waiting the one-per-ten rule gives 0, raised to the minimum of 1; 400 ms is two
        // ticks, each showing one message.
        buffer.enqueue(messages(4));
        clock.advanceTimeBy(400, TimeUnit.MILLISECONDS);
        buffer.clear();
        // An empty buffer still emits at the tick, as a batch of size 0.
        clock.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        assertEquals("[3, 1, 1, 0]", batches.toString());
    }
}
