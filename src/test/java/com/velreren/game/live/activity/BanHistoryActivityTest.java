/*
 * Drives the ban-history screen through one Robolectric lifecycle and checks three things in order
 * on the same activity. First, the fragment container holds a CommonWebFragment whose WebView last
 * loaded the ban-history page. Second, a click on the title bar's right button queues a
 * WebActivity intent with the rules page in "extra_url". Third, a click on the visible left button
 * finishes the activity, so this check has to come last.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.velreren.game.live.R;
import com.velreren.game.live.bet.CommonWebFragment;
import com.velreren.game.live.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22 (ban history and anchor rules): the ban-history page opens in the web fragment, its
 * title bar's right button opens the anchor rules, and back on the first page closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BanHistoryActivityTest {

    @Test
    public void showsBanHistoryAndOpensTheRulesFromTheTitleBar() {
        ActivityController<BanHistoryActivity> controller =
                Robolectric.buildActivity(BanHistoryActivity.class).setup();
        BanHistoryActivity activity = controller.get();
        // setup() has already taken the activity to resumed; idling the main looper runs anything
        // it posted on the way, so the fragment lookup and the WebView's last URL see that work.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof CommonWebFragment);
        WebView webView = ((CommonWebFragment) fragment).getWebView();
        assertNotNull(webView);
        // startsWith rather than equals, so the check still passes if the screen appends a query
        // string to the page address.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://m-live.example/press/zt/jinbozanting.html"));

        activity.findViewById(R.id.button_right).performClick();
        // Robolectric does not launch WebActivity; the click only records the intent, and
        // getNextStartedActivity takes it off the queue.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://live.example/press/zt/zhu_bo_shou_ze.html", opened.getStringExtra("extra_url"));

        View back = activity.findViewById(R.id.button_left);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
