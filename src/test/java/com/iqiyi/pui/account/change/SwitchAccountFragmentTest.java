/*
 * Drives the account-switch flow end to end under Robolectric. The backend is started with two
 * accounts; the first is signed in directly through the user store and logged out with its opt key
 * kept in the switch history, and the second logs in through PassportClient's password call. The
 * test polls the saved history until it holds both accounts, then opens PsdkNewAccountActivity and
 * taps the first account's row in its switch list. It then polls the stored user until that
 * account is back. The stored user and the history are process-wide, so teardown empties both
 * before stopping the backend.
 */
package com.iqiyi.pui.account.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pui.account.PsdkNewAccountActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.video.ui.account.R;

import account.UserInfoManager;
import app.passport.switchlogin.PsdkSwitchLoginHelper;
import standin.BackendStandIn;

/**
 * Job 20 (switch accounts): an account left for another keeps an opt key from its logout; the
 * switch page lists it beside the one signed in by password, and tapping it signs it in again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchAccountFragmentTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own backend object, started
     * in setUp and stopped in tearDown.
     */
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void setUp() throws Exception {
        backend.start();
        // The passwords matter only for the second account, whose password call must send
        // secret-7; the first is signed in without one.
        backend.addAccount("13800000006", "secret-6", "anchor six");
        backend.addAccount("13800000007", "secret-7", "anchor seven");
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        // SoLoader has to be in test mode before Fresco.initialize, because Fresco loads native
        // libraries through it.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
    }

    @After
    public void tearDown() {
        // The stored user and switch history outlive the test instance, so both are overwritten
        // with empty values before the backend stops.
        UserInfoManager.saveUserInfo(new UserInfo());
        PsdkSwitchLoginHelper.Companion.saveHistory(new java.util.ArrayList<>());
        backend.stop();
    }

    @Test
    public void theOtherAccountIsListedAndTappingItSignsItInAgain() throws Exception {
        // The returned UserInfo is kept so its user id can be compared after the switch back.
        UserInfo six = signIn("13800000006", "anchor six");
        PsdkSwitchLoginHelper.Companion.quitAndSaveOptKey(six, null);
        // Saving the opt key to the history happens asynchronously, so this loop polls for it; 200
        // rounds of await bound the wait, and if it never comes the later assertions fail instead.
        for (int i = 0; i < 200 && PsdkSwitchLoginHelper.Companion.loadHistory().isEmpty(); i++) {
            await();
        }
        // The other account signs in by its password, through the password page's login.
        PassportClient.loginWithPassword("13800000007", "secret-7", "86", null);
        // The history only reaches two entries once the password login has stored the second
        // account.
        for (int i = 0; i < 200 && PsdkSwitchLoginHelper.Companion.loadHistory().size() < 2; i++) {
            await();
        }

        // setup() takes the activity through create, start and resume, so the switch list exists
        // before it is read.
        ActivityController<PsdkNewAccountActivity> page = Robolectric.buildActivity(PsdkNewAccountActivity.class).setup();
        PsdkNewAccountActivity activity = page.get();
        await();
        RecyclerView list = activity.findViewById(R.id.psdk_switch_recycle);
        assertEquals("two accounts and the row to add one", 3, list.getAdapter().getItemCount());
        // Rows follow getSortedHistory, so the first account's row is looked up there: row 0 if
        // the sorted list starts with it, row 1 otherwise.
        int other = "anchor six".equals(PsdkSwitchLoginHelper.Companion.getSortedHistory().get(0).getName()) ? 0 : 1;
        // findViewHolderForAdapterPosition only returns a holder for a row already laid out, which
        // the await after setup makes happen.
        list.findViewHolderForAdapterPosition(other).itemView.performClick();
        // Signing in again is asynchronous, so the loop watches the stored user's uname until it
        // names the first account.
        for (int i = 0; i < 200 && !"anchor six".equals(UserInfoManager.getUserInfo().getLoginResponse().uname); i++) {
            await();
        }
        // Comparing user ids checks that the session belongs to the first account, not only that
        // the name matches.
        assertEquals(six.getLoginResponse().getUserId(), UserInfoManager.getUserInfo().getLoginResponse().getUserId());
        // Leaving the page ends the switch (the page clears its switch flag).
        page.pause().stop().destroy();
    }

    /**
     * Builds the logged-in state by hand: the backend's signIn reply fills uid and authcookie, the
     * nickname is set locally, and the user is saved with LOGIN status so the quit step has a
     * signed-in user to act on.
     */
    private UserInfo signIn(String account, String nickname) {
        JsonObject data = backend.signIn(account);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(data.get("uid").getAsString());
        response.cookie_qencry = data.get("authcookie").getAsString();
        response.uname = nickname;
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfoManager.saveUserInfo(user);
        return user;
    }

    /**
     * Sleeping gives background threads real time for their replies, and idling the paused main
     * looper by 100 ms then runs the callbacks and delayed tasks they posted.
     */
    private static void await() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
