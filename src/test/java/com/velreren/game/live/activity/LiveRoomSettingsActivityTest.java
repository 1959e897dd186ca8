/*
 * Walks the live-announcement flow across two screens against a local backend that refuses any
 * text containing "forbidden". Anchor info with an anchorStatus of 3 for partner 1 is set before
 * the settings screen is built, and the announcement row must then be visible. The row's click
 * queues an EditAnnouncementActivity intent for result, which the test builds by hand. A refused
 * save leaves the editor open with a toast, and an accepted save finishes it with RESULT_OK. That
 * result is handed back to the first settings instance, and a second, fresh instance must pass the
 * kept text to the editor under "input_text".
 */
package com.velreren.game.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velreren.game.live.DeviceLiveApplication;
import com.velreren.game.live.R;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import anchor.AnchorInfoManager;
import standin.BackendStandIn;

/**
 * Job 25 (settings): an authenticated anchor opens the live announcement from the settings; the
 * editor has the text reviewed by the live API (here the backend stand-in) and hands back only
 * text that passes; the settings keep it and open the editor with it the next time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceLiveApplication.class)
public class LiveRoomSettingsActivityTest {

    private static final BackendStandIn backend = new BackendStandIn();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend.start();
        backend.addSensitiveWord("forbidden");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void theAnnouncementPassesTheReviewBeforeItIsKept() throws Exception {
        AnchorInfoManager.getInstance().setAnchorInfo(new Gson().fromJson(
                "{\"anchorId\":7,\"partnerInfo\":[{\"anchorStatus\":3,\"partnerId\":1,\"liveStudioId\":9}]}",
                ZTAnchorInfo.class));
        LiveRoomSettingsActivity settings = Robolectric.buildActivity(LiveRoomSettingsActivity.class).setup().get();
        View row = settings.findViewById(R.id.rlt_live_announcement);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(EditAnnouncementActivity.class.getName(), opened.intent.getComponent().getClassName());

        Activity editor = Robolectric.buildActivity(EditAnnouncementActivity.class, opened.intent).setup().get();
        EditText input = editor.findViewById(R.id.edit_text_input);
        input.setText("a forbidden show");
        editor.findViewById(R.id.text_view_save).performClick();
        // The review refuses it: the editor shows the reason and stays open.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The toast carries a custom view, so the message is read from its tv_message TextView.
        TextView refusal = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals("sensitive content: forbidden", refusal.getText().toString());
        assertFalse(editor.isFinishing());

        input.setText("Live tonight at eight");
        editor.findViewById(R.id.text_view_save).performClick();
        // The same roughly 10 s poll, this time waiting for the editor to finish after the review
        // accepts the text.
        for (int i = 0; i < 400 && !editor.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivers the editor's result to the first settings instance; the fresh instance below
        // then has to open the editor with that text.
        shadowOf(settings).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        LiveRoomSettingsActivity again = Robolectric.buildActivity(LiveRoomSettingsActivity.class).setup().get();
        again.findViewById(R.id.rlt_live_announcement).performClick();
        Intent next = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals("Live tonight at eight", next.getStringExtra("input_text"));
    }
}
