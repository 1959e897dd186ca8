/*
 * Checks under Robolectric that registering the passport module makes it retrievable from the v2
 * ModuleManager as a PassportApi. Asking it for action 24 must start PhoneAccountActivity with
 * that action id passed along, and its login-state reads must follow whatever user UserInfoManager
 * holds. The after-hook undoes the process-wide state the test leaves behind: it saves an empty
 * user and drops "passport" from both the icommunication registry and the v2 registry's static
 * map.
 */
package org.velreren.video.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.video.module.v2.ModuleManager;

import account.UserInfoManager;
import account.passport.PassportApi;
import app.request.PassportModuleData;

/**
 * Job 3's hand-off from the one-key screen: the start registers the passport module
 * (PassportModuleRegister), OneKeyLoginActivity looks it up as PassportApi and asks it for action
 * 24, which opens the passport's account page; the app's other reads of the module
 * (PassportModuleData) follow the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportModuleRegisterTest {

    /** The registries are process-wide: later tests find "passport" unregistered again. */
    @After
    public void unregister() throws Exception {
        // Saving a blank UserInfo resets the signed-in user, so a later test starts logged out.
        UserInfoManager.saveUserInfo(new UserInfo());
        org.velreren.video.module.icommunication.ModuleManager.getInstance().unregisterModule("passport");
        // MODULES is a private static field of the v2 manager, so reflection reaches it, and
        // get(null) works because the field is static.
        Field modules = ModuleManager.class.getDeclaredField("MODULES");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("passport");
    }

    @Test
    public void registeredModuleOpensThePasswordLoginPageAndAnswersTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        // The v2 manager and the user store are set up before registration: the module is looked
        // up from the first, and its user reads come from the second.
        ModuleManager.init(app, app.getPackageName());
        UserInfoManager.init(app);
        PassportModuleRegister.registerPassportModule(app, app.getPackageName());

        PassportApi passport = ModuleManager.getModule("passport", PassportApi.class);
        assertNotNull(passport);
        // A bare created Activity is enough as the launching context, since Robolectric records
        // the intent it starts instead of running the target.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Bundle data = new Bundle();
        data.putInt("actionid", 24);
        passport.startWithBundle(activity, data, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.velreren.android.video.ui.account.PhoneAccountActivity", next.getComponent().getClassName());
        // The default 1 differs from 24, so an intent without the extra fails this check.
        assertEquals(24, next.getIntExtra("actionid", 1));

        // Right after the reset nobody is signed in. Saving a user with id 1001, a cookie and
        // LOGIN status must then flip isLoggedIn, and the module's getters must read that same
        // login response.
        assertFalse(PassportModuleData.isLoggedIn());
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1001");
        response.cookie_qencry = "cookie-1001";
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfoManager.saveUserInfo(user);
        assertTrue(PassportModuleData.isLoggedIn());
        assertEquals("1001", passport.getUserId());
        assertEquals("cookie-1001", passport.getAuthCookie());
    }
}
