/*
 * Checks that the debug screen's log-output switch starts with the LogUtils flag's value and that
 * each click on it flips that flag.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Switch;

import com.velreren.game.live.R;
import com.velreren.live.push.log.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 30 (debug options): the log-output switch shows the log flag and turns log output on and
 * off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugOptionActivityTest {

    @Test
    public void logSwitchFollowsAndSetsTheLogFlag() {
        // The flag is static and outlives a test, so it is forced off before the activity is
        // built; the switch must then open unchecked, and two clicks turn it on and off again.
        LogUtils.setEnable(false);
        DebugOptionActivity activity = Robolectric.buildActivity(DebugOptionActivity.class).setup().get();
        Switch logSwitch = activity.findViewById(R.id.switch_log_output);
        assertFalse(logSwitch.isChecked());

        logSwitch.performClick();
        assertTrue(LogUtils.isLogEnable());
        logSwitch.performClick();
        assertFalse(LogUtils.isLogEnable());
    }
}
