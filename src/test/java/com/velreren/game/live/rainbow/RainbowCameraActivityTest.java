/*
 * Starts RainbowCameraActivity with a record-info JSON extra, after setting up Fresco and
 * QYLiveTool with a fixed anchor identity. It then works the bottom bar's callback and the web
 * page that callback opens. Selecting the product item should show a dialog whose WebView loads
 * the mall URL for live track 77, has JavaScript on and registers the activity itself as the
 * QYLive bridge. The test then calls the bridge's callNative with two action codes. Code 80001
 * with a zero countdown must reach the backend with the track id, and code 30001 must dismiss the
 * dialog.
 */
package com.velreren.game.live.rainbow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.velreren.game.live.R;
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

import standin.BackendStandIn;

/**
 * Job 37 (rainbow camera): the goods item that the screen adds to the camera's bottom bar opens
 * the mall's H5 page for the current live, and the page's QYLive bridge reaches the camera screen
 * (a countdown that ends is told to the game API; a close request shuts the page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RainbowCameraActivityTest {
    /**
     * Started before and stopped after each test; its rainbowCountdownsEnded list collects the
     * track ids that reach it.
     */
    private final BackendStandIn backend = new BackendStandIn();

    /**
     * Builds a dynamic proxy in which every method of the interface returns null, for callbacks
     * that must be passed but are not checked. A method with a primitive return type would throw
     * if called through it, because null can't be unboxed.
     */
    @SuppressWarnings("unchecked")
    private static <T> T silent(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> null);
    }

    @Before
    public void setUp() throws Exception {
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // SoLoader's test mode is set before Fresco.initialize runs, so the call order here
        // matters.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        // This is the anchor identity that QYLiveTool hands to the screens. Its values are fixed
        // so that anything built from them is the same on every run.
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
        QYLiveTool.INSTANCE.init(app, false, anchor, silent(IBusinessCallback.class), silent(IPingbackCallback.class));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void goodsPageOpensForTheLiveAndItsBridgeReachesTheCamera() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RainbowCameraActivity.class)
                .putExtra("extras_recordinfo_json", "{\"categoryId\":3,\"title\":\"mall evening\"}");
        RainbowCameraActivity activity = Robolectric.buildActivity(RainbowCameraActivity.class, intent).setup().get();
        // The track id is set after the activity is built but before the item is selected, and the
        // loaded URL still ends in episodeId=77. So the goods page reads the id at selection time,
        // not at startup.
        CameraRecordManager.INSTANCE.setLiveTrackId(77L);

        // The goods item is taken as the third from the end of the bottom bar's list, and the tag
        // check confirms that position before it is used.
        List<ControlItem> items = activity.getBottomViewResData();
        assertEquals("product", items.get(items.size() - 3).getTag());
        View goods = new View(activity);
        goods.setTag("product");
        // The callback gets the same position plus a new view carrying the item's tag, so the
        // selection matches the product item.
        activity.getCallBack().onItemSelected(items.size() - 3, goods);

        // getLatestDialog returns the most recently shown dialog, which here is the sheet opened
        // by the selection.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        WebView page = sheet.findViewById(R.id.webview);
        assertEquals("https://mall.example/zhanyan/list?episodeId=77", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
        Object bridge = shadowOf(page).getJavascriptInterface("QYLive");
        // assertSame proves that the object registered under the name QYLive is the activity
        // itself, so calls from the page land in its callNative.
        assertSame(activity, bridge);

        ((RainbowCameraActivity) bridge).callNative("{\"action_code\":80001,\"countdown\":0}");
        // The countdown report finishes after callNative returns, so the loop runs main-looper
        // tasks for up to 10 s until the backend has seen it. The following assert requires
        // exactly one report, carrying the track id as the string "77".
        long end = System.currentTimeMillis() + 10_000;
        while (backend.rainbowCountdownsEnded.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(List.of("77"), backend.rainbowCountdownsEnded);

        ((RainbowCameraActivity) bridge).callNative("{\"action_code\":30001}");
        // The close request is handled through the main looper, so the looper is run once before
        // the sheet is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
    }
}
