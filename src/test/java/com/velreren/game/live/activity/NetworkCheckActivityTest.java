/*
 * A Robolectric test that runs NetworkCheckActivity's diagnosis against a backend started before
 * the test and stopped after it. It polls until a fragment tagged "network" appears, then checks
 * the log shown on screen and the log file saved under FileUtils.getLogDirPath.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.velreren.game.live.R;
import com.velreren.live.push.ui.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.BackendStandIn;

/**
 * Job 31 (network check): the diagnosis of the three servers, pointed at this machine, reaches
 * them, shows its log and saves it, then offers to copy it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkCheckActivityTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void diagnosisReachesTheServersAndSavesItsLog() throws Exception {
        ActivityController<NetworkCheckActivity> controller = Robolectric.buildActivity(NetworkCheckActivity.class).setup();
        NetworkCheckActivity activity = controller.get();
        // Work done on other threads only reaches the UI once the main looper is idled, so the
        // loop alternates idling with real 50 ms sleeps. The two-minute deadline turns a hang into
        // a failure with a message.
        long deadline = System.currentTimeMillis() + 120_000;
        // The appearance of the fragment tagged "network" is taken as the sign that the diagnosis
        // has ended.
        while (activity.getSupportFragmentManager().findFragmentByTag("network") == null) {
            assertTrue("diagnosis did not finish", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String shown = ((TextView) activity.findViewById(R.id.textview_network_result)).getText().toString();
        // Each of the three hosts must have its own "== host" header in the shown log.
        for (String host : new String[]{"chat-server.example", "media-server.example", "account-server.example"}) {
            assertTrue(shown, shown.contains("== " + host));
        }
        // Passing shown as the assertion message prints the whole log whenever one of these checks
        // fails.
        assertTrue(shown, shown.contains("TCP connect 1 to port"));
        assertTrue(shown, shown.contains("ms\n"));
        assertTrue(shown, shown.contains("Diagnosis finished."));

        // The path is built by plain concatenation, so this relies on getLogDirPath returning a
        // path that ends with a separator.
        File saved = new File(FileUtils.getLogDirPath(activity) + "NetDiagnosis.txt");
        String log = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("== account-server.example"));
        // The activity's lifecycle is closed here, before the After method stops the backend.
        controller.pause().stop().destroy();
    }
}
