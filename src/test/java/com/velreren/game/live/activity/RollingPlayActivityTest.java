/*
 * Robolectric tests of RollingPlayActivity's switches against a backend whose anchorSettings
 * record what the page saved, and which can be told to refuse. Each test clicks a control, then
 * uses waitFor to poll until the backend's recorded values or the page's state change. Before each
 * test the static ButterKnife click debouncer is forced open and the backend is started. After
 * each test the backend is stopped.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velreren.game.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * Job 33 (rolling replay): switching rolling play on and picking the hot replays is saved on the
 * server; a refusal puts the switch back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RollingPlayActivityTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
        // ButterKnife's click debouncer is static and re-armed by a post to the main looper: an
        // earlier test that ended before that post ran leaves it shut, so start from an open one.
        java.lang.reflect.Field debouncer = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, so setBoolean takes null as its target, and setAccessible lets
        // reflection write it whatever its access modifier.
        debouncer.setAccessible(true);
        debouncer.setBoolean(null, true);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls condition, idling the main looper and sleeping 20 ms between tries. After 15 s of real
     * time it fails with a message naming what.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void switchOnAndPickHot() throws Exception {
        RollingPlayActivity activity = Robolectric.buildActivity(RollingPlayActivity.class).setup().get();
        CheckBox rolling = activity.findViewById(R.id.switch_rolling_play);
        TextView hot = activity.findViewById(R.id.textview_hot_switch);

        rolling.performClick();
        // The wait ends only once the value saved under "rps" reads 1.
        waitFor("rolling play on", () -> backend.anchorSettings.rollingPlay().get("rps").getAsInt() == 1);
        activity.findViewById(R.id.layout_hot).performClick();
        // The hot row is clicked only after rolling play is saved as on, and its own save shows up
        // as "rpt" reading 1.
        waitFor("hot replays", () -> backend.anchorSettings.rollingPlay().get("rpt").getAsInt() == 1);
        // The page's selected state may change after the backend has saved, so it gets a wait of
        // its own.
        waitFor("hot selected", hot::isSelected);
        assertTrue(rolling.isChecked());
    }

    @Test
    public void refusalPutsTheSwitchBack() throws Exception {
        // This is set before the activity is built, so the very first switch request meets the
        // refusal with this message and link.
        backend.anchorSettings.refuseRollingPlay("no replays yet", "https://live.example/apply");
        RollingPlayActivity activity = Robolectric.buildActivity(RollingPlayActivity.class).setup().get();
        CheckBox rolling = activity.findViewById(R.id.switch_rolling_play);

        rolling.performClick();
        // A fragment tagged "RollingPlayActivity" appearing is the sign that the refusal has been
        // handled.
        waitFor("the refusal", () -> activity.getSupportFragmentManager().findFragmentByTag("RollingPlayActivity") != null);
        // The switch was clicked on, so false here means the page put it back after the refusal.
        // The backend's "rps" value is still 0.
        assertFalse(rolling.isChecked());
        assertEquals(0, backend.anchorSettings.rollingPlay().get("rps").getAsInt());
    }
}
