/*
 * Drives PhoneAccountActivity by its actionid extra and checks which fragment becomes the current
 * page. The first test fakes a signed-in user straight into UserInfoManager. The second logs in
 * for real against the local BackendStandIn, then fills the identity form twice. Work on other
 * threads is waited for by polling: each poll sleeps real time, then advances the Robolectric main
 * looper.
 */
package ui.youth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

import account.UserInfoManager;
import standin.BackendStandIn;

/**
 * Job 21 (youth-mode appeal): the passport's youth appeal action (50) opens the appeal page for
 * the signed-in user; its identity page (51) checks the real name and the ID number's last 8 characters first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YouthAppealFragmentTest {

    private final BackendStandIn backend = new BackendStandIn();

    @After
    public void logOut() {
        // Saving an empty UserInfo logs the user out, so the next test does not start signed in.
        // The backend is stopped whether or not this test started it.
        UserInfoManager.saveUserInfo(new UserInfo());
        backend.stop();
    }

    @Test
    public void theYouthAppealActionOpensTheAppealPage() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
        // Only a user id, a cookie and the LOGIN status are set. No backend is involved, which is
        // enough for action 50 to open the appeal page.
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1009");
        response.cookie_qencry = "cookie-1009";
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfoManager.saveUserInfo(user);

        Intent intent = new Intent(app, PhoneAccountActivity.class);
        intent.putExtra("actionid", 50);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        // Runs the main-looper tasks posted during setup, such as fragment transactions, before
        // the current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof YouthAppealFragment);
    }

    /**
     * The identity page (action 51) checks the real name and the last 8 characters of the ID number
     * with the backend: ones that are not the account's get the page's error, the account's own lead
     * on to the appeal.
     */
    @Test
    public void theIdentityPageChecksTheNameAndNumberWithTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.start();
        backend.addAccount("13900000021", "secret", "anchor twenty-one");
        // The account's ID number ends in 1231002X. The first attempt below sends 12310021, which
        // differs only in the last character.
        backend.setRealName("13900000021", "Wang Fang", "11010519491231002X");
        UserInfoManager.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
        PassportClient.loginWithPassword("13900000021", "secret", "86", null);
        // The password login completes off the main thread. This polls up to 200 times, about 25
        // seconds at most, until UserInfoManager reports a login.
        for (int i = 0; i < 200 && !UserInfoManager.isLoggedIn(); i++) {
            await();
        }
        Intent intent = new Intent(app, PhoneAccountActivity.class);
        intent.putExtra("actionid", 51);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The same page view is reused for the second attempt. This is why the test asserts that
        // the page is still the identity fragment after the error.
        View page = activity.getCurrentPage().getView();
        ((EditText) page.findViewById(R.id.psdk_et_realname)).setText("Wang Fang");
        ((EditText) page.findViewById(R.id.psdk_et_phone_num)).setText("12310021");
        page.findViewById(R.id.psdk_tv_next).performClick();
        // The backend's rejection arrives asynchronously as a dialog, so the test polls until one
        // exists before checking it.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            await();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(activity.getCurrentPage() instanceof YouthIdentityFragment);

        ((EditText) page.findViewById(R.id.psdk_et_phone_num)).setText("1231002X");
        page.findViewById(R.id.psdk_tv_next).performClick();
        // With the matching last 8 characters the check passes. The page then switches to the
        // appeal fragment, which is polled for because it follows the backend's answer.
        for (int i = 0; i < 200 && !(activity.getCurrentPage() instanceof YouthAppealFragment); i++) {
            await();
        }
        assertTrue(String.valueOf(activity.getCurrentPage()), activity.getCurrentPage() instanceof YouthAppealFragment);
    }

    /**
     * The sleep lets the request threads run. idleFor then moves the looper clock on 100 ms, so
     * delayed main-thread posts also run.
     */
    private static void await() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
