package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.DeviceLiveApplication;
import com.velreren.game.live.LiveApplication;
import com.velreren.game.live.R;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import account.UserInfoManager;
import anchor.AnchorInfoManager;
import app.privacy.PrivacyDialog;
import auth.scan.ScanPresenter;
import auth.scan.ScanView;
import login.model.CheckEnvResult;
import prefs.PrefUtil;
import standin.BackendStandIn;

/**
 * The start (LiveApplication, then MainActivity as the launcher). Job 1: on the
 * first run the privacy dialog shows; agreeing stores the consent and, logged out, leads through
 * the splash to the one-key login. Logged in, the home screen loads the anchor from the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceLiveApplication.class)
public class MainActivityTest {

    private static final BackendStandIn backend = new BackendStandIn();

    /** Before the Application is made, so that its first calls already reach the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @After
    public void logOut() {
        UserInfoManager.saveUserInfo(new UserInfo());
    }

    @Test
    public void firstRunAsksForConsentThenGoesThroughTheSplashToTheLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PrivacyDialog privacy = (PrivacyDialog) main.getSupportFragmentManager().findFragmentByTag("privacy");
        assertNotNull(privacy);
        assertTrue(privacy.getDialog().isShowing());
        privacy.getDialog().findViewById(R.id.tv_privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotEquals(0L, PrefUtil.getLong(main, "prefer_privacy_update_time", 0L));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("privacy"));
        ShadowActivity.IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SplashActivity.class.getName(), splash.intent.getComponent().getClassName());

        // The splash closes itself with RESULT_OK; its result opens the one-key login.
        Activity splashScreen = Robolectric.buildActivity(SplashActivity.class, splash.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splashScreen.isFinishing());
        shadowOf(main).receiveResult(splash.intent, shadowOf(splashScreen).getResultCode(), null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void loggedInTheHomeScreenLoadsTheAnchorFromTheBackend() throws Exception {
        consentGivenAtAnEarlierStart();
        logIn("13800000002", "anchor two");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        for (int i = 0; i < 400 && !isAnchor("anchor two"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNull(main.getSupportFragmentManager().findFragmentByTag("privacy"));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(isAnchor("anchor two"));
    }

    /** Jobs 2 to 6: a login from the logged-out start's login screen loads the anchor on the open home screen. */
    @Test
    public void aLoginFromTheLoggedOutStartLoadsTheAnchor() throws Exception {
        consentGivenAtAnEarlierStart();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult splash = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(splash.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        Activity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class, login.intent).setup().get();
        logIn("13800000005", "anchor five");
        shadowOf(main).receiveResult(login.intent, shadowOf(oneKey).getResultCode(), null);
        for (int i = 0; i < 400 && !isAnchor("anchor five"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(isAnchor("anchor five"));
    }

    /** Job 18 (logout): Mine, the profile page and its confirmed logout end the session, here and on the server. */
    @Test
    public void theConfirmedLogoutEndsTheSessionHereAndOnTheServer() throws Exception {
        consentGivenAtAnEarlierStart();
        logIn("13800000004", "anchor four");
        String cookie = UserInfoManager.getUserInfo().getLoginResponse().cookie_qencry;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.rlt_head_container).performClick();
        Activity mine = Robolectric.buildActivity(MineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        mine.findViewById(R.id.head_container).performClick();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        personal.findViewById(R.id.button_logout).performClick();
        Dialog confirm = ((DialogFragment) personal.getSupportFragmentManager().findFragmentByTag("logout")).getDialog();
        TextView ok = confirm.findViewById(R.id.tv_ok);
        assertEquals(personal.getString(R.string.ok), ok.getText().toString());
        ok.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserInfoManager.isLoggedIn());
        String answer = "";
        for (int i = 0; i < 400 && !answer.contains("P00001"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            answer = get("/apis/user/info.action?authcookie=" + cookie);
        }
        assertTrue(answer, answer.contains("P00001"));
    }

    /** Job 28 (share): the home screen's share button offers the channels; copying the link puts the backend's page address on the clipboard. */
    @Test
    public void theHomeShareCopiesTheRoomsLink() throws Exception {
        consentGivenAtAnEarlierStart();
        logIn("13800000003", "anchor three");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        for (int i = 0; i < 400 && !isAnchor("anchor three"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Sharing is for certified anchors: this one is certified with its partner, in room 7.
        AnchorInfoManager.getInstance().setPartnerInfo(new ZTAnchorInfo.PartnerInfo(3, 1L, "partner", 7L, 0L, 0, "", "", ""));
        main.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.btn_sns_share_copy).performClick();
        assertFalse(share.isShowing());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < 400 && !clipboard.hasPrimaryClip(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("https://m-live.example/room/7", link);
    }

    /** The application runs what waits for the consent when one is stored at its start. */
    private static void consentGivenAtAnEarlierStart() {
        PrefUtil.putLong(RuntimeEnvironment.getApplication(), "prefer_privacy_update_time", 1L, true);
        ((LiveApplication) RuntimeEnvironment.getApplication()).initDeferred();
    }

    private static void logIn(String phone, String nickName) throws Exception {
        backend.addAccount(phone, "secret", nickName);
        new ScanPresenter(new SilentView()).loginWithPassword("86", phone, "secret");
        for (int i = 0; i < 400 && !UserInfoManager.isLoggedIn(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(UserInfoManager.isLoggedIn());
    }

    /** What the backend answers to a request of this path and query. */
    private static String get(String pathAndQuery) throws Exception {
        try (java.io.InputStream in = new java.net.URL(System.getProperty("live.backend") + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static boolean isAnchor(String nickName) {
        ZTAnchorInfo anchor = AnchorInfoManager.getInstance().getAnchorInfo();
        return anchor != null && nickName.equals(anchor.getNickName());
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** The password page's view; this test only reads the login's outcome. */
    private static class SilentView implements ScanView {
        @Override public void showCodeError(String errorCode, String errorMsg) { }
        @Override public void showAuthorization(CheckEnvResult envResult) { }
        @Override public void finishAuth() { }
        @Override public void showPhoneError() { }
        @Override public void showMessage(String text) { }
        @Override public void navigateNext() { }
        @Override public void showNotice(String message) { }
        @Override public void finishFlow() { }
        @Override public void showLoginFailure(String code, String msg) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void dismissDialog() { }
    }
}
