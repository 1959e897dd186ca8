package com.iqiyi.animplayer.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 13 (watch-together room): the achievement effects play CENTER_CROP in the room's AnimView,
 * which lays its video out by ScaleTypeUtil.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleTypeUtilTest {

    @Test
    public void centerCropCoversTheLayoutAndKeepsTheVideoRatio() {
        ScaleTypeUtil util = new ScaleTypeUtil();
        util.scaleType = ScaleTypeUtil.ScaleType.CENTER_CROP;
        util.layoutWidth = 1080;
        util.layoutHeight = 1920;
        util.videoWidth = 720;
        util.videoHeight = 720;

        LayoutParams params = util.createLayoutParams(null);

        assertEquals(1920, params.width);
        assertEquals(1920, params.height);
        assertEquals(Gravity.CENTER, params.gravity);

        // Before the video size is known the view keeps filling its parent.
        ScaleTypeUtil unknown = new ScaleTypeUtil();
        unknown.scaleType = ScaleTypeUtil.ScaleType.CENTER_CROP;
        unknown.layoutWidth = 1080;
        unknown.layoutHeight = 1920;
        LayoutParams kept = unknown.createLayoutParams(null);
        assertEquals(LayoutParams.MATCH_PARENT, kept.width);
        assertEquals(LayoutParams.MATCH_PARENT, kept.height);
    }
}
