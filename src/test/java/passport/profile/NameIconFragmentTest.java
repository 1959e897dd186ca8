/*
 * Runs the edit-profile activity against BackendStandIn, a local backend holding two accounts,
 * with the first account signed in through UserInfoManager. The test first types the nickname the
 * second account holds and saves, expecting the stored name to stay unchanged. It then types a
 * free name and waits until the stored name changes and the container shows GenderFragment.
 * Answers come on other threads, so awaitRequest alternates real sleeps with advancing the main
 * looper's clock. tearDown waits once more before signing out, so late answers land while the user
 * is still signed in.
 */
package passport.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;

import account.UserInfoManager;
import standin.BackendStandIn;

/**
 * Job 18 (edit profile): the new user's name-and-icon page saves the typed nickname on the
 * passport server and in the signed-in user, and goes on to the gender page; a nickname that
 * another account holds is refused and the user keeps the old one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NameIconFragmentTest {

    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void setUp() throws Exception {
        backend.start();
        // The second account holds "taken name", which the test later tries to use; the first
        // account starts as "anchor four".
        backend.addAccount("13800000004", "secret-4", "anchor four");
        backend.addAccount("13800000005", "secret-5", "taken name");
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        // Test mode keeps SoLoader from loading native libraries when Fresco initialises.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
        // signIn gives back the backend's uid and authcookie for the account. Copying them into
        // the saved login response makes the page act as that account.
        JsonObject data = backend.signIn("13800000004");
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(data.get("uid").getAsString());
        response.cookie_qencry = data.get("authcookie").getAsString();
        response.uname = "anchor four";
        UserInfo user = new UserInfo();
        user.setLoginResponse(response);
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfoManager.saveUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        // The page's own loads answer while still signed in, not in a later test.
        awaitRequest();
        UserInfoManager.saveUserInfo(new UserInfo());
        backend.stop();
    }

    @Test
    public void aFreeNicknameIsSavedAndATakenOneRefused() throws Exception {
        // setup runs the activity through create, start and resume; idling then runs the layout
        // and load work it posted.
        MultiEditInfoActivity activity = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = activity.findViewById(R.id.tv_nickname);

        name.setText("taken name");
        activity.findViewById(R.id.tv_save).performClick();
        awaitRequest();
        // After the refused save, the stored uname must still be the old one.
        assertEquals("anchor four", UserInfoManager.getUserInfo().getLoginResponse().uname);

        name.setText("evening anchor");
        activity.findViewById(R.id.tv_save).performClick();
        // Waits up to 200 rounds of awaitRequest until the new name is stored, then waits
        // separately until the gender page shows. The two waits are separate because the name can
        // be saved before the page switches.
        for (int i = 0; i < 200 && !"evening anchor".equals(UserInfoManager.getUserInfo().getLoginResponse().uname); i++) {
            awaitRequest();
        }
        assertEquals("evening anchor", UserInfoManager.getUserInfo().getLoginResponse().uname);
        for (int i = 0; i < 200 && !(current(activity) instanceof GenderFragment); i++) {
            awaitRequest();
        }
        // The failure message is the current fragment's string, so a failure shows which page was
        // shown instead.
        assertTrue(String.valueOf(current(activity)), current(activity) instanceof GenderFragment);
    }

    private static Object current(MultiEditInfoActivity activity) {
        // Returns whatever fragment sits in the container view, or null if there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void awaitRequest() throws InterruptedException {
        // Each call sleeps 20 × 25 ms = 500 ms of real time for background threads, and advances
        // the main looper 20 × 100 ms = 2 s, running delayed posts that fall due within it.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
