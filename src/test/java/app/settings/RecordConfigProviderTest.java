/*
 * Sets and clears the backend broadcast config on the RtcParamsHelper singleton and reads what
 * RecordConfigProvider returns after each change. tearDown clears it again, so that singleton
 * state does not carry into other tests.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.velreren.data.result.broadcast.RecordConfig;
import com.velreren.live.push.ui.config.BroadcastConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import anchor.RtcParamsHelper;

/**
 * Job 7 (camera live): the stream settings come from the device config that the backend sends,
 * and fall back to the built-in 720p settings until it has arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordConfigProviderTest {

    @After
    public void tearDown() {
        RtcParamsHelper.getInstance().setBroadcastConfig(null);
    }

    @Test
    public void cameraConfigIsTheBackendsOneElseTheDefaults() {
        // Cleared here as well, in case an earlier test left a config on the singleton.
        RtcParamsHelper.getInstance().setBroadcastConfig(null);
        RecordConfig defaults = RecordConfigProvider.getInstance().getConfig();
        // With no backend config the provider gives the built-in values: 1280 by 720 at 20 fps,
        // with a 6 fps floor.
        assertEquals(1280, defaults.getWidth());
        assertEquals(720, defaults.getHeight());
        assertEquals(20, defaults.getFrameRate());
        assertEquals(6, defaults.getMinFrameRate());

        // Fully qualified because this backend RecordConfig shares its simple name with the
        // imported one that the provider returns.
        com.velreren.live.push.ui.config.RecordConfig backend = new com.velreren.live.push.ui.config.RecordConfig();
        backend.setWidth(1920);
        backend.setHeight(1080);
        backend.setFrameRate(30);
        BroadcastConfig broadcast = new BroadcastConfig();
        broadcast.setCameraRegular(backend);
        RtcParamsHelper.getInstance().setBroadcastConfig(broadcast);

        // assertSame shows that the provider hands back the very object that was set, not a copy.
        assertSame(backend, RecordConfigProvider.getInstance().getConfig());
    }
}
