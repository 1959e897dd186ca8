/*
 * Follows password login from the one-key screen. The test clicks that screen's password-login
 * entry, replays the recorded intent into PhoneAccountActivity, and checks that PhoneLoginFragment
 * is shown. It types a number and password and taps login with the protocol box unticked,
 * expecting no login. It then ticks the box, taps again, and polls the user store until the
 * account is logged in. setUp registers the passport module, and tearDown undoes that registration
 * in both module managers and clears the stored user, since both are process-wide.
 */
package com.iqiyi.pui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.activity.OneKeyLoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.PassportModuleRegister;
import org.velreren.video.module.v2.ModuleManager;

import account.UserInfoManager;
import app.util.DisplayUtils;
import account.UserSession;
import standin.BackendStandIn;

/**
 * Job 3 (password login): the one-key screen's "password login" opens the passport's phone login
 * page, which signs in the account whose number and password are typed, once the protocol is
 * ticked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneLoginFragmentTest {

    private final BackendStandIn backend = new BackendStandIn();
    /**
     * Kept as a field so tearDown can end the pages' lifecycle even when the test fails midway; it
     * stays null if the activity was never built.
     */
    private ActivityController<PhoneAccountActivity> accountPages;

    @Before
    public void setUp() throws Exception {
        backend.start();
        backend.addAccount("13800000002", "secret-2", "anchor two");
        Application app = RuntimeEnvironment.getApplication();
        // The module manager is initialized first, so the passport module registered at the end of
        // setUp goes into a ready manager.
        ModuleManager.init(app, app.getPackageName());
        UserInfoManager.init(app);
        DisplayUtils.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
        PassportModuleRegister.registerPassportModule(app, app.getPackageName());
    }

    @After
    public void tearDown() throws Exception {
        // Closing the pages ends the login session (the ticked protocol with it).
        if (accountPages != null) {
            // Pausing, stopping and destroying in that order mirrors a normal close, which is what
            // ends the login session.
            accountPages.pause().stop().destroy();
        }
        UserInfoManager.saveUserInfo(new UserInfo());
        org.velreren.video.module.icommunication.ModuleManager.getInstance().unregisterModule("passport");
        // The v2 ModuleManager keeps its modules in a private static MODULES map with no removal
        // call, so the passport entry is removed by reflection; otherwise the next test would
        // start with this test's module still registered.
        Field modules = ModuleManager.class.getDeclaredField("MODULES");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("passport");
        backend.stop();
    }

    @Test
    public void thePasswordPageSignsInTheTypedAccountOnceTheProtocolIsTicked() throws Exception {
        OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        oneKey.findViewById(com.velreren.game.live.R.id.tv_password_login).performClick();
        // Robolectric records startActivity instead of starting the activity, so the recorded
        // intent is taken here and used to build the account pages with the same extras.
        Intent next = shadowOf(oneKey).getNextStartedActivity();
        accountPages = Robolectric.buildActivity(PhoneAccountActivity.class, next).setup();
        PhoneAccountActivity accountPage = accountPages.get();
        // Running the pending main-thread work lets the activity show its first page before its
        // type is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(accountPage.getCurrentPage()), accountPage.getCurrentPage() instanceof PhoneLoginFragment);

        View page = accountPage.getCurrentPage().getView();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000002");
        ((EditText) page.findViewById(R.id.et_pwd)).setText("secret-2");
        page.findViewById(R.id.tv_login).performClick();
        // One round gives any request the tap might have started time to come back, so a false
        // isLoggedIn after it shows that no login happened.
        await();
        assertFalse("no request before the protocol is ticked", UserInfoManager.isLoggedIn());

        ((CheckBox) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        // The second tap, now with the protocol ticked, is the one expected to send the login.
        page.findViewById(R.id.tv_login).performClick();
        // Same bounded polling as elsewhere: up to 200 rounds until the user store reports a
        // login.
        for (int i = 0; i < 200 && !UserInfoManager.isLoggedIn(); i++) {
            await();
        }
        // The login's last steps (its cookies, then the success callback) end in this test too.
        for (int i = 0; i < 20; i++) {
            await();
        }
        assertTrue(UserInfoManager.isLoggedIn());
        // The name and phone come from the account added in setUp, so they show that the typed
        // account, not another, was signed in.
        assertEquals("anchor two", UserSession.getUserName());
        assertEquals("13800000002", UserSession.getPhone());
    }

    /**
     * Real sleep for reply threads, then 100 ms of main-looper time to run what they posted.
     */
    private static void await() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
