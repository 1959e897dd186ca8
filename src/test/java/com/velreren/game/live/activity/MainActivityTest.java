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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.game.live.DeviceLiveApplication;
import com.velreren.game.live.LiveApplication;
import com.velreren.danmaku.controller.IDanmakuView;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.game.live.R;
import com.velreren.game.live.activity.livemic.LiveMicMainActivity;
import com.velreren.game.live.bet.CommonWebFragment;
import com.velreren.game.live.ui.dialog.UpgradeDialog;
import com.velreren.game.live.watchtogether.WatchTogetherActivity;
import com.velreren.live.push.ui.camera.CameraActivity;
import com.velreren.live.push.ui.chat.list.RecordFragment;
import com.velreren.live.push.ui.config.LiveMode;
import com.velreren.live.push.ui.livehelper.ZTLiveHelperActivity;
import com.velreren.live.push.ui.main.SelectLiveSubjectActivity;
import com.velreren.live.push.ui.net.data.LiveLinkInfo;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;
import com.velreren.live.push.ui.screen.ScreenActivity;
import com.velreren.live.push.ui.screen.ScreenLiveFragment;
import com.velreren.live.push.ui.screen.ScreenRecordManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.basecore.widget.QiyiDraweeView;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import account.UserInfoManager;
import account.UserSession;
import anchor.AnchorInfoManager;
import app.live.ui.AnchorAuthHelper;
import app.live.ui.PermissionGroups;
import app.privacy.PrivacyDialog;
import auth.scan.ScanPresenter;
import auth.scan.ScanView;
import chat.ChatMessageManager;
import livecard.LiveCardManager;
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

    /** What ends with the app's process: the signed-in user, the anchor and the live cards. */
    @After
    public void logOut() {
        UserInfoManager.saveUserInfo(new UserInfo());
        AnchorInfoManager.getInstance().clear();
        LiveCardManager.INSTANCE.reset();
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
        logIn("13800000017", "anchor seventeen");
        shadowOf(main).receiveResult(login.intent, shadowOf(oneKey).getResultCode(), null);
        waitFor(() -> isAnchor("anchor seventeen"));
    }

    /** Job 18 (logout): Mine, the profile page and its confirmed logout end the session, here and on the server. */
    @Test
    public void theConfirmedLogoutEndsTheSessionHereAndOnTheServer() throws Exception {
        MainActivity main = home("13800000018", "anchor eighteen");
        String cookie = UserInfoManager.getUserInfo().getLoginResponse().cookie_qencry;
        PersonalActivity personal = tap(tap(main, R.id.rlt_head_container), R.id.head_container);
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

    @Test
    public void loggedInTheHomeScreenLoadsTheAnchorFromTheBackend() throws Exception {
        MainActivity main = home("13800000002", "anchor two");

        assertNull(main.getSupportFragmentManager().findFragmentByTag("privacy"));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    /**
     * Job 28 (share): the home screen's share button offers the channels; copying the link puts the
     * backend's page address on the clipboard, and Weibo's post is the room's text and that address.
     */
    @Test
    public void theHomeShareCopiesTheRoomsLink() throws Exception {
        // Sharing is for certified anchors.
        MainActivity main = certifiedHome("13800000003", "anchor three");
        String room = "https://m-live.example/room/" + AnchorInfoManager.getInstance().getLiveStudioId();
        main.findViewById(R.id.iv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.btn_sns_share_copy).performClick();
        assertFalse(share.isShowing());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(clipboard::hasPrimaryClip);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(room, link);

        // With Weibo on the device, its share starts with the room's text before the link.
        shadowOf(main.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{ packageName = "com.sina.weibo"; }});
        main.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sns_share_weibo).performClick();
        String post = next(main, com.velreren.game.live.weibo.WBShareActivity.class).getStringExtra("text");
        assertTrue(post, post.startsWith("anchor three ") && post.endsWith(" " + room));
    }

    /** Job 12: a live link of the anchor opens the link lobby after login, and Mine's link row leads to the link list. */
    @Test
    public void theAnchorsLiveLinkOpensTheLobbyAndMinesLinkList() throws Exception {
        consentGivenAtAnEarlierStart();
        logIn("13800000008", "anchor eight");
        backend.addLiveLink("13800000008", "movie night", System.currentTimeMillis() - 60_000, 0, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        Intent lobby = null;
        for (int i = 0; i < 400 && (lobby == null || !lobby.getComponent().getClassName().endsWith("LiveMicMainActivity")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            lobby = shadowOf(main).getNextStartedActivity();
        }
        LiveLinkInfo shown = lobby.getBundleExtra("my_extra").getParcelable("current_live_link_info");
        assertEquals("movie night", shown.getTitle());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.rlt_head_container).performClick();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View row = mine.findViewById(R.id.rlayout_live_mic);
        for (int i = 0; i < 400 && row.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        row.performClick();
        LiveLinkListActivity list = Robolectric.buildActivity(LiveLinkListActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 400 && list.getLiveLinks().isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("movie night", list.getLiveLinks().get(0).getTitle());
    }

    /**
     * Jobs 9 and 11: with a live of the anchor running on another device, a camera live started
     * from the home screen leads to the live helper of that live, which shows a viewer's gift and its record.
     */
    @Test
    public void aLiveRunningElsewhereLeadsToTheHelperWithItsGifts() throws Exception {
        backend.addCategory(3, "Chess", Map.of(31L, "Blitz"), LiveMode.CAMERA.getValue());
        MainActivity main = certifiedHome("13800000009", "anchor nine");
        long track = backend.startLiveOnOtherDevice("13800000009", "on the phone");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pickTheNewestChannelsSubject(main);
        ((EditText) main.findViewById(R.id.et_card_title)).setText("chess");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.cameraAudioPermissions);
        main.findViewById(R.id.tv_main_start_live).performClick();
        // Started from the home screen, the camera starts the live as it opens.
        ActivityController<CameraActivity> cameraLife = Robolectric.buildActivity(CameraActivity.class, next(main, CameraActivity.class)).setup();
        CameraActivity cameraScreen = cameraLife.get();
        waitFor(() -> cameraScreen.getSupportFragmentManager().findFragmentByTag("LiveHelper") != null);
        ((DialogFragment) cameraScreen.getSupportFragmentManager().findFragmentByTag("LiveHelper")).getDialog().findViewById(R.id.tv_ok).performClick();
        Intent helperIntent = next(cameraScreen, ZTLiveHelperActivity.class);
        assertEquals(track, helperIntent.getLongExtra("track_id", 0));

        ActivityController<ZTLiveHelperActivity> helperLife = Robolectric.buildActivity(ZTLiveHelperActivity.class, helperIntent).setup();
        ZTLiveHelperActivity helper = helperLife.get();
        backend.chatRooms.gift(helperIntent.getLongExtra("chat_id", 0), helperIntent.getLongExtra("room_id", 0),
                43, "Giver", "rose", 10, 3);
        RecyclerView gifts = helper.findViewById(R.id.screen_zt_gift_list_view).findViewById(R.id.chat_rlv);
        waitFor(() -> shows(gifts, "Giver送出10钻rose [icon] X3"));

        helper.findViewById(R.id.btn_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rank = (DialogFragment) helper.getSupportFragmentManager().findFragmentByTag("gift_rank_fragment");
        RecyclerView records = rank.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordFragment).findFirst().get().requireView().findViewById(R.id.recycler_view);
        assertEquals("x10 x3", firstLine(records, R.id.count));
        // The screens' ends leave the live's chat and the engine, so that later tests join their rooms afresh.
        cameraLife.pause().stop().destroy();
        helperLife.pause().stop().destroy();
    }

    /**
     * Job 13 (watch-together room): the lobby's "enter room" opens the room of the anchor's link,
     * which carries its partner's Agora app id; starting the link creates it on the live API and
     * joins its Agora channel (the start notice shows once the link runs) and its chat
     * room, whose float danmaku fly over the room once the room has the backend's effect pictures,
     * as does the host's message, which leads to the host-message list. The anchor then leaves the room.
     */
    @Test
    public void theLobbysRoomJoinsItsChannelAndFliesAViewersDanmaku() throws Exception {
        long track = anchorWithALink("13800000019", "anchor nineteen", 91);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.addFloatDanmakuEffect(7, "gold", png.toByteArray());
        // A device model on which the room draws danmaku on a Canvas view rather than through GL.
        ShadowBuild.setModel("MI PLAY");
        ActivityController<WatchTogetherActivity> roomLife = theLobbysRoomWithItsLinkStarted();
        WatchTogetherActivity room = roomLife.get();
        assertEquals("agora-91", room.liveLinkInfo.getAgoraDetail().getAppId());

        View danmaku = room.getDanmakuView();
        waitFor(((IDanmakuView) danmaku)::isPrepared);
        backend.chatRooms.floatDanmaku(room.liveLinkInfo.getChatId(), 42, "Viewer", "what a scene");
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888));
        danmaku.layout(0, 0, 1080, 600);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            danmaku.draw(frame);
            IDanmakus shown = ((IDanmakuView) danmaku).getCurrentVisibleDanmakus();
            return shown != null && !shown.isEmpty() && "Viewer: what a scene".contentEquals(shown.first().text);
        });
        // The host's message shows over the room; a tap on it opens the host-message list.
        backend.hostMessage(track, 55, "Host", "welcome all");
        View hostMessage = room.findViewById(R.id.hv_host_content);
        waitFor(() -> hostMessage.getVisibility() == View.VISIBLE);
        hostMessage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView hostMessages = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("host-msg-dialog")).requireView().findViewById(R.id.hmd_list);
        assertEquals("welcome all", firstLine(hostMessages, R.id.ihm_msg));
        room.findViewById(R.id.iv_close).performClick();
        ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("FINISH_LIVE_MIC")).requireView().findViewById(R.id.tv_ok).performClick();
        assertTrue(room.isFinishing());
        roomLife.pause().stop().destroy();
    }

    /**
     * Job 14 (lucky draw): a timed draw of the link's live shows the room's draw icon; a viewer
     * joins by sending its keyword in the room's chat; after its end the icon's result dialog leads
     * to the winner.
     */
    @Test
    public void aViewerWhoSentTheKeywordWinsTheRoomsLuckyDraw() throws Exception {
        long track = anchorWithALink("13800000020", "anchor twenty", 92);
        ActivityController<WatchTogetherActivity> roomLife = theLobbysRoomWithItsLinkStarted();
        WatchTogetherActivity room = roomLife.get();
        long end = System.currentTimeMillis() + 2000;
        backend.addTimedDraw(track, 8, 81, "Lucky hour", "go", end - 60_000, end, 1);
        backend.chatRooms.say(room.liveLinkInfo.getChatId(), 44, "Lucky viewer", "go");
        waitFor(() -> room.mDrawIconView.getVisibility() == View.VISIBLE);
        waitFor(() -> System.currentTimeMillis() > end);
        room.mDrawIconView.performClick();
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("DrawResultDialog") != null);
        View winners = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("DrawResultDialog")).requireView().findViewById(R.id.di_draw_find_win_user);
        waitFor(() -> winners.getVisibility() == View.VISIBLE);
        winners.performClick();
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("PrizeWinnerPortraitDialog") != null);
        RecyclerView list = ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("PrizeWinnerPortraitDialog")).requireView().findViewById(R.id.rv_prize_winner);
        assertEquals("Lucky viewer", firstLine(list, R.id.tv_name));
        // The anchor leaves the room (and its chat) as the room offers it, so that later tests join theirs afresh.
        room.findViewById(R.id.iv_close).performClick();
        ((DialogFragment) room.getSupportFragmentManager().findFragmentByTag("FINISH_LIVE_MIC")).requireView().findViewById(R.id.tv_ok).performClick();
        roomLife.pause().stop().destroy();
    }

    /** A certified anchor (with the partner of that id) logged in, with a live link that has started; returns the link's liveTrackId. */
    private static long anchorWithALink(String phone, String nickName, long partnerId) throws Exception {
        consentGivenAtAnEarlierStart();
        logIn(phone, nickName);
        backend.certificates.addPartner(partnerId, "channel " + partnerId, "", "agora-" + partnerId);
        backend.certificates.approve(UserSession.getUserId(), partnerId);
        return backend.addLiveLink(phone, "movie night", System.currentTimeMillis() - 60_000, 0, 1);
    }

    /** From the start, the lobby's "enter room" opens the link's room, where the anchor starts the link: the start notice shows. */
    private static ActivityController<WatchTogetherActivity> theLobbysRoomWithItsLinkStarted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        Activity lobby = Robolectric.buildActivity(LiveMicMainActivity.class, next(main, LiveMicMainActivity.class)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.mediaPermissions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        lobby.findViewById(R.id.tv_main_start_live).performClick();
        ActivityController<WatchTogetherActivity> roomLife =
                Robolectric.buildActivity(WatchTogetherActivity.class, next(lobby, WatchTogetherActivity.class)).setup();
        WatchTogetherActivity room = roomLife.get();
        room.findViewById(R.id.start_link).performClick();
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("showLiveMicStartDialog") != null);
        return roomLife;
    }

    /** Whether a row of the list, laid out at the screen's size (the newest rows in view), shows the text. */
    private static boolean shows(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) list.getChildAt(i)).getText())) return true;
        }
        return false;
    }

    /** The text of the view viewId in the list's first row, once the row is there. */
    private static String firstLine(RecyclerView list, int viewId) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(viewId)).getText().toString();
    }

    /** Job 15 (programme schedule): the strip of a certified anchor's home screen shows its studio's next programme. */
    @Test
    public void theProgrammeStripShowsTheStudiosNextProgramme() throws Exception {
        consentGivenAtAnEarlierStart();
        logIn("13800000010", "anchor ten");
        backend.certificates.addPartner(41, "channel four", "", "agora-41");
        long studio = backend.certificates.approve(UserSession.getUserId(), 41);
        long start = System.currentTimeMillis() + 3 * 3600_000L;
        backend.addProgramme(studio, "Evening quiz", "", start, start + 3600_000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        View strip = main.findViewById(R.id.fl_programme_container);
        waitFor(() -> strip.findViewById(R.id.tv_programme_title) != null
                && "Evening quiz".contentEquals(((TextView) strip.findViewById(R.id.tv_programme_title)).getText()));
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    /** Job 16 (live card): a subject picked for the card sets the card's live way to one the subject allows. */
    @Test
    public void aSubjectPickedForTheCardSetsItsLiveWay() throws Exception {
        consentGivenAtAnEarlierStart();
        logIn("13800000011", "anchor eleven");
        backend.certificates.addPartner(51, "channel five", "", "agora-51");
        backend.certificates.approve(UserSession.getUserId(), 51);
        backend.addCategory(52, "Games", java.util.Collections.singletonMap(521L, "Strategy"), 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        waitFor(() -> AnchorAuthHelper.isAuthenticated() && main.findViewById(R.id.tv_card_subject) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pickTheNewestChannelsSubject(main);
        assertEquals(2, LiveCardManager.INSTANCE.getSelectedLiveWay());
        assertEquals("Games-Strategy", ((TextView) main.findViewById(R.id.tv_card_subject)).getText().toString());
    }

    /**
     * Job 17 (anchor authentication): Mine -> authentication; the anchor picks a partner, fills in
     * the identity, uploads the card photos for the manual review, which stays pending until the
     * reviewer approves it; back on the result page the anchor is certified with that partner.
     */
    @Test
    public void anAnchorIsCertifiedThroughPartnerIdentityAndManualReview() throws Exception {
        consentGivenAtAnEarlierStart();
        logIn("13800000012", "anchor twelve");
        backend.certificates.addPartner(61, "channel six", "", "agora-61");
        backend.certificates.addPartner(62, "channel seven", "", "agora-62");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        waitFor(() -> isAnchor("anchor twelve"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.rlt_head_container).performClick();
        Activity mine = Robolectric.buildActivity(MineActivity.class, next(main, MineActivity.class)).setup().get();
        mine.findViewById(R.id.rlt_authentication_layout).performClick();
        AnchorAuthActivity auth = Robolectric.buildActivity(AnchorAuthActivity.class, next(mine, AnchorAuthActivity.class)).setup().get();
        // The page shows the backend's first partner (other tests' partners come first); the anchor picks the newest.
        waitFor(() -> auth.partnerTitle.getText().length() > 0);
        auth.findViewById(R.id.tv_action_bar_right).performClick();
        Intent all = next(auth, AllPartnerInfoActivity.class);
        Activity partners = Robolectric.buildActivity(AllPartnerInfoActivity.class, all).setup().get();
        RecyclerView list = partners.findViewById(R.id.rv_partner_info);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 19200);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_partner_background).performClick();
        shadowOf(auth).receiveResult(all, shadowOf(partners).getResultCode(), shadowOf(partners).getResultIntent());
        waitFor(() -> "channel seven".contentEquals(auth.partnerTitle.getText()));
        auth.findViewById(R.id.rl_anchor_auth_agree_check_icon).performClick();
        auth.authButton.performClick();
        AnchorAuthInfoActivity info = Robolectric.buildActivity(AnchorAuthInfoActivity.class, next(auth, AnchorAuthInfoActivity.class)).setup().get();
        info.nameEdit.setText("Li Lei");
        info.idEdit.setText("11010519491231002X");
        // The agreement box takes a tap once the partner's status is in.
        waitFor(() -> info.agreeCheckIcon.isSelected() || !info.findViewById(R.id.rl_anchor_auth_agree_check_icon).performClick());
        info.artificialAuthButton.performClick();
        ArtificialAuthActivity photos = Robolectric.buildActivity(ArtificialAuthActivity.class, next(info, ArtificialAuthActivity.class)).setup().get();
        java.io.File photo = new java.io.File(photos.getCacheDir(), "card.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int side : new int[]{R.id.upload_id_card_front, R.id.upload_id_card_back, R.id.upload_id_card_with_hand}) {
            photos.findViewById(side).findViewById(R.id.id_card_iv).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent album = next(photos, null);
            shadowOf(photos).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        waitFor(() -> photos.submitButton.isSelected());
        photos.submitButton.performClick();
        Activity result = Robolectric.buildActivity(AnchorAuthResultActivity.class, next(photos, AnchorAuthResultActivity.class)).setup().get();
        TextView status = result.findViewById(R.id.tv_auth_status);
        waitFor(() -> result.getString(R.string.auth_in_progress).contentEquals(status.getText()));
        assertFalse(AnchorAuthHelper.isAuthenticated());

        backend.certificates.approve(UserSession.getUserId(), 62);
        result.onBackPressed();
        next(result, MainActivity.class);
        assertTrue(AnchorAuthHelper.isAuthenticated());
        assertEquals(62, AnchorInfoManager.getInstance().getPartnerId());
        assertNotEquals(0L, AnchorInfoManager.getInstance().getLiveStudioId());
    }

    /** Job 27 (app update): the start and the settings' check offer the backend's release, its version above its notes. */
    @Test
    public void theStartAndTheSettingsOfferTheRelease() throws Exception {
        backend.setLatestApp(1, "5.2.0", "http://download.example/live-5.2.0.apk", "Faster start");
        MainActivity main = home("13800000013", "anchor thirteen");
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
        MainActivity main = home("13800000014", "anchor fourteen");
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
        MainActivity main = home("13800000015", "anchor fifteen");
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
        MainActivity main = certifiedHome("13800000016", "anchor sixteen");
        // The card pager shows its card 50 ms after the cards load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pickTheNewestChannelsSubject(main);
        ((EditText) main.findViewById(R.id.et_card_title)).setText("ranked night");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionGroups.audioPermissions);

        main.findViewById(R.id.tv_main_start_live).performClick();
        ActivityController<ScreenActivity> screenLife = Robolectric.buildActivity(ScreenActivity.class, next(main, ScreenActivity.class)).setup();
        ScreenActivity screen = screenLife.get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("no wifi") != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("no wifi")).requireView().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ScreenLiveFragment live = (ScreenLiveFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_screenlive");
        backend.chatRooms.say(ScreenRecordManager.INSTANCE.getChatId(), 42, "Viewer", "hello");
        waitFor(() -> ChatMessageManager.getInstance().getMessages().stream().anyMatch(m -> "hello".equals(m.getContent())));
        assertTrue(live.getRv_control().getAdapter().getItemCount() >= 4);
        assertNotNull(ScreenRecordManager.INSTANCE.getRecordFloatingWindow());
        // The screen's end leaves the room's chat and the engine's channel, so that later tests join their rooms afresh.
        screenLife.pause().stop().destroy();
    }

    /** On the card's subject picker, the first subject of the channel that the test added last; the pick goes back to the home screen. */
    private static void pickTheNewestChannelsSubject(MainActivity main) throws Exception {
        main.findViewById(R.id.tv_card_subject).performClick();
        Intent pick = next(main, SelectLiveSubjectActivity.class);
        Activity picker = Robolectric.buildActivity(SelectLiveSubjectActivity.class, pick).setup().get();
        RecyclerView channels = picker.findViewById(R.id.rv_live_category);
        RecyclerView subjects = picker.findViewById(R.id.rv_live_subject);
        waitFor(() -> channels.getAdapter().getItemCount() > 0);
        channels.measure(1080, 1920);
        channels.layout(0, 0, 1080, 1920);
        channels.getChildAt(channels.getChildCount() - 1).performClick();
        subjects.measure(1080, 1920);
        subjects.layout(0, 0, 1080, 1920);
        subjects.getChildAt(0).performClick();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logged in, the home screen once it has loaded the anchor from the backend. */
    private static MainActivity home(String phone, String nickName) throws Exception {
        consentGivenAtAnEarlierStart();
        logIn(phone, nickName);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        waitFor(() -> isAnchor(nickName));
        return main;
    }

    /** As home, for an anchor that the stand-in's reviewer has certified with a partner. */
    private static MainActivity certifiedHome(String phone, String nickName) throws Exception {
        consentGivenAtAnEarlierStart();
        logIn(phone, nickName);
        backend.certificates.addPartner(90, "partner", "", "agora-90");
        backend.certificates.approve(UserSession.getUserId(), 90);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        waitFor(() -> isAnchor(nickName) && AnchorAuthHelper.isAuthenticated());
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

    /** Polls (idling the main looper) until the condition holds, at most 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next activity that the activity started of that class (of any class for null), waiting for it. */
    private static Intent next(Activity from, Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                if (type == null || type.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** What the backend answers to a request of this path and query. */
    private static String get(String pathAndQuery) throws Exception {
        try (java.io.InputStream in = new java.net.URL(System.getProperty("live.backend") + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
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
