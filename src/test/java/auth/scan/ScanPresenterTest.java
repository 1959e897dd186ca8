/*
 * Starts BackendStandIn with one account and resets the saved user to an empty UserInfo before and
 * after each test, so every test begins logged out. A recording view turns each presenter callback
 * into a short word in a shared list. awaitEvents polls that list and await polls an Observable,
 * each idling the Robolectric main looper between tries, because the answers arrive asynchronously
 * and are delivered through it. The second test signs in, then gives the live tool hooks that read
 * the session cookie, so the live requests are made as that account.
 */
package auth.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.velreren.live.push.ui.QYLiveTool;
import com.velreren.live.push.ui.camera.data.CreateLiveData;
import com.velreren.live.push.ui.config.CreateMode;
import com.velreren.live.push.ui.interaction.IBusinessCallback;
import com.velreren.live.push.ui.interaction.IPingbackCallback;
import com.velreren.live.push.ui.interaction.IUserInteraction;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.data.LiveStatus;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;
import io.reactivex.Observable;
import java.lang.reflect.Proxy;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * Holds the one account added in setUp; creatorOf later reads back which account made a live.
     */
    private final BackendStandIn backend = new BackendStandIn();
    /**
     * Order matters: the assertions compare the whole list as text.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend.start();
        backend.addAccount("13800000001", "secret-1", "anchor one");
        PassportInit.init(RuntimeEnvironment.getApplication());
        UserInfo loggedOut = new UserInfo();
        // Saving an empty UserInfo is how each test starts logged out; tearDown does the same
        // afterwards.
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

        // Wrong password first: three events are expected, namely loading, hide and the failure
        // carrying the server's code.
        presenter.loginWithPassword("86", "13800000001", "wrong");
        awaitEvents(3);
        assertEquals("[loading, hide, failure P00117]", events.toString());
        assertFalse(UserInfoManager.isLoggedIn());

        // Cleared so that the second login's events are compared on their own.
        events.clear();
        presenter.loginWithPassword("86", "13800000001", "secret-1");
        awaitEvents(3);
        assertEquals("[loading, hide, done]", events.toString());
        assertTrue(UserInfoManager.isLoggedIn());
        assertEquals("anchor one", UserSession.getUserName());
        assertEquals("13800000001", UserSession.getPhone());
        // Only the length is checked, since the test does not fix the cookie's value.
        assertEquals(32, UserSession.getAuthCookie().length());
    }

    /**
     * Issue 19: the signed-in anchor's cookie goes with the live requests (the app hands
     * UserSession's cookie to QYLiveTool), so the stand-in keeps the live under that account.
     */
    @Test
    public void theSignedInAnchorCreatesALiveAndReadsItsStatusBack() throws Exception {
        // Signing in first puts the cookie in UserSession, where the proxied hooks read it for the
        // live tool.
        new ScanPresenter(new RecordingView()).loginWithPassword("86", "13800000001", "secret-1");
        awaitEvents(3);
        // Each of the three hook interfaces is a proxy whose getAuthCookie returns the current
        // session cookie.
        QYLiveTool.INSTANCE.init(RuntimeEnvironment.getApplication(), false, proxy(IUserInteraction.class),
                proxy(IBusinessCallback.class), proxy(IPingbackCallback.class));

        LiveDataSource source = new LiveDataSource();
        // Only the title is set among the text fields; the remaining arguments are null.
        LiveResult<CreateLiveData> created = await(source.createRtmpStream(1, CreateMode.PGC, 0, 7, 8,
                "Evening show", null, null, null, null, null, null, null));
        // The track id returned by creation keys the start and status calls below.
        long track = created.getData().getLiveTrackId();
        // The backend records the signed-in phone number as the creator, which shows the cookie
        // went with the create request.
        assertEquals("13800000001", backend.creatorOf(track));
        await(source.startStream(track));
        LiveStatus live = await(source.getLiveStatus(track)).getData();
        assertEquals(track, live.getLiveTrackId());
        assertEquals(1, live.getLiveMode());
        assertEquals(LiveStatus.STATUS_LIVING, live.getStatus());
    }

    /** The app's user hooks as LiveApplication gives them: the cookie is the signed-in user's. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type) {
        // Every method except getAuthCookie gets a neutral value for its return type, so the live
        // tool can call any hook without unboxing a null into a primitive.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            if (m.getName().equals("getAuthCookie")) return UserSession.getAuthCookie();
            Class<?> r = m.getReturnType();
            // Zero for long and int, false for boolean, empty text for String, and null for object
            // types.
            return r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : r == boolean.class ? (Object) false
                    : r == String.class ? "" : null;
        });
    }

    private static <T> T await(Observable<T> request) throws InterruptedException {
        List<T> answers = new ArrayList<>();
        // The error callback turns a failed request into an AssertionError instead of a silent
        // wait.
        request.subscribe(answers::add, e -> { throw new AssertionError(e); });
        // Up to 400 rounds of 25 ms, about 10 s, idling the main looper each round so that answers
        // posted to it are delivered.
        for (int i = 0; i < 400 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived, get(0) throws IndexOutOfBoundsException, which fails the test.
        return answers.get(0);
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Same 10 s bound, but unlike await it returns quietly on timeout and leaves the failure
        // to the assertion on events.
        for (int i = 0; i < 400 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Each callback adds one fixed word, plus the code in the error callbacks, so the order of
     * calls can be compared as text.
     */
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
            // A dismissed dialog is recorded as timeout.
            events.add("timeout");
        }
    }
}
