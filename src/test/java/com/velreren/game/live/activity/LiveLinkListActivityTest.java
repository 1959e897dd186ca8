/*
 * Feeds two empty LiveLinkInfo objects straight into the link list activity through
 * onLinkListSuccess, with no network involved. It then taps the second row and checks that the
 * activity finishes with RESULT_OK. Both links must come back under "live_link_list", and the
 * chosen one under "current_live_link_info".
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.live.push.ui.net.data.LiveLinkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 12 (live link lobby): the loaded links are listed, and picking one returns it with the
 * whole list to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveLinkListActivityTest {

    @Test
    public void pickingALinkReturnsItWithTheList() {
        LiveLinkListActivity activity = Robolectric.buildActivity(LiveLinkListActivity.class).setup().get();
        List<LiveLinkInfo> links = Arrays.asList(new LiveLinkInfo(), new LiveLinkInfo());
        // Called directly on the test thread; the idle then runs any work this posted, so the list
        // is shown before it is checked.
        activity.onLinkListSuccess(links);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycler_view_live_link);
        assertEquals(View.VISIBLE, list.getVisibility());
        // An exact 1080×1920 measure and layout make the RecyclerView create its row views;
        // without them getChildAt(1) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<LiveLinkInfo> returned = result.getParcelableArrayListExtra("live_link_list");
        assertEquals(2, returned.size());
        // Only the presence of the chosen link is checked, because both links are empty and cannot
        // be told apart.
        assertTrue(result.hasExtra("current_live_link_info"));
    }
}
