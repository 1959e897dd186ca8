/*
 * Hosts a PlaylistFragment in a bare FragmentActivity and records every PlaylistListener call as a
 * string in events, so the tests can check what the fragment reported and in what order. The first
 * test loads a playlist of two episodes and enters delete mode with a long press. It deletes one
 * row and then the other, and expects "cleared" only after the second. The second test stops the
 * backend first, so the load fails. The fragment still reports an empty load, and only
 * PlaylistManager.isLoadSuccess staying false tells the two cases apart.
 */
package com.velreren.game.live.theater.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * The playlist editor's list: it loads the saved playlist, tells a failed load apart from an
 * empty one, deletes the rows checked and tells when the last one went.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistFragmentTest {
    private final BackendStandIn backend = new BackendStandIn();
    /**
     * Each listener call appends one entry, such as "loaded empty=false" or "state " followed by
     * the state number. JUnit creates a new test instance for each test, so each test starts with
     * an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        backend.start();
        PlaylistManager.getInstance().clear();
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Runs pending main-looper work, then measures and lays out the list at 1080×1920 so a holder
     * exists for the given position. Asking for a position without a holder throws a
     * NullPointerException when itemView is read.
     */
    private static android.view.View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private PlaylistFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlaylistFragment fragment = PlaylistFragment.newInstance();
        fragment.setPlaylistListener(new PlaylistListener() {
            @Override
            public void onLoadResult(boolean empty) {
                events.add("loaded empty=" + empty);
            }

            @Override
            public void onDataCleared() {
                events.add("cleared");
            }

            @Override
            public void onStateChanged(int state) {
                events.add("state " + state);
            }
        });
        // commitNow attaches the fragment synchronously, so its view exists by the time open
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void checkedRowsAreDeletedAndTheLastOneTellsCleared() throws Exception {
        backend.theatre.addAlbum(21, "大江大河", "王凯", "2018", 2);
        backend.theatre.addPlaylistItem(21, 1);
        backend.theatre.addPlaylistItem(21, 2);
        PlaylistFragment fragment = open();
        waitFor("the playlist", () -> events.contains("loaded empty=false"));
        assertTrue(PlaylistManager.getInstance().isLoadSuccess());
        RecyclerView list = fragment.getView().findViewById(R.id.playlist_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).performLongClick();
        // The long press must report STATE_DELETE_UI as the latest event. It also checks the
        // pressed row, because the delete that follows removes episode 21001.
        assertEquals("state " + PlayListNavigationView.STATE_DELETE_UI, events.get(events.size() - 1));
        fragment.deleteCheckedItems();
        fragment.refreshList();
        // With 21001 gone, the one remaining row is episode 2 of album 21, and with a row still
        // left no clear has been reported.
        assertEquals(21002, PlaylistManager.getInstance().getEditingItems().get(0).getQipuId());
        assertFalse(events.contains("cleared"));

        // In delete mode a plain click checks the last row, and deleting it empties the list and
        // must fire onDataCleared.
        row(list, 0).performClick();
        fragment.deleteCheckedItems();
        assertTrue(events.contains("cleared"));
    }

    @Test
    public void aFailedLoadIsNotAnEmptyPlaylist() throws Exception {
        // The backend is stopped before the fragment opens, so the fetch fails. The fragment then
        // reports an empty load exactly as it would for an empty playlist.
        backend.stop();
        open();
        waitFor("the load", () -> events.contains("loaded empty=true"));
        assertFalse(PlaylistManager.getInstance().isLoadSuccess());
    }
}
