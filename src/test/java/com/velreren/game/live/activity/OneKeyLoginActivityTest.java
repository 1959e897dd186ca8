/*
 * Robolectric tests that drive OneKeyLoginActivity by clicks and follow the Intents it starts. The
 * first test checks the protocol checkbox gate, then saves a logged-in UserInfo through
 * UserInfoManager and expects the screen to finish with RESULT_OK. The second starts the backend,
 * builds each started activity in turn from its Intent, and logs in by SMS. UserInfoManager and
 * DisplayUtils are initialised inside each test before the activity is built. logOut resets the
 * saved user and stops the backend after either test.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInit;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import account.UserInfoManager;
import app.util.DisplayUtils;
import psdk.view.PSRL;
import standin.BackendStandIn;

/**
 * Job 2 (one-key login through the partner app): the one-key screen starts the interflow login,
 * with its authorization page, only once the protocol is ticked, and a sign-in ends the screen
 * with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyLoginActivityTest {

    private final BackendStandIn backend = new BackendStandIn();

    @After
    public void logOut() {
        // Saving an empty UserInfo overwrites the signed-in user a test leaves behind, so that
        // login does not carry over to the next test.
        UserInfoManager.saveUserInfo(new UserInfo());
        backend.stop();
    }

    @Test
    public void theLoginButtonWaitsForTheProtocolAndASignInEndsTheScreen() {
        UserInfoManager.init(RuntimeEnvironment.getApplication());
        DisplayUtils.init(RuntimeEnvironment.getApplication());
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();

        activity.findViewById(R.id.button_login).performClick();
        // With the box unticked no activity is started, and the refusal shows only as a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast uses a custom view, so its text is read from R.id.tv_message inside that view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.protocol_check_box_toast), toast.getText().toString());

        ((CheckBox) activity.findViewById(R.id.check_box_protocol)).setChecked(true);
        activity.findViewById(R.id.button_login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterflowActivity.class.getName(), next.getComponent().getClassName());
        // The default passed here is false, so a missing KEY_SHOW_AUTH_PAGE extra fails this
        // check.
        assertTrue(next.getBooleanExtra("KEY_SHOW_AUTH_PAGE", false));

        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1001");
        response.cookie_qencry = "cookie-1001";
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // Saving a LOGIN user that has a user id and a cookie is what the screen reacts to. The
        // looper is idled next so anything this save posted to the main thread has run before
        // finishing is checked.
        UserInfoManager.saveUserInfo(user);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Job 2 with no partner app installed: the interflow login hands over to the lite login's SMS
     * page, where the number and the code that the backend sent for it log the account in.
     */
    @Test
    public void withNoPartnerAppTheLoginGoesOnToTheLiteSmsPage() throws Exception {
        backend.start();
        backend.addAccount("13800000002", "secret-2", "anchor two");
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        DisplayUtils.init(app);
        // SoLoader is put into test mode before Fresco.initialize, so Fresco can start under
        // Robolectric without loading native libraries.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.check_box_protocol)).setChecked(true);
        activity.findViewById(R.id.button_login).performClick();
        // The interflow activity is built from the Intent that the login click started. With no
        // partner app present, its setup starts LiteAccountActivity, which is read on the next
        // line.
        Activity interflow = Robolectric.buildActivity(InterflowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent lite = shadowOf(interflow).getNextStartedActivity();
        assertEquals(LiteAccountActivity.class.getName(), lite.getComponent().getClassName());

        ActivityController<LiteAccountActivity> litePages = Robolectric.buildActivity(LiteAccountActivity.class, lite).setup();
        LiteAccountActivity litePage = litePages.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Finding a PSRL as the SMS user-name view is how the test knows the lite page opened on
        // its SMS page.
        assertTrue(litePage.findViewById(R.id.psdk_sms_user_name_support) instanceof PSRL);
        ((EditText) litePage.findViewById(R.id.et_phone)).setText("13800000002");
        ((CheckBox) litePage.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        litePage.findViewById(R.id.tv_submit).performClick();
        // Each round sleeps 25 ms of real time and moves the looper's clock on by 100 ms. So 100
        // rounds bound the wait at roughly 2.5 s of real time, and the loop stops as soon as the
        // backend has recorded an SMS.
        for (int i = 0; i < 100 && backend.smsSent().isEmpty(); i++) {
            awaitRequest();
        }
        ((EditText) litePage.findViewById(R.id.et_areacode)).setText(backend.smsSent().get(0).get("code"));
        litePage.findViewById(R.id.tv_sms_login).performClick();
        for (int i = 0; i < 100 && !UserInfoManager.isLoggedIn(); i++) {
            awaitRequest();
        }
        // If the loop ran out of rounds without a login, this assertion is what reports it.
        assertTrue(UserInfoManager.isLoggedIn());
        // The login's last steps (its cookies, then the success callback) end in this test too.
        for (int i = 0; i < 20; i++) {
            awaitRequest();
        }
        // The login pages' end clears the protocol that this login ticked.
        litePages.pause().stop().destroy();
    }

    /**
     * Gives one network round trip time to land. The real 25 ms sleep lets other threads run, then
     * idleFor runs the main-looper tasks that fall due within the next 100 ms of its clock,
     * delayed ones included.
     */
    private static void awaitRequest() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}

