/*
 * Robolectric tests for the two paths of the permission helper, recording each callback as
 * code:granted. With both live permissions granted on the application shadow, the callback fires
 * during request() and no activity starts. With neither granted, the helper starts the permission
 * activity, which asks for the camera, then the microphone, and reports once after the last
 * answer. The answer helper plays the system's part by ending the pending request and calling
 * onRequestPermissionsResult.
 */
package com.velreren.live.push.ui.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.velreren.live.push.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 7 (camera live) starts behind the camera and microphone permissions: with both granted the
 * caller goes on at once; otherwise the permission screen asks for each missing one in turn,
 * explaining it, and tells the caller whether all were granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {

    private static final String[] LIVE = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private final List<String> results = new ArrayList<>();
    /**
     * JUnit makes a new test instance for each test, so results starts empty every time.
     */
    private final PermissionCallback callback = (code, granted) -> results.add(code + ":" + granted);

    @Test
    public void grantedPermissionsAnswerAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LIVE);

        PermissionHelper.with(app).permission(LIVE).code(7).callback(callback).request();

        assertEquals(List.of("7:true"), results);
        // getNextStartedActivity returns null when nothing was started, which shows that no
        // permission screen opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedOneByOneAndADenialIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionHelper.with(app).permission(LIVE).code(7).callback(callback).request();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());

        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Only the camera is asked for first, not both at once.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
        // The camera's explanation title is shown while the camera request is pending.
        assertEquals("相机权限使用说明：", ((TextView) activity.findViewById(R.id.tv_permission_title)).getText().toString());

        answer(activity, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, shadow.getLastRequestedPermission().requestedPermissions);
        // Granting the camera moves on to the microphone without telling the caller yet.
        assertTrue(results.isEmpty());

        answer(activity, Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        // A single denial makes the whole result false and closes the screen.
        assertEquals(List.of("7:false"), results);
        assertTrue(activity.isFinishing());
    }

    /** The system's answer to the pending request: it ends the request, then tells the result. */
    private static void answer(PermissionActivity activity, String permission, int result) {
        // Activity keeps a flag for a pending permission request. Clearing it first mirrors the
        // system ending the request, so the screen's next requestPermissions call is accepted as a
        // new request.
        ReflectionHelpers.setField(android.app.Activity.class, activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(100, new String[] {permission}, new int[] {result});
    }
}
