/*
 * Drives SearchActivity against three seeded albums: typing a keyword and pressing search fills
 * the result list of the SearchResultFragment that the activity hosts. Only two of the three album
 * titles begin with the keyword, so two rows are expected. Tapping the first row must add that
 * album's three episodes to PlaylistManager's editing list and finish the activity.
 */
package com.velreren.game.live.theater.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.game.live.fragment.SearchResultFragment;
import com.velreren.game.live.theater.playlist.PlaylistManager;
import com.velreren.live.push.ui.theatre.data.TheatrePlaylistItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;

/**
 * Job 35 (theatre): the playlist editor's search shows the albums that the server finds for the
 * keyword, and the album tapped goes into the playlist as its episodes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchActivityTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
        // Cleared first, so the three items checked later are only those added by the tap.
        PlaylistManager.getInstance().clear();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Polls every 20 ms and runs main-looper tasks in between, so that server results reach the
     * list; it fails after 15 s.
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
    public void searchedAlbumGoesIntoThePlaylistAsItsEpisodes() throws Exception {
        // The last argument is the episode count (3, 1 and 2), which is why tapping album 11
        // should add exactly 3 items.
        backend.theatre.addAlbum(11, "长安十二时辰", "雷佳音", "2019", 3);
        backend.theatre.addAlbum(12, "长安道", "某人", "2020", 1);
        backend.theatre.addAlbum(13, "大江大河", "王凯", "2018", 2);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.search_edit)).setText("长安");
        activity.findViewById(R.id.search_btn).performClick();
        RecyclerView list = null;
        // The result list belongs to the fragment that the search shows, so it is found by type
        // among the activity's fragments. If no such fragment exists, results stays null and the
        // wait below throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment) {
                list = f.getView().findViewById(R.id.my_recycler_view);
            }
        }
        final RecyclerView results = list;
        // Results come back from the server asynchronously, so the count is polled before the
        // exact value is checked.
        waitFor("the results", () -> results.getAdapter().getItemCount() > 0);
        assertEquals(2, results.getAdapter().getItemCount());
        // Measuring and laying out the list first gives it child views, so the holder for position
        // 0 exists.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = results.findViewHolderForAdapterPosition(0);
        assertEquals("长安十二时辰", ((TextView) first.itemView.findViewById(R.id.tv_result_title)).getText().toString());

        first.itemView.performClick();
        List<TheatrePlaylistItem> items = PlaylistManager.getInstance().getEditingItems();
        assertEquals(3, items.size());
        // The third item is episode 3 of album 11, and its id 11003 equals 11 × 1000 + 3.
        assertEquals(11003, items.get(2).getQipuId());
        assertEquals(3, items.get(2).getItemNumber());
        assertEquals("长安十二时辰", items.get(2).getParentName());
        assertTrue(activity.isFinishing());
    }
}
