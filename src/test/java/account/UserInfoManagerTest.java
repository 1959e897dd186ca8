/*
 * One test takes the passport user from signed out to logged in and back, reading UserInfoManager
 * and UserSession at each stage. A listener handed to BitmapUtils.init records each of its
 * callbacks into a list that is checked at the end.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iqiyi.passportsdk.BitmapUtils;
import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.login.LoginConfig;
import app.login.LoginListener;

/**
 * Jobs 2-4 end when the login flow saves the passport user: the app (MainActivity,
 * LiveApplication) then reads it through UserInfoManager and UserSession, and the login
 * listener given at start hears of the login and the logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserInfoManagerTest {

    @Test
    public void aSavedLoginIsWhatTheAppReadsUntilTheLogout() {
        final List<String> events = new ArrayList<>();
        // Each callback appends a fixed label, so the final assertions require exactly one call of
        // each, in the order onDestroy, onStop, onStart.
        BitmapUtils.init(RuntimeEnvironment.getApplication(), new LoginConfig.LoginConfigBuilder().build(),
                new LoginListener() {
                    @Override
                    public void onStart() {
                        events.add("logout");
                    }

                    @Override
                    public void onStop() {
                        events.add("changed");
                    }

                    @Override
                    public void onDestroy() {
                        events.add("login");
                    }
                }, null);
        assertFalse(UserInfoManager.isLoggedIn());
        // Before any save, the user id reads as an empty string, not null.
        assertEquals("", UserSession.getUserId());

        UserInfo user = new UserInfo();
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1001");
        response.uname = "anchor";
        response.icon = "http://img.example/a.png";
        response.cookie_qencry = "cookie-1";
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // Every value read back below comes from this one response.
        UserInfoManager.saveUserInfo(user);

        assertTrue(UserInfoManager.isLoggedIn());
        assertEquals("1001", UserSession.getUserId());
        assertEquals("cookie-1", UserSession.getAuthCookie());
        assertEquals("http://img.example/a.png", UserSession.getPortraitUrl());
        assertEquals("anchor", UserSession.getUserName());

        // Saving the same logged-in user a second time is expected to produce the changed event
        // rather than another login.
        UserInfoManager.saveUserInfo(user);
        UserInfo loggedOut = new UserInfo();
        loggedOut.setLoginResponse(new UserInfo.LoginResponse());
        // This user has an empty login response and no LOGIN status, so saving it must log the app
        // out and clear the cookie to an empty string.
        UserInfoManager.saveUserInfo(loggedOut);

        assertFalse(UserInfoManager.isLoggedIn());
        assertEquals("", UserSession.getAuthCookie());
        assertEquals(3, events.size());
        assertEquals("login", events.get(0));
        assertEquals("changed", events.get(1));
        assertEquals("logout", events.get(2));
    }
}
