package auth.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import account.UserInfoManager;
import account.UserSession;
import login.model.CheckEnvResult;
import standin.BackendStandIn;

/**
 * Job 3 (password login): the password page's presenter sends the account and password to the
 * passport server (here the backend stand-in), and the user it signs in is the one the app reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanPresenterTest {

    private final BackendStandIn backend = new BackendStandIn();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend.start();
        backend.addAccount("13800000001", "secret-1", "anchor one");
        UserInfo loggedOut = new UserInfo();
        UserInfoManager.saveUserInfo(loggedOut);
    }

    @After
    public void tearDown() {
        UserInfoManager.saveUserInfo(new UserInfo());
        backend.stop();
    }

    @Test
    public void aRightPasswordSignsTheUserInAndAWrongOneShowsTheServersCode() throws Exception {
        ScanPresenter presenter = new ScanPresenter(new RecordingView());

        presenter.loginWithPassword("86", "13800000001", "wrong");
        awaitEvents(3);
        assertEquals("[loading, hide, failure P00117]", events.toString());
        assertFalse(UserInfoManager.isLoggedIn());

        events.clear();
        presenter.loginWithPassword("86", "13800000001", "secret-1");
        awaitEvents(3);
        assertEquals("[loading, hide, done]", events.toString());
        assertTrue(UserInfoManager.isLoggedIn());
        assertEquals("anchor one", UserSession.getUserName());
        assertEquals("13800000001", UserSession.getPhone());
        assertEquals(32, UserSession.getAuthCookie().length());
    }

    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 400 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private class RecordingView implements ScanView {
        @Override
        public void showCodeError(String errorCode, String errorMsg) {
            events.add("code error " + errorCode);
        }

        @Override
        public void showAuthorization(CheckEnvResult envResult) {
            events.add("authorization");
        }

        @Override
        public void finishAuth() {
            events.add("finish auth");
        }

        @Override
        public void showPhoneError() {
            events.add("phone error");
        }

        @Override
        public void showMessage(String text) {
            events.add("message");
        }

        @Override
        public void navigateNext() {
            events.add("next");
        }

        @Override
        public void showNotice(String message) {
            events.add("notice");
        }

        @Override
        public void finishFlow() {
            events.add("done");
        }

        @Override
        public void showLoginFailure(String code, String msg) {
            events.add("failure " + code);
        }

        @Override
        public void showLoading() {
            events.add("loading");
        }

        @Override
        public void hideLoading() {
            events.add("hide");
        }

        @Override
        public void dismissDialog() {
            events.add("timeout");
        }
    }
}
