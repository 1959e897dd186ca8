/*
 * Opens PlaylistEditorActivity against a backend seeded with one album and a one-film saved
 * playlist, and waits until the state view is visible. It then long-presses the only row to enter
 * delete mode and taps delete. Removing the last film must start TheatreActivity, finish the
 * editor and leave PlaylistManager's editing list empty.
 */
package com.velreren.game.live.theater.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.game.live.theater.playlist.PlaylistManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * Job 35 (theatre): the playlist editor shows the saved playlist, and deleting its last film
 * leaves the editor for the theatre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistEditorActivityTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
        // PlaylistManager is a single shared instance, so it is cleared before each test to keep
        // items from earlier tests out of the editor.
        PlaylistManager.getInstance().clear();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls every 20 ms and runs main-looper tasks in between, so that results from background
     * loading reach the views; it fails after 15 s.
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
    public void deletingTheLastFilmOpensTheTheatre() throws Exception {
        // Album 41 has one episode, and the playlist item points at episode 1 of it, so the editor
        // gets a single row.
        backend.theatre.addAlbum(41, "觉醒年代", "于和伟", "2021", 1);
        backend.theatre.addPlaylistItem(41, 1);
        PlaylistEditorActivity activity = Robolectric.buildActivity(PlaylistEditorActivity.class).setup().get();
        waitFor("the playlist", () -> activity.findViewById(R.id.state_view).getVisibility() == View.VISIBLE);
        RecyclerView list = activity.findViewById(R.id.playlist_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());

        // Measuring and laying out the list gives it a 1080×1920 area. Without this, RecyclerView
        // creates no view holders and findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        activity.findViewById(R.id.playlist_delete).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TheatreActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(PlaylistManager.getInstance().getEditingItems().isEmpty());
    }
}
