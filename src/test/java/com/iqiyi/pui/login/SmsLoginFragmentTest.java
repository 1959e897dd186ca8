package com.iqiyi.pui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.activity.OneKeyLoginActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

import account.UserInfoManager;
import app.util.DisplayUtils;
import app.verify.PhoneVerifyCodeUi;
import standin.BackendStandIn;

/**
 * Job 4 (register or log in by SMS code): the one-key screen's "register" opens the SMS page;
 * with the protocol ticked, a typed number gets a code sent (the number encrypted, in its area)
 * and the page moves on to typing the code, naming the number it went to (masked).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsLoginFragmentTest {

    private final BackendStandIn backend = new BackendStandIn();
    private ActivityController<PhoneAccountActivity> accountPages;

    @Before
    public void setUp() throws Exception {
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        DisplayUtils.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
    }

    @After
    public void tearDown() {
        // Closing the pages ends the login session (the ticked protocol with it).
        if (accountPages != null) {
            accountPages.pause().stop().destroy();
        }
        UserInfoManager.saveUserInfo(new UserInfo());
        backend.stop();
    }

    @Test
    public void aNewNumberGetsItsCodeAndThePageAsksForIt() throws Exception {
        OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        oneKey.findViewById(com.velreren.game.live.R.id.tv_register).performClick();
        Intent next = shadowOf(oneKey).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("actionid", 0));
        accountPages = Robolectric.buildActivity(PhoneAccountActivity.class, next).setup();
        PhoneAccountActivity accountPage = accountPages.get();
        for (int i = 0; i < 200 && !(accountPage.getCurrentPage() instanceof SmsLoginFragment); i++) {
            await();
        }
        assertTrue(String.valueOf(accountPage.getCurrentPage()), accountPage.getCurrentPage() instanceof SmsLoginFragment);

        View page = accountPage.getCurrentPage().getView();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13900000003");
        ((CheckBox) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        page.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 200 && !(accountPage.getCurrentPage() instanceof PhoneVerifyCodeUi); i++) {
            await();
        }
        List<Map<String, String>> sent = backend.smsSent();
        assertEquals(1, sent.size());
        assertEquals("86", sent.get(0).get("area_code"));
        assertTrue(String.valueOf(accountPage.getCurrentPage()), accountPage.getCurrentPage() instanceof PhoneVerifyCodeUi);
        TextView number = accountPage.getCurrentPage().getView().findViewById(R.id.tv_sms_phone);
        assertEquals("+86 139****0003", number.getText().toString());
    }

    private static void await() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
