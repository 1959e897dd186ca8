/*
 * Tests that the game camera screen adds a bet item to its bottom bar only after it knows the
 * live's chat. It also checks that the bet panel lists that chat's topics, that its settings
 * button opens the bet page and closes the panel, and that a reminder bubble is left over the
 * picture. setUp starts a local backend, prepares Fresco and the app context, and initialises
 * QYLiveTool with a fixed anchor identity and no-op callbacks, all before any activity is built.
 * The test seeds the backend with bet permission and one open topic for CHAT. It then sets that
 * chat on CameraRecordManager, calls loadChat, and drives the panel through the activity's item
 * callback. waitFor and indexOfTag let each step poll the bar and lists while replies reach the
 * main looper.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import app.request.AppContextHolder;
import com.velreren.game.live.R;
import com.velreren.game.live.mvp.bet.bubble.BetRemindBubbleView;
import com.velreren.game.live.ui.web.WebActivity;
import com.velreren.live.push.ui.QYLiveTool;
import com.velreren.live.push.ui.camera.CameraRecordManager;
import com.velreren.live.push.ui.camera.data.ControlItem;
import com.velreren.live.push.ui.interaction.IBusinessCallback;
import com.velreren.live.push.ui.interaction.IPingbackCallback;
import com.velreren.live.push.ui.interaction.IUserInteraction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;
import standin.BetStandIn;

/**
 * Job 36 (game camera live with betting): once the live's chat is known, the game API's bet
 * permission puts the bet item in the camera's bottom bar; tapping it opens the bet panel with
 * the chat's topics, its settings button opens the bet page, and closing the panel while a topic
 * still takes bets leaves a reminder bubble over the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameCameraActivityTest {
    /**
     * Chat id used both to seed the backend and on CameraRecordManager; the two must match for the
     * permission and topic to be found.
     */
    private static final long CHAT = 5151L;
    private final BackendStandIn backend = new BackendStandIn();

    @SuppressWarnings("unchecked")
    private static <T> T silent(Class<T> type) {
        // A dynamic proxy that returns null for every call. That suits void methods, but a method
        // returning a primitive would throw when the null is unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> null);
    }

    /**
     * Polls for at most 15 s: each round idles the main looper and then sleeps 20 ms, and the
     * assertion fails with the label once the deadline has passed.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // SoLoader's test mode has to be set before Fresco.initialize, so Fresco's setup does not
        // load real native libraries on the JVM.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        AppContextHolder.setContext(app); // as LiveApplication does
        IUserInteraction anchor = new IUserInteraction() {
            public String getDeviceId() { return "device-1"; }
            public String getUserId() { return "1001"; }
            public String getUserName() { return "anchor"; }
            public String getUserAvatar() { return ""; }
            public long getPartnerId() { return 7L; }
            public String getAgoraAppId() { return "agora-app"; }
            public String getAuthCookie() { return "cookie"; }
            public long geLiveStudioId() { return 0L; }
            public String getDfpString() { return ""; }
        };
        // Initialised before the activity is built, so the camera screen finds the tool ready with
        // this anchor identity; every callback it makes into the two proxies returns null.
        QYLiveTool.INSTANCE.init(app, false, anchor, silent(IBusinessCallback.class), silent(IPingbackCallback.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Linear search on ControlItem tags; it returns the first matching index, or -1 when no item
     * carries the tag.
     */
    private static int indexOfTag(List<ControlItem> items, String tag) {
        for (int i = 0; i < items.size(); i++) {
            if (tag.equals(items.get(i).getTag())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void betPermissionBringsTheBetPanelWithTheChatsTopics() throws Exception {
        backend.bets.allowBets(CHAT, true);
        backend.bets.addTopic(CHAT, 7, "谁先拿下一血", BetStandIn.PROCESS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCameraActivity.class)
                .putExtra("extras_recordinfo_json", "{\"categoryId\":3,\"title\":\"game night\"}");
        GameCameraActivity activity = Robolectric.buildActivity(GameCameraActivity.class, intent).setup().get();
        // Although the backend already allows bets for CHAT, the bar has no bet item until a chat
        // id is set and loaded.
        assertEquals(-1, indexOfTag(activity.getBottomViewResData(), "bet"));

        // The chat id goes onto the CameraRecordManager singleton before loadChat is called; the
        // bet item then appears asynchronously.
        CameraRecordManager.INSTANCE.setChatId(CHAT);
        activity.loadChat();
        waitFor("the bet item", () -> indexOfTag(activity.getBottomViewResData(), "bet") >= 0);

        // An unattached View tagged "bet" is passed as the clicked view, together with the item's
        // current index in the bottom data.
        View bet = new View(activity);
        bet.setTag("bet");
        activity.getCallBack().onItemSelected(indexOfTag(activity.getBottomViewResData(), "bet"), bet);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        RecyclerView topics = panel.findViewById(R.id.recyclerView);
        waitFor("the topics", () -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 1);
        long read = System.currentTimeMillis() + 500; // the panel's own reading of the bets, for its reminder
        // Nothing visible marks that reading, so this wait only idles the looper until 500 ms of
        // wall-clock time have passed.
        waitFor("the panel's reading", () -> System.currentTimeMillis() > read);

        // The settings button must both queue a WebActivity intent and dismiss the panel; idling
        // lets the dismissal and any posted bubble work run before the checks.
        panel.findViewById(R.id.bet_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(!panel.isShowing());
        ViewGroup root = activity.findViewById(R.id.fl_root_view);
        BetRemindBubbleView bubble = null;
        // Scans only the direct children of fl_root_view, and the last bubble found wins; it must
        // exist and be visible after the panel closes while the topic still takes bets.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof BetRemindBubbleView) {
                bubble = (BetRemindBubbleView) root.getChildAt(i);
            }
        }
        assertNotNull(bubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());
    }
}
