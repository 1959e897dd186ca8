package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.velreren.game.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import standin.BackendStandIn;

/** Job 33 (next live time): the preselected time, tomorrow at 00:00, is announced to the server. */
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
    public void announcesTomorrowMidnight() throws Exception {
        // ButterKnife's click debouncer is static and re-armed by a post to the main looper: an
        // earlier test that ended before that post ran leaves it shut, so start from an open one.
        java.lang.reflect.Field debouncer = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncer.setAccessible(true);
        debouncer.setBoolean(null, true);
        NextLiveTimeActivity activity = Robolectric.buildActivity(NextLiveTimeActivity.class).setup().get();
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
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), set.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, set.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, set.get(Calendar.MINUTE));
    }
}
