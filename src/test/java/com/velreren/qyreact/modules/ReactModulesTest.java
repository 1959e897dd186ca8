/*
 * Two Robolectric tests of the app's React native modules. They share one BackendStandIn, started
 * before the class and stopped after it. The first asks the ReactModules package for its modules,
 * checks the tracking and theme modules by name, calls trackEnter and trackLeave, and reads the
 * tail of ReactTraceTracker's trail. The second runs under DeviceLiveApplication and runs the
 * deferred init. It then creates and edits an account on the backend, signs in by password, waits
 * for a login, and reads the name and icon through UserModule promises.
 */
package com.velreren.qyreact.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.DeviceLiveApplication;
import com.velreren.game.live.LiveApplication;
import com.velreren.video.ReactTraceTracker;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import account.UserInfoManager;
import prefs.PrefUtil;
import standin.BackendStandIn;

/**
 * Job 38 (React Native pages): the host's package hands the app's modules to React, under the
 * names the JS side calls, and a JS call to the tracking module reaches the native trail; the
 * user module answers the signed-in user's name and icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactModulesTest {

    /**
     * Static, so the one backend serves both tests, including the one that runs under a different
     * Application class.
     */
    private static final BackendStandIn backend = new BackendStandIn();

    /** Before the Application is made, so that its first calls already reach the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void logOut() {
        // Replaces the stored user with an empty UserInfo after every test.
        UserInfoManager.saveUserInfo(new UserInfo());
    }

    @Test
    public void packageRegistersModulesAndTrackingReachesNative() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = ReactModules.getPackage().createNativeModules(context);

        TrackingModule tracking = null;
        boolean theme = false;
        // The loop keeps the last TrackingModule it meets and ORs the theme check over every
        // module name.
        for (NativeModule module : modules) {
            if (module instanceof TrackingModule) {
                tracking = (TrackingModule) module;
            }
            theme |= ThemeModule.CLASS_NAME.equals(module.getName());
        }
        // If no TrackingModule was created, tracking is still null and this call throws, which
        // fails the test.
        assertEquals("TrackingModule", tracking.getName());
        assertTrue(theme);

        tracking.trackEnter("live_page");
        tracking.trackLeave("live_page");
        List<String> trail = ReactTraceTracker.getTrail();
        // The trail may already hold earlier entries, so only its last two are checked: enter at
        // size minus 2, leave at size minus 1.
        assertEquals("enter live_page", trail.get(trail.size() - 2));
        assertEquals("leave live_page", trail.get(trail.size() - 1));
    }

    @Test
    @Config(application = DeviceLiveApplication.class)
    public void theUserModuleAnswersTheSignedInUsersNameAndIcon() throws Exception {
        PrefUtil.putLong(RuntimeEnvironment.getApplication(), "prefer_privacy_update_time", 1L, true);
        ((LiveApplication) RuntimeEnvironment.getApplication()).initDeferred();
        backend.addAccount("13800000038", "secret-38", "anchor thirty-eight");
        // The sign-in result carries the authcookie that the icon change below needs.
        JsonObject earlier = backend.signIn("13800000038");
        // Sends a GET to the backend address held in the live.backend system property, changing
        // the account's icon; opening and closing the stream sends the request and discards the
        // body.
        new java.net.URL(System.getProperty("live.backend") + "/apis/user/modify_icon.action?icon=https://img.example/38.png&authcookie="
                + earlier.get("authcookie").getAsString()).openStream().close();
        PassportClient.loginWithPassword("13800000038", "secret-38", "86", null);
        // Polls for up to 400 × 25 ms = 10 s, idling the main looper so login callbacks can run,
        // and stops once UserInfoManager reports a login.
        for (int i = 0; i < 400 && !UserInfoManager.isLoggedIn(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        UserModule user = new UserModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        Object[] answers = new Object[2];
        // Each resolve callback stores its first argument. The asserts come right after, so both
        // answers must be resolved inside these calls.
        user.getUserName(new PromiseImpl(args -> answers[0] = args[0], null));
        user.getUserIcon(new PromiseImpl(args -> answers[1] = args[0], null));
        assertEquals("anchor thirty-eight", answers[0]);
        assertEquals("https://img.example/38.png", answers[1]);
    }
}
