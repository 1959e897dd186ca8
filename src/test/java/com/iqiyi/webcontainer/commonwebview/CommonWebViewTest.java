/*
 * Opens the web container under Robolectric in two ways. The first test registers an echo bundle
 * under a key and names that key in a CommonWebViewConfiguration passed as the _$$_navigation
 * extra. It checks that CommonWebView loads the URL and that its JavaScript interface answers
 * invoke calls through the bundle: result 1 for a known method and 0 for an unknown one. The
 * second gives QYIndependentWebContainer a link without a scheme, checks that it loads over http,
 * and checks that back on the first page finishes the activity and sends one CLOSE event to a
 * listener on the shared dispatcher.
 */
package com.iqiyi.webcontainer.commonwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.conf.WebViewConfigBuilder;
import com.iqiyi.webcontainer.interactive.BridgerBundleRegistry;
import com.iqiyi.webcontainer.utils.ContainerEvent;
import com.iqiyi.webcontainer.utils.ContainerEventDispatcher;
import com.iqiyi.webcontainer.webview.BridgerBundle;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.v2.ModuleManager;

/** Job 39: a page opens in CommonWebView and the page's native call reaches the bundle's handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWebViewTest {

    /** The bundle that the page's configuration names: it answers "echo" with the page's "text". */
    public static class EchoBundle extends BridgerBundle {
        public EchoBundle() {
            // The handler returns the args' text after echo:, so {"text":"hi"} gives echo:hi;
            // optString yields an empty string when text is missing, giving echo:.
            register("echo", (webView, args) -> "echo:" + args.optString("text"));
        }
    }

    @Test
    public void pageLoadsAndJsBridgeCallReachesNative() throws Exception {
        // The host app's client module, which the container asks about the privacy permission.
        ModuleManager.registerModule("qiyi_client", Proxy.newProxyInstance(IClientApi.class.getClassLoader(),
                new Class<?>[]{IClientApi.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        // The registry maps the key to the class, and conf.bridgerBundleKey below must use the
        // same key for the container to find EchoBundle.
        BridgerBundleRegistry.getInstance().register("echo-test", EchoBundle.class);
        CommonWebViewConfiguration conf = new WebViewConfigBuilder().setStyle(3)
                .setWndClassName("QYWebWndClassImpleAll").setLoadUrl("https://m-live.example/help.html").build();
        conf.bridgerBundleKey = "echo-test";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class)
                .putExtra("_$$_navigation", conf);

        // setup() creates and resumes the activity, which loads the URL before the checks run.
        ActivityController<CommonWebView> controller = Robolectric.buildActivity(CommonWebView.class, intent).setup();
        CommonWebView activity = controller.get();

        assertNotNull(activity.getWebViewCore());
        ShadowWebView webView = shadowOf(activity.getWebViewCore());
        // startsWith rather than equals, because auto-added parameters are not disabled here,
        // unlike in the second test, so the loaded URL may carry more after the page's address.
        assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl().startsWith("https://m-live.example/help.html"));
        // ShadowWebView keeps each object passed to addJavascriptInterface by its name, which lets
        // the test call the bridge the way page script would.
        Object bridge = webView.getJavascriptInterface("__$$$_native_call_");
        // The bridge is only known as Object here, so invoke is found by reflection; it takes the
        // method name and the arguments as a JSON string and returns a JSON string.
        String answer = (String) bridge.getClass().getMethod("invoke", String.class, String.class)
                .invoke(bridge, "echo", "{\"text\":\"hi\"}");
        // Result 1 with data echo:hi means the handler ran; the next check expects 0 for a name
        // that no bundle registered.
        JSONObject result = new JSONObject(answer);
        assertEquals(1, result.getInt("result"));
        assertEquals("echo:hi", result.getString("data"));
        assertEquals(0, new JSONObject((String) bridge.getClass().getMethod("invoke", String.class, String.class)
                .invoke(bridge, "unknown", "{}")).getInt("result"));
        controller.destroy(); // its user tracker stops with it, as on a device
    }

    @Test
    public void bareLinkLoadsOverHttpAndBackOnFirstPageClosesContainer() {
        // Built without the builder; disableAutoAddParams keeps the URL as given, so the loaded
        // URL can be compared exactly.
        CommonWebViewConfiguration conf = new CommonWebViewConfiguration();
        conf.loadUrl = "m-live.example/rules.html";
        conf.disableAutoAddParams = true;
        conf.titleBarStyle = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QYIndependentWebContainer.class)
                .putExtra("_$$_navigation", conf);
        List<ContainerEvent> events = new ArrayList<>();
        // The listener is added before the activity exists, so an event sent during setup would
        // also be counted, and the finally block removes it from the shared dispatcher even when
        // an assertion fails.
        ContainerEventDispatcher.Listener listener = events::add;
        ContainerEventDispatcher.getInstance().addListener(listener);
        try {
            ActivityController<QYIndependentWebContainer> controller = Robolectric.buildActivity(QYIndependentWebContainer.class, intent).setup();
            QYIndependentWebContainer activity = controller.get();

            assertEquals("http://m-live.example/rules.html", shadowOf(activity.getWebViewCore()).getLastLoadedUrl());
            // The web view has no earlier page to go back to, so back closes the container instead
            // of navigating.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
            // Across setup and the back press only one event arrives, and it is CLOSE.
            assertEquals(1, events.size());
            assertEquals(ContainerEvent.CLOSE, events.get(0));
            controller.destroy();
        } finally {
            ContainerEventDispatcher.getInstance().removeListener(listener);
        }
    }
}
