/*
 * Starts TheatreActivity with a live-data extra parsed from JSON, a backend playlist holding two
 * episodes of one album, and a connected Wi-Fi network on the shadow ConnectivityManager. The test
 * waits until PlaylistManager has a current item and TheaterPlayer reports playing, then checks
 * the title shown for episode 1. It opens and dismisses the share dialog, taps stop and confirms
 * the dialog fragment tagged "quit confirm". The activity must then finish with RESULT_OK and
 * leave the editing list empty.
 */
package com.velreren.game.live.theater.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;


import com.google.gson.Gson;
import com.velreren.game.live.R;
import com.velreren.game.live.theater.player.TheaterPlayer;
import com.velreren.game.live.theater.playlist.PlaylistManager;
import com.velreren.live.push.ui.camera.data.CreateRtmpLiveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * Job 35 (theatre): the watch room fetches the anchor's saved playlist and plays its first film,
 * its top bar's share opens the share dialog, and the stop that the anchor confirms ends the
 * live and closes the room.
 */
@RunWith(RobolectricTestRunner.class)
// The RTC recorder loads the WebRTC native library, which the stand-in SDK doesn't ship.
@Config(application = Application.class, instrumentedPackages = "com.velreren.game.live.theater.record.rtc")
public class TheatreActivityTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
        // The shared PlaylistManager is cleared so that only this test's playlist gets loaded.
        PlaylistManager.getInstance().clear();
        Context app = RuntimeEnvironment.getApplication();
        // Unless told otherwise, the shadow ConnectivityManager has no active network; this gives
        // it a connected Wi-Fi link for the activity to see.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls every 20 ms and runs main-looper tasks in between, so that loading and player
     * callbacks are delivered; it fails after 15 s.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theatrePlaysTheSavedPlaylistAndTheConfirmedStopClosesIt() throws Exception {
        // Album 31 has two episodes, and both go into the saved playlist in order, so playback
        // starts on episode 1, whose id is 31001.
        backend.theatre.addAlbum(31, "山海情", "黄轩", "2021", 2);
        backend.theatre.addPlaylistItem(31, 1);
        backend.theatre.addPlaylistItem(31, 2);
        // Gson maps the JSON keys onto CreateRtmpLiveData fields by name, giving the activity the
        // live and chat ids plus the MCU room credentials in its extras.
        CreateRtmpLiveData live = new Gson().fromJson("{\"liveTrackId\":7,\"chatId\":9,\"mcuRoomId\":\"room7\","
                + "\"mcuUserId\":\"u7\",\"mcuUserUrl\":\"https://mcu.example\",\"mcuUserToken\":\"t7\","
                + "\"mcuServerToken\":\"s7\"}", CreateRtmpLiveData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TheatreActivity.class)
                .putExtra("live_data", live);
        // setup drives the activity through create, start and resume, so loading and playback
        // begin here.
        ActivityController<TheatreActivity> controller = Robolectric.buildActivity(TheatreActivity.class, intent).setup();
        TheatreActivity activity = controller.get();

        waitFor("the first film", () -> PlaylistManager.getInstance().getCurrentItem() != null
                && TheaterPlayer.getInstance().getPlayState() == TheaterPlayer.PLAY_STATE_PLAYING);
        assertEquals(31001L, PlaylistManager.getInstance().getCurrentItem().getQipuId());
        // The title joins the album name and the episode number with a space.
        assertEquals("山海情 1", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.btn_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.dismiss();

        activity.findViewById(R.id.theatre_stop_live).performClick();
        // A dialog fragment's show commits its transaction asynchronously, so the looper is run
        // before findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("quit confirm");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity finishes only after work that completes once the click has returned, so
        // finishing is polled.
        waitFor("the room to close", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(PlaylistManager.getInstance().getEditingItems().isEmpty());
    }
}
