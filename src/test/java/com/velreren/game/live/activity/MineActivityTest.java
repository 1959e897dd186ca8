/*
 * Robolectric tests that click rows on MineActivity and take the Intent each click starts. Where
 * needed, they build the started activity from that Intent, then check its title and the address
 * its WebView loaded last. The shared AnchorInfoManager singleton is filled before each test and
 * cleared after it. MineActivity therefore starts with anchor info present, and no test leaves
 * that info set for the next one.
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.velreren.game.live.R;
import com.velreren.game.live.bet.CommonWebFragment;
import com.velreren.game.live.ui.web.WebActivity;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import anchor.AnchorInfoManager;

/**
 * Job 24 (live help page) and job 29 (policy pages): the "Mine" rows open their pages, and each
 * page loads the address that its row names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineActivityTest {

    /** Mine opens from the home screen, which has loaded the anchor. */
    @Before
    public void anchorLoaded() {
        AnchorInfoManager.getInstance().setAnchorInfo(new ZTAnchorInfo());
    }

    @After
    public void logOut() {
        // The singleton outlives a single test, so clearing it here keeps each test from depending
        // on which ran before it.
        AnchorInfoManager.getInstance().clear();
    }

    @Test
    public void theHelpRowOpensTheHelpPageInTheWebFragment() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // performClick runs the row's listener at once, so the Intent it starts is already queued
        // when the next line reads it.
        mine.findViewById(R.id.live_help_layout).performClick();
        // getNextStartedActivity only takes the Intent off Robolectric's queue and launches
        // nothing, so the test builds the page itself below.
        Intent help = shadowOf(mine).getNextStartedActivity();
        assertEquals(AnchorAuthWebActivity.class.getName(), help.getComponent().getClassName());

        AnchorAuthWebActivity page = Robolectric.buildActivity(AnchorAuthWebActivity.class, help).setup().get();
        // Runs whatever the page posted to the main looper during setup, so that work has happened
        // before the title, fragment and WebView are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(mine.getString(R.string.live_help), page.getTitle().toString());
        // The web content sits in a fragment inside R.id.fragment_container, and the cast on the
        // next line fails if a different fragment type is there.
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        WebView webView = ((CommonWebFragment) fragment).getWebView();
        // Only the prefix is compared, so anything appended after the page path does not fail the
        // check.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://m-live.example/press/help/zhu_bo_bang_zhu.html"));
    }

    @Test
    public void thePolicyRowsOpenTheirPages() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.privacy_declare).performClick();
        Intent privacy = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        assertEquals(mine.getString(R.string.custom_privacy), page.getTitle().toString());
        // Unlike the help page's prefix check, this address must match exactly.
        assertEquals("https://activity.example/h5base/act/yinsizhengce.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        mine.findViewById(R.id.rl_business_license).performClick();
        // The licence row is checked only through the "extra_url" extra of the Intent it starts,
        // and no activity is built for it.
        assertEquals("https://m-live.example/press/zt/ying_ye_zhi_zhao.html",
                shadowOf(mine).getNextStartedActivity().getStringExtra("extra_url"));
    }
}
