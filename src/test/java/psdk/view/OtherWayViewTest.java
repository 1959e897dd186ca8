/*
 * Drives the password page of PhoneAccountActivity, opened with action id 24, against
 * BackendStandIn to check its third-party buttons. For Weibo it taps first with no Weibo package
 * installed, expecting SnsWebLoginFragment, then installs a package named com.sina.weibo and
 * expects WbAuthActivity to be started. For WeChat it installs a package signed with the signature
 * the WeChat SDK holds, taps the button, and delivers a SendAuth reply through WXEntryActivity:
 * first an unknown code that must raise the refusal toast, then a code tied to an account that
 * must log it in.
 */
package psdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.iqiyi.passportsdk.PassportInit;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pui.login.third.WbAuthActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velreren.game.live.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import app.sns.login.SnsWebLoginFragment;
import app.util.DisplayUtils;
import sns.share.ShareReporter;
import standin.BackendStandIn;

/**
 * Job 6 (third-party login): the password page's Weibo button, once the protocol is ticked, opens
 * the passport's Weibo web login when the Weibo app is missing, and hands over to the Weibo SDK's
 * authorization (WbAuthActivity) when it is installed; WeChat's authorization logs its account in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherWayViewTest {

    private final BackendStandIn backend = new BackendStandIn();
    /**
     * Holds every controller that openPasswordPage builds, in order; the last one is the page
     * under test.
     */
    private final List<ActivityController<PhoneAccountActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        UserInfoManager.init(app);
        // Uses the same start-up steps as the other page tests: the user store, display helpers,
        // the image library in test mode, then the passport SDK.
        DisplayUtils.init(app);
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        PassportInit.init(app);
    }

    @After
    public void tearDown() {
        // Closing the pages ends the login session (the ticked protocol with it).
        for (ActivityController<PhoneAccountActivity> page : pages) {
            // Each controller goes through pause, stop and destroy in that order, which follows
            // the resumed state that setup left.
            page.pause().stop().destroy();
        }
        // Signing out afterwards keeps the user that the WeChat test logs in from carrying over.
        UserInfoManager.saveUserInfo(new UserInfo());
        backend.stop();
    }

    @Test
    public void theWeiboButtonOpensTheWebLoginOrTheWeiboApp() {
        PhoneAccountActivity page = openPasswordPage();
        tapWeibo(page);
        // Without the Weibo package, the tap must land on the web login fragment; the failure
        // message names the page actually shown.
        assertTrue(String.valueOf(page.getCurrentPage()), page.getCurrentPage() instanceof SnsWebLoginFragment);
        // The web view's last loaded url must carry type=2, the parameter this test expects for
        // the Weibo choice.
        String url = shadowOf((WebView) page.getCurrentPage().getView().findViewById(R.id.thirdpartyWebView)).getLastLoadedUrl();
        assertTrue(url, url.contains("type=2"));

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Installing a package with the Weibo name is what changes the outcome here. A fresh page
        // is opened because the first one now shows the web login.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        page = openPasswordPage();
        tapWeibo(page);
        // This time the tap starts an activity instead of switching the fragment, and the recorded
        // intent names WbAuthActivity.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WbAuthActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * WeChat's button asks the WeChat app to authorize; the code that WeChat hands back to the app
     * logs in the account it belongs to, and a code of none gets the page's error.
     */
    @Test
    public void theCodeThatWeChatHandsBackLogsItsAccountIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend.addAccount("13900000006", "secret", "anchor six");
        // The backend maps the code wx-code-6 to the account; any other code, such as
        // wx-code-unknown, is unknown to it.
        backend.addThirdPartyCode("wx-code-6", "13900000006");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The SDK's private WX_APP_SIGNATURE constant is read by reflection, so the fake package's
        // signature matches what the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // The fake package also carries the open SDK version entry in its metadata, under the key
        // the WeChat SDK names.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ShareReporter.initialize(app); // as the app's start does

        PhoneAccountActivity page = openPasswordPage();
        String refused = "the WeChat authorization is not valid";
        answerAsWeChat(page, "wx-code-unknown");
        // The toast appears after the backend answers on another thread. Up to 200 await rounds
        // (25 ms real and 100 ms looper time each) wait for the refusal text.
        for (int i = 0; i < 200 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            await();
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // The refused code must leave nobody signed in.
        assertFalse(UserInfoManager.isLoggedIn());
        answerAsWeChat(page, "wx-code-6");
        for (int i = 0; i < 200 && !UserInfoManager.isLoggedIn(); i++) {
            await();
        }
        // The login's last steps (its cookies, then the success callback) end in this test too.
        for (int i = 0; i < 20; i++) {
            // Twenty extra rounds (0.5 s real, 2 s looper time) let the cookie step and the
            // success callback finish before tearDown destroys the pages.
            await();
        }
        assertEquals("anchor six", UserInfoManager.getUserInfo().getLoginResponse().uname);
    }

    /** Taps WeChat's button; WeChat then answers the auth request with the code, as its app does. */
    private void answerAsWeChat(PhoneAccountActivity page, String code) throws Exception {
        // Ticks the protocol box first, as tapWeibo also does, because the class's contract has
        // the buttons act only once it is ticked.
        View root = page.getCurrentPage().getView();
        ((CheckBox) root.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        // Tag 0 selects WeChat's icon, under the same tagging by type in which Weibo is 3.
        root.findViewById(R.id.other_way_view).findViewWithTag(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the reply the WeChat app would send: a SendAuth response carrying the code,
        // packed into a bundle addressed to this package's WXEntryActivity, together with the
        // token key entry.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = page.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://oauth";
        args.bundle = new Bundle();
        answer.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(page.getApplication(), args);
        // Robolectric records every activity started through the application. Intents ahead of the
        // one for WXEntryActivity, such as the one the tap sent toward WeChat, are skipped.
        Intent intent = shadowOf(page.getApplication()).getNextStartedActivity();
        while (!WXEntryActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(page.getApplication()).getNextStartedActivity();
        }
        // Building and setting up WXEntryActivity with that intent delivers the reply to the app,
        // as a real launch would.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    private static void await() throws InterruptedException {
        Thread.sleep(25);
        // One round is a 25 ms real sleep for other threads followed by 100 ms of main-looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private PhoneAccountActivity openPasswordPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        // Action id 24 opens the password page, the same action that the module forwards.
        intent.putExtra("actionid", 24);
        pages.add(Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup());
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the activity of the page just opened, which is the newest entry in pages.
        return pages.get(pages.size() - 1).get();
    }

    private static void tapWeibo(PhoneAccountActivity page) {
        View root = page.getCurrentPage().getView();
        ((CheckBox) root.findViewById(R.id.psdk_cb_protocol_info)).setChecked(true);
        // OtherWayView tags each way's icon with its type; 3 is Weibo.
        root.findViewById(R.id.other_way_view).findViewWithTag(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
