package com.iqiyi.pui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.SoLoader;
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
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.imageloader.ImageHttpClientFactory;
import org.velreren.basecore.imageloader.ImageLoaderConfig;

import account.UserInfoManager;
import standin.BackendStandIn;

/**
 * Job 5 (QR-code login): the passport's QR login page (action 11) asks the server for a login
 * token to show as a QR code, and asks again for a fresh one each time it comes back; the code
 * that another device confirms logs its account in.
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
        PassportInit.init(app);
        // Fresco on the app's image client, as the passport's start sets it up. A device has
        // Fresco's native memory and transcoder and reuses bitmaps in decoding; the JVM has none
        // of that, so the images stay in Java buffers and decode plainly.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setNetworkFetcher(new OkHttpNetworkFetcher(
                ImageHttpClientFactory.buildClient(new ImageLoaderConfig.ImageLoaderConfigBuilder(app).build())))
                .setImageDecoder((encoded, length, quality, options) -> new CloseableStaticBitmap(
                        BitmapFactory.decodeStream(encoded.getInputStream()), SimpleBitmapReleaser.getInstance(), quality, 0))
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
    }

    @After
    public void tearDown() {
        UserInfoManager.saveUserInfo(new UserInfo());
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

    /** The page shows the token's code and polls it: once another device scanned and confirmed it, that account is logged in. */
    @Test
    public void aCodeThatAnotherDeviceConfirmedLogsItsAccountIn() throws Exception {
        backend.addAccount("13900000005", "secret", "anchor five");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 11);
        PhoneAccountActivity page = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        awaitTokens(1);
        DraweeView<?> image = page.getCurrentPage().getView().findViewById(R.id.iv_qrlogin);
        for (int i = 0; i < 200 && image.getController() == null; i++) {
            await();
        }
        // The code's image loads once the view is seen; Robolectric's window manager never tells
        // the window that it is shown, so the view is told.
        image.onVisibilityAggregated(true);
        String token = backend.qrTokens().get(0);
        backend.scanQrToken(token);
        View scanned = page.getCurrentPage().getView().findViewById(R.id.pl_qr_scan_success);
        for (int i = 0; i < 200 && scanned.getVisibility() != View.VISIBLE; i++) {
            await();
        }
        assertEquals(View.VISIBLE, scanned.getVisibility());

        backend.confirmQrToken(token, "13900000005");
        for (int i = 0; i < 200 && !UserInfoManager.isLoggedIn(); i++) {
            await();
        }
        // The login's last steps (its cookies, then the success callback) end in this test too.
        for (int i = 0; i < 20; i++) {
            await();
        }
        assertEquals("anchor five", UserInfoManager.getUserInfo().getLoginResponse().uname);
    }

    private void awaitTokens(int count) throws InterruptedException {
        for (int i = 0; i < 200 && backend.qrTokens().size() < count; i++) {
            await();
        }
    }

    private static void await() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
