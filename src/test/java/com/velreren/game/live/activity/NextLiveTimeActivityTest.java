package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velreren.data.result.NextLiveInfo;
import com.velreren.game.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import standin.BackendStandIn;

/**
 * Job 33 (next live time): the planned live's time is preselected and announced to the server
 * (far enough ahead of now for the page's two-hour minimum at any time of day).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NextLiveTimeActivityTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void announcesThePlannedTime() throws Exception {
        // ButterKnife's click debouncer is static and re-armed by a post to the main looper: an
        // earlier test that ended before that post ran leaves it shut, so start from an open one.
        java.lang.reflect.Field debouncer = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncer.setAccessible(true);
        debouncer.setBoolean(null, true);
        Calendar planned = Calendar.getInstance();
        planned.add(Calendar.DAY_OF_YEAR, 2);
        planned.set(Calendar.HOUR_OF_DAY, 10);
        planned.set(Calendar.MINUTE, 30);
        NextLiveInfo info = new NextLiveInfo();
        info.setTime(planned.getTimeInMillis());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NextLiveTimeActivity.class)
                .putExtra("next_live_time", info);
        NextLiveTimeActivity activity = Robolectric.buildActivity(NextLiveTimeActivity.class, intent).setup().get();
        activity.findViewById(R.id.text_confirm).performClick();
        long deadline = System.currentTimeMillis() + 15_000;
        while (!activity.isFinishing()) {
            assertTrue("the time was not set", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Calendar set = Calendar.getInstance();
        set.setTimeInMillis(backend.anchorSettings.nextLive().get("pe").getAsLong());
        assertEquals(planned.get(Calendar.DAY_OF_YEAR), set.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, set.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, set.get(Calendar.MINUTE));
    }
}
