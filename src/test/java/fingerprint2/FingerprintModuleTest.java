package fingerprint2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.utils.SensitiveApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.context.QyContext;
import org.velreren.video.module.FingerprintModuleRegister;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.fingerprint2.DfpRequester;
import app.net.BackendRedirect;
import app.passport2.PrivacyApiConfig;
import fingerprint.IFingerprintApi;
import fingerprint.internal.core.common.AppContextHolder;
import prefs.PrefUtil;
import standin.BackendStandIn;

/**
 * The device fingerprint: the module that LiveApplication registers is asked for the dfp (as
 * MainActivity does), fetches it from the dfp server (here the backend stand-in) and caches it,
 * so that the app's getDfpString (SensitiveApi.getDfp) and a second request answer it at once; a
 * request that fails reaches the caller as a failure and leaves no dfp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintModuleTest {

    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void setUp() throws Exception {
        backend.start();
        // The SDK keeps its state for the process, and each test has an application of its own:
        // start from a device that has no dfp yet and has sent no request in this run.
        Application application = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = application;
        FingerPrintManager.getInstance().cleanCache(application);
        // The app's privacy gate, with the user's consent given (the SDK asks only after it).
        app.request.AppContextHolder.setContext(application);
        PrivacyApiConfig.privacyChecked = false;
        PrivacyApiConfig.initPrivacyApi();
        PrefUtil.putLong(application, "prefer_privacy_update_time", System.currentTimeMillis(), true);
        DfpRequester.lastRequestTime = 0;
        DfpRequester.retryCount = 0;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private IFingerprintApi registeredModule(Context app) {
        QyContext.bindAppContext(app);
        ModuleManager.init(app, app.getPackageName());
        FingerprintModuleRegister.registerFingerprintModule(app, app.getPackageName());
        IFingerprintApi module = ModuleManager.getModule("fingerprint", IFingerprintApi.class);
        assertNotNull(module);
        assertEquals("", SensitiveApi.getDfp(app));
        return module;
    }

    /** Asks the module for the dfp and waits for its answer: the dfp, or "failed: " and why. */
    private static String request(IFingerprintApi module) throws InterruptedException {
        final String[] answer = new String[1];
        final CountDownLatch answered = new CountDownLatch(1);
        module.requestFingerprint(new Callback<String>() {
            @Override
            public void onSuccess(String dfp) {
                answer[0] = dfp;
                answered.countDown();
            }

            @Override
            public void onFail(Object error) {
                answer[0] = "failed: " + error;
                answered.countDown();
            }
        });
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        return answer[0];
    }

    @Test
    public void registeredModuleFetchesTheDfpAndCachesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        IFingerprintApi module = registeredModule(app);

        String fetched = request(module);
        assertEquals(40, fetched.length());
        assertEquals(fetched, SensitiveApi.getDfp(app));

        final String[] cached = new String[1];
        module.requestFingerprint(new Callback<String>() {
            @Override
            public void onSuccess(String dfp) {
                cached[0] = dfp;
            }
        });
        assertEquals(fetched, cached[0]);
    }

    @Test
    public void failedRequestReachesTheCallerAndCachesNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        IFingerprintApi module = registeredModule(app);
        // The dfp server can't be reached: nothing listens on port 1.
        System.setProperty(BackendRedirect.PROPERTY, "http://127.0.0.1:1");

        String answer = request(module);
        assertTrue(answer.startsWith("failed: "));
        assertEquals("", SensitiveApi.getDfp(app));
    }
}
