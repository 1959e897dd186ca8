package com.iqiyi.pui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInit;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import account.UserInfoManager;
import standin.BackendStandIn;

/**
 * Job 5 (QR-code login): the passport's QR login page (action 11) asks the server for a login
 * token to show as a QR code, and asks again for a fresh one each time it comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginByQrCodeFragmentTest {

    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void setUp() throws Exception {
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thePageFetchesALoginTokenAndAFreshOneWhenItResumes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 11);
        org.robolectric.android.controller.ActivityController<PhoneAccountActivity> controller =
                Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup();
        awaitTokens(1);
        assertTrue(String.valueOf(controller.get().getCurrentPage()),
                controller.get().getCurrentPage() instanceof LoginByQrCodeFragment);
        assertEquals(1, backend.qrTokens().size());

        controller.pause().resume();
        awaitTokens(2);
        assertEquals(2, backend.qrTokens().size());
    }

    private void awaitTokens(int count) throws InterruptedException {
        for (int i = 0; i < 200 && backend.qrTokens().size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
