/*
 * Signs in through the app's login screen against a local backend that knows one account, first
 * with a wrong password and then with the right one plus a captcha code. setUp starts the backend,
 * initialises the user store, display helper, Fresco and the passport SDK, and stores a
 * privacy-update time of 1 before the screen is built. tearDown saves an empty UserInfo so that
 * the next test starts logged out. Each login request is awaited with awaitRequest, which lets
 * wall-clock time and main-looper time pass together.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import account.UserInfoManager;
import app.util.DisplayUtils;
import prefs.PrefUtil;
import standin.BackendStandIn;

/**
 * Job 3 (password login), the app's own login screen: a wrong password keeps the screen open and
 * asks for the captcha; the right one signs the account in and ends the screen with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {

    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void setUp() throws Exception {
        backend.start();
        backend.addAccount("13800000009", "secret-9", "anchor nine");
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        DisplayUtils.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
        // SoLoader's test mode is set before Fresco.initialize for the same reason as in the
        // camera test: no real native libraries are loaded on the JVM.
        PrefUtil.putLong(app, "prefer_privacy_update_time", 1L);
    }

    @After
    public void tearDown() {
        // UserInfoManager's state outlives the test, so saving an empty UserInfo here leaves
        // nobody signed in for the next test.
        UserInfoManager.saveUserInfo(new UserInfo());
        backend.stop();
    }

    @Test
    public void aWrongPasswordKeepsTheScreenAndTheRightOneSignsIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.check_box_protocol)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edit_text_account)).setText("13800000009");
        EditText password = activity.findViewById(R.id.edit_text_password);

        password.setText("wrong");
        activity.findViewById(R.id.button_login).performClick();
        awaitRequest();
        assertFalse(activity.isFinishing());
        assertFalse(UserInfoManager.isLogin());
        // After the wrong password the captcha row becomes visible, which is why the second
        // attempt fills code_et.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code_Layout).getVisibility());

        password.setText("secret-9");
        ((EditText) activity.findViewById(R.id.code_et)).setText("4821");
        activity.findViewById(R.id.button_login).performClick();
        // Up to 20 rounds of awaitRequest, each about 0.5 s real and 2 s of looper time, which
        // leaves room for chained requests; the screen must be finishing afterwards.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            awaitRequest();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("anchor nine", UserInfoManager.getUserInfo().getLoginResponse().uname);
    }

    /**
     * Example: 20 rounds of a 25 ms sleep and a 100 ms looper advance give about 500 ms of real
     * time for the backend to answer, plus 2 s of main-looper time, so posts delayed by up to 2 s
     * also run.
     */
    private static void awaitRequest() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
