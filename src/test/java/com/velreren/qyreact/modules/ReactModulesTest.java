package com.velreren.qyreact.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.velreren.video.ReactTraceTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 38 (React Native pages): the host's package hands the app's modules to React, under the
 * names the JS side calls, and a JS call to the tracking module reaches the native trail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactModulesTest {

    @Test
    public void packageRegistersModulesAndTrackingReachesNative() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = ReactModules.getPackage().createNativeModules(context);

        TrackingModule tracking = null;
        boolean theme = false;
        for (NativeModule module : modules) {
            if (module instanceof TrackingModule) {
                tracking = (TrackingModule) module;
            }
            theme |= ThemeModule.CLASS_NAME.equals(module.getName());
        }
        assertEquals("TrackingModule", tracking.getName());
        assertTrue(theme);

        tracking.trackEnter("live_page");
        tracking.trackLeave("live_page");
        List<String> trail = ReactTraceTracker.getTrail();
        assertEquals("enter live_page", trail.get(trail.size() - 2));
        assertEquals("leave live_page", trail.get(trail.size() - 1));
    }
}
