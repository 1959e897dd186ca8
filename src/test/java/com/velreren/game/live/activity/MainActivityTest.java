package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.DeviceLiveApplication;
import com.velreren.game.live.LiveApplication;
import com.velreren.game.live.R;
import com.velreren.game.live.bet.CommonWebFragment;
import com.velreren.game.live.ui.dialog.UpgradeDialog;
import com.velreren.live.push.ui.config.LiveMode;
import com.velreren.live.push.ui.screen.ScreenActivity;
import com.velreren.live.push.ui.screen.ScreenLiveFragment;
import com.velreren.live.push.ui.screen.ScreenRecordManager;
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
import org.velreren.basecore.widget.QiyiDraweeView;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import account.UserInfoManager;
import anchor.AnchorInfoManager;
import app.live.ui.PermissionGroups;
import app.privacy.PrivacyDialog;
import auth.scan.ScanPresenter;
import auth.scan.ScanView;
import chat.ChatMessageManager;
import login.model.CheckEnvResult;
import prefs.PrefUtil;
import standin.BackendStandIn;

/**
 * The start (LiveApplication, then MainActivity as the launcher). Job 1: on the
 * first run the privacy dialog shows; agreeing stores the consent and, logged out, leads through
 * the splash to the one-key login. Logged in, the home screen loads the anchor from the backend,
 * and the jobs that the home screen and the "Mine" page lead to run from there.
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

    /** What ends with the app's process: the signed-in user, and a screen live left running. */
    @After
    public void logOut() {
        UserInfoManager.saveUserInfo(new UserInfo());
        ScreenRecordManager.INSTANCE.destroy();
    }

    @Test
    public void firstRunAsksForConsentThenGoesThroughTheSplashToTheLogin() throws Exception {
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

        // Its partner page shows the partner app's icon in Fresco's view, which the app's start
        // set up with the device's native library directory.
        OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class, login).setup().get();
        ((CheckBox) oneKey.findViewById(R.id.check_box_protocol)).setChecked(true);
        Activity partner = tap(oneKey, R.id.button_login);
        assertTrue(partner.findViewById(R.id.iv_icon_logo) instanceof QiyiDraweeView);
    }

    @Test
    public void loggedInTheHomeScreenLoadsTheAnchorFromTheBackend() throws Exception {
        MainActivity main = home("13800000002", "anchor two");

        assertNull(main.getSupportFragmentManager().findFragmentByTag("privacy"));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /** Job 28 (share): the home screen's share button offers the channels; copying the link puts the backend's page address on the clipboard. */
    @Test
    public void theHomeShareCopiesTheRoomsLink() throws Exception {
        MainActivity main = home("13800000003", "anchor three");
        // Sharing is for certified anchors: this one is certified with its partner, in room 7.
        AnchorInfoManager.getInstance().setPartnerInfo(new ZTAnchorInfo.PartnerInfo(3, 1L, "partner", 7L, 0L, 0, "", "", ""));
        main.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.btn_sns_share_copy).performClick();
        assertFalse(share.isShowing());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(clipboard::hasPrimaryClip);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("https://m-live.example/room/7", link);
    }

    /** Job 27 (app update): the start and the settings' check offer the backend's release, its version above its notes. */
    @Test
    public void theStartAndTheSettingsOfferTheRelease() throws Exception {
        backend.setLatestApp(1, "5.2.0", "http://download.example/live-5.2.0.apk", "Faster start");
        MainActivity main = home("13800000004", "anchor four");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("upgrade") != null);
        LiveRoomSettingsActivity settings = tap(tap(main, R.id.rlt_head_container), R.id.rl_setting);
        settings.findViewById(R.id.rlt_check_update).performClick();
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("upgrade") != null);
        Dialog offer = ((UpgradeDialog) settings.getSupportFragmentManager().findFragmentByTag("upgrade")).getDialog();
        assertEquals(settings.getString(R.string.download_new_version_number, "5.2.0"),
                ((TextView) offer.findViewById(R.id.txt_version_text)).getText().toString());
        assertEquals("Faster start", ((TextView) offer.findViewById(R.id.txt_text)).getText().toString());
    }

    /** Job 26 (privacy settings): each permission row tells whether the app holds the permission. */
    @Test
    public void thePrivacySettingsTellWhichPermissionsAreHeld() throws Exception {
        MainActivity main = home("13800000005", "anchor five");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity privacy = tap(tap(tap(main, R.id.rlt_head_container), R.id.rl_setting), R.id.setting_row_privacy);
        assertEquals(main.getString(R.string.privacy_state_on),
                ((TextView) privacy.findViewById(R.id.tv_privacy_camera_state)).getText().toString());
        assertEquals(main.getString(R.string.privacy_state_off),
                ((TextView) privacy.findViewById(R.id.tv_privacy_voice_state)).getText().toString());
    }

    /** Job 24 (live help): the back key goes back in the help page's history before it closes the page. */
    @Test
    public void theHelpPagesBackKeyWalksItsHistory() throws Exception {
        MainActivity main = home("13800000006", "anchor six");
        AnchorAuthWebActivity help = tap(tap(main, R.id.rlt_head_container), R.id.live_help_layout);
        WebView page = ((CommonWebFragment) help.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getWebView();
        String first = page.getUrl();
        // The user follows a link of the page.
        shadowOf(page).pushEntryToHistory(first);
        shadowOf(page).pushEntryToHistory("https://m-live.example/press/help/faq.html");
        help.onBackPressed();
        assertFalse(help.isFinishing());
        assertEquals(first, page.getUrl());
        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    /**
     * Job 8 (screen live): the anchor picks the card's subject, names the live and starts it from
     * the home screen; the live screen joins the room's chat, shows a viewer's line and its controls.
     */
    @Test
    public void aScreenLiveFromTheHomeScreenJoinsTheRoomsChat() throws Exception {
        backend.addCategory(5, "Games", Map.of(51L, "Strategy"), LiveMode.SCREEN.getValue());
        MainActivity main = home("13800000007", "anchor seven");
        // Certified with its partner, as in the share; the card pager shows its card 50 ms after the cards load.
        AnchorInfoManager.getInstance().setPartnerInfo(new ZTAnchorInfo.PartnerInfo(3, 1L, "partner", 7L, 0L, 0, "", "", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity subjects = tap(main, R.id.tv_card_subject);
        RecyclerView list = subjects.findViewById(R.id.rv_live_subject);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        shadowOf(main).receiveResult(subjects.getIntent(), Activity.RESULT_OK, shadowOf(subjects).getResultIntent());
        ((EditText) main.findViewById(R.id.et_card_title)).setText("ranked night");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.audioPermissions);

        ScreenActivity screen = tap(main, R.id.tv_main_start_live);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("no wifi") != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("no wifi")).requireView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ScreenLiveFragment live = (ScreenLiveFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_screenlive");
        backend.chatRooms.say(ScreenRecordManager.INSTANCE.getChatId(), 42, "Viewer", "hello");
        waitFor(() -> ChatMessageManager.getInstance().getMessages().stream().anyMatch(m -> "hello".equals(m.getContent())));
        assertTrue(live.getRv_control().getAdapter().getItemCount() >= 4);
        assertNotNull(ScreenRecordManager.INSTANCE.getRecordFloatingWindow());
        // The page's end leaves the room's chat (the screen's own end stops Agora's engine, which
        // has no stand-in yet), so that later tests join their rooms afresh.
        screen.getSupportFragmentManager().beginTransaction().remove(live).commitNow();
    }

    /** Logged in, the home screen once it has loaded the anchor from the backend. */
    private static MainActivity home(String phone, String nickName) throws Exception {
        consentGivenAtAnEarlierStart();
        logIn(phone, nickName);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        waitFor(() -> isAnchor(nickName));
        return main;
    }

    /** Taps a view of a screen and opens the screen that the tap starts, as Android would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T tap(Activity screen, int id) throws Exception {
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        screen.findViewById(id).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads), at most ten seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The application runs what waits for the consent when one is stored at its start. */
    private static void consentGivenAtAnEarlierStart() {
        PrefUtil.putLong(RuntimeEnvironment.getApplication(), "prefer_privacy_update_time", 1L, true);
        ((LiveApplication) RuntimeEnvironment.getApplication()).initDeferred();
    }

    private static void logIn(String phone, String nickName) throws Exception {
        backend.addAccount(phone, "secret", nickName);
        new ScanPresenter(new SilentView()).loginWithPassword("86", phone, "secret");
        waitFor(UserInfoManager::isLoggedIn);
        assertTrue(UserInfoManager.isLoggedIn());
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
