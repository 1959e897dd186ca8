/*
 * Opens AnchorFeedbackActivity through its own intent factory and reads the URL last loaded by the
 * web view of the CommonWebFragment in fragment_container. It does this once for each value of
 * fromSettings. Both URLs share one base page, and the flag picks the s2 value at the end:
 * "setting_feedback" for true, "banned_reminder_feedback" for false.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.velreren.game.live.R;
import com.velreren.game.live.bet.CommonWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 23 (feedback): the feedback page is tagged with where it was opened from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnchorFeedbackActivityTest {

    private String loadedUrl(boolean fromSettings) {
        AnchorFeedbackActivity activity = Robolectric.buildActivity(AnchorFeedbackActivity.class,
                AnchorFeedbackActivity.createFeedbackIntent(RuntimeEnvironment.getApplication(), fromSettings))
                .setup().get();
        // Runs the posted fragment work so the web view has loaded before its URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        CommonWebFragment fragment = (CommonWebFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        return shadowOf(fragment.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void feedbackPageNamesItsSource() {
        String fromSettings = loadedUrl(true);
        assertTrue(fromSettings.startsWith("https://live.example/press/zt/zhu_bo_fan_kui.html"));
        assertTrue(fromSettings.endsWith("&s2=setting_feedback"));
        assertTrue(loadedUrl(false).endsWith("&s2=banned_reminder_feedback"));
    }
}
