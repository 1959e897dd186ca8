/*
 * Drives ScenePermissionActivity with an intent that carries a scene's title, text, scene type,
 * permission, business name and module name. The first test reads the dialog the page shows,
 * clicks its positive button, and checks that the dialog closes, the page finishes, consent is
 * kept in shared preferences and a result broadcast is sent. It then opens the page again with the
 * same intent and expects it to finish without a new dialog, broadcasting a reason instead. The
 * second test removes the module name and expects the page to end without showing a dialog.
 */
package com.velreren.baselib.privacy.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.velreren.game.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26 (privacy permissions): a scene asks for a permission through ScenePermissionActivity;
 * its standard two-button dialog shows the scene's title and text, and "Allow" keeps the scene's
 * consent, closes the page and reports the grant; the scene is not asked again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScenePermissionActivityTest {

    /**
     * Builds an identical request each time, so a second start within one test meets the consent
     * that the first start kept.
     */
    private Intent sceneIntent() {
        Intent intent = new Intent("org.velreren.android.video.activitys.ScenePermissionActivity");
        intent.putExtra("title", "Camera permission");
        intent.putExtra("content", "Used to show you on the live stream.");
        intent.putExtra("scene_type", "live_camera");
        intent.putExtra("permission", "android.permission.CAMERA");
        intent.putExtra("biz_name", "live");
        intent.putExtra("module_name", "camera");
        return intent;
    }

    @Test
    public void allowKeepsTheSceneConsentAndReportsTheGrant() {
        ActivityController<ScenePermissionActivity> controller =
                Robolectric.buildActivity(ScenePermissionActivity.class, sceneIntent()).setup();
        ScenePermissionActivity activity = controller.get();

        // The latest dialog is the one the activity showed during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Camera permission", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Used to show you on the live stream.",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        Button allow = dialog.findViewById(R.id.confirm_btn);
        // The label is compared with the string resource rather than a literal.
        assertEquals(activity.getString(R.string.positive_btn_text), allow.getText().toString());
        allow.performClick();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Consent is kept under a key made from the permission's last segment and the scene type:
        // "android.permission.CAMERA" and "live_camera" give
        // "scene_type_state_CAMERA@live_camera", stored as the string "true".
        assertEquals("true", activity.getSharedPreferences("qy_private_policy", Context.MODE_PRIVATE)
                .getString("scene_type_state_CAMERA@live_camera", null));

        // The broadcasts are read after destroy. Only the last one is inspected, so any earlier
        // broadcasts do not affect the assertions.
        controller.destroy();
        List<Intent> broadcasts = shadowOf((Application) activity.getApplicationContext()).getBroadcastIntents();
        Intent result = broadcasts.get(broadcasts.size() - 1);
        assertEquals("qiyi.receiver.scene.permission.listener", result.getAction());
        assertTrue(result.getBooleanExtra("key_result", false));

        // The scene asks again: the kept consent ends the page without a dialog.
        ActivityController<ScenePermissionActivity> again =
                Robolectric.buildActivity(ScenePermissionActivity.class, sceneIntent()).setup();
        assertTrue(again.get().isFinishing());
        // No new dialog was created: the latest dialog is still the one from the first start.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        again.destroy();
        broadcasts = shadowOf((Application) activity.getApplicationContext()).getBroadcastIntents();
        // The second start reports why it ended without asking.
        assertEquals("scene has granted", broadcasts.get(broadcasts.size() - 1).getStringExtra("key_reason"));
    }

    @Test
    public void missingSceneDetailsEndThePageWithoutAsking() {
        Intent intent = sceneIntent();
        intent.removeExtra("module_name");
        ScenePermissionActivity activity =
                Robolectric.buildActivity(ScenePermissionActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Accepts either no dialog at all in this test or one that is not showing.
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
