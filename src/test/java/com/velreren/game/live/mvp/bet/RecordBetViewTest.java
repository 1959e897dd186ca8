/*
 * Drives a RecordBetView inside a bare Robolectric activity, against the backend started before
 * each test. CameraRecordManager holds one chat id, so the view asks for that chat's topics. The
 * test seeds two topics and runs the main looper until the pager's adapter holds both, then checks
 * each page's close button. It then clicks the open topic's button and waits until the button
 * turns disabled, checking that the backend now has that topic closed.
 */
package com.velreren.game.live.mvp.bet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velreren.game.live.R;
import com.velreren.game.live.mvp.bet.record.RecordBetView;
import com.velreren.live.push.ui.camera.CameraRecordManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import standin.BackendStandIn;
import standin.BetStandIn;

/**
 * Job 36 (bets in a camera live): the anchor's bet panel shows the live chat's topics and closes
 * one that is still taking bets; a closed topic can't be closed again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordBetViewTest {
    /**
     * The seeded topics, the manager setting and the state lookup all use this chat id, so they
     * have to match for the view to find any topic.
     */
    private static final long CHAT = 4242L;
    private final BackendStandIn backend = new BackendStandIn();

    @Before
    public void start() throws Exception {
        backend.start();
        CameraRecordManager.INSTANCE.setChatId(CHAT);
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Checks the condition every 20 ms and runs the queued main-looper tasks between checks, so
     * replies posted from background work reach the views. After 15 000 ms without the condition,
     * the assert fails with the given label.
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
    public void showsTopicsAndClosesOneTakingBets() throws Exception {
        // Topic 7 still takes bets and topic 8 is closed, so the two pages should show one enabled
        // and one disabled close button.
        backend.bets.addTopic(CHAT, 7, "谁先拿下一血", BetStandIn.PROCESS);
        backend.bets.addTopic(CHAT, 8, "本局胜者", BetStandIn.CLOSED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordBetView view = new RecordBetView(activity);
        activity.setContentView(view);

        ViewPager pager = view.findViewById(R.id.view_pager_bet);
        waitFor("the topics", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, view.findViewById(R.id.indicator2).getVisibility());
        // The result of instantiateItem is cast to View, so the adapter's page object is the page
        // view itself and its controls can be read from it directly.
        View first = (View) pager.getAdapter().instantiateItem(pager, 0);
        View second = (View) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("谁先拿下一血", ((TextView) first.findViewById(R.id.text_view_bet_topic)).getText().toString());
        TextView closeOpen = first.findViewById(R.id.text_view_close_bet);
        TextView closeClosed = second.findViewById(R.id.text_view_close_bet);
        assertTrue(closeOpen.isEnabled());
        assertFalse(closeClosed.isEnabled());
        assertEquals(activity.getString(R.string.bet_closed), closeClosed.getText().toString());

        closeOpen.performClick();
        // The close goes out to the backend, so the button's state is polled rather than checked
        // right after the click.
        waitFor("the topic to close", () -> !closeOpen.isEnabled());
        assertEquals(BetStandIn.CLOSED, backend.bets.state(CHAT, 7));
        assertEquals(activity.getString(R.string.bet_closed), closeOpen.getText().toString());
    }
}
