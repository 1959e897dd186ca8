package com.iqiyi.pui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;

import account.UserInfoManager;
import app.util.DisplayUtils;
import app.verify.PhoneVerifyCodeUi;
import standin.BackendStandIn;

/**
 * Job 4 (register or log in by SMS code): the one-key screen's "register" opens the SMS page;
 * with the protocol ticked, a typed number gets a code sent (the number encrypted, in its area)
 * and the page moves on to typing the code, naming the number it went to (masked); the code
 * logs the number in.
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
        PhoneAccountActivity accountPage = openCodePage("13900000003");
        List<Map<String, String>> sent = backend.smsSent();
        assertEquals(1, sent.size());
        assertEquals("86", sent.get(0).get("area_code"));
        assertTrue(String.valueOf(accountPage.getCurrentPage()), accountPage.getCurrentPage() instanceof PhoneVerifyCodeUi);
        TextView number = accountPage.getCurrentPage().getView().findViewById(R.id.tv_sms_phone);
        assertEquals("+86 139****0003", number.getText().toString());
    }

    /** The code that was sent logs the number's account in; a wrong one gets the page's error. */
    @Test
    public void theSentCodeLogsInAndAWrongOneIsRefused() throws Exception {
        backend.addAccount("13900000004", "secret", "anchor four");
        PhoneAccountActivity accountPage = openCodePage("13900000004");
        String code = backend.smsSent().get(0).get("code");
        typeCode(accountPage, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        String refused = "the verification code is wrong";
        for (int i = 0; i < 200 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            await();
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoManager.isLoggedIn());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        typeCode(accountPage, code);
        for (int i = 0; i < 200 && !UserInfoManager.isLoggedIn(); i++) {
            await();
        }
        // The login's last steps (its cookies, then the success callback) end in this test too.
        for (int i = 0; i < 20; i++) {
            await();
        }
        assertEquals("anchor four", UserInfoManager.getUserInfo().getLoginResponse().uname);
    }

    /** From the one-key screen's "register" to the code page, for a number typed on the SMS page. */
    private PhoneAccountActivity openCodePage(String phone) throws Exception {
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
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        ((CheckBox) page.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        page.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 200 && !(accountPage.getCurrentPage() instanceof PhoneVerifyCodeUi); i++) {
            await();
        }
        return accountPage;
    }

    /** Types the code into the page's six boxes, a digit each. */
    private static void typeCode(PhoneAccountActivity accountPage, String code) {
        View page = accountPage.getCurrentPage().getView();
        int[] boxes = {R.id.enter_pwd_block1, R.id.enter_pwd_block2, R.id.enter_pwd_block3,
                R.id.enter_pwd_block4, R.id.enter_pwd_block5, R.id.enter_pwd_block6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) page.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    private static void await() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
