package com.velreren.game.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.live.push.ui.theatre.data.TheatreSearchData;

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
 * Job 35 (theatre): the search for a film to add to the playlist shows the albums that the
 * server finds for the keyword, tells its host, and hands on the one that is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultFragmentTest {
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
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

    @Test
    public void searchShowsTheAlbumsFoundAndHandsOnTheTappedOne() throws Exception {
        backend.theatre.addAlbum(11, "长安十二时辰", "雷佳音", "2019", 48);
        backend.theatre.addAlbum(12, "长安道", "某人", "2020", 1);
        backend.theatre.addAlbum(13, "大江大河", "王凯", "2018", 47);
        final List<String> updates = new ArrayList<>();
        final List<TheatreSearchData> clicked = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchResultFragment fragment = SearchResultFragment.newInstance(new SearchResultHost() {
            @Override
            public void onResultClicked(TheatreSearchData result) {
                clicked.add(result);
            }

            @Override
            public void retry() {
            }

            @Override
            public void onResultsUpdated(String keyword, boolean refresh) {
                updates.add(keyword + "/" + refresh);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.search("长安");
        waitFor("the results", () -> !updates.isEmpty());
        assertEquals("长安/true", updates.get(0));
        RecyclerView list = fragment.getView().findViewById(R.id.my_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("长安十二时辰", ((TextView) first.itemView.findViewById(R.id.tv_result_title)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, clicked.size());
        assertEquals(12, clicked.get(0).getQipuId());
        assertEquals(TheatreSearchData.VIDEO_TYPE_SINGLE, clicked.get(0).getVideoType());
    }
}
