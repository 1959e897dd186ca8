/*
 * Calls ScenePermissionHelper.requestScenePermissions with a scene name, business parameters, a
 * plain activity, the camera permission and request code 7. It then reads the activity's shadow to
 * see whether a system permission request was made. An unknown scene or an unknown business
 * returns 203 and makes no request; scene "scan" with business "biz_scan" returns 201 and requests
 * the permission.
 */
package com.velreren.baselib.privacy.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 26 (privacy settings / permissions): a scene permission is asked of the system only for a
 * registered scene and a whitelisted business; any other request is refused before it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScenePermissionHelperTest {

    /**
     * Only biz_name varies between calls; module_name is always "scanner".
     */
    private static Map<String, String> biz(String bizName) {
        Map<String, String> params = new HashMap<>();
        params.put("biz_name", bizName);
        params.put("module_name", "scanner");
        return params;
    }

    @Test
    public void registeredSceneAsksTheSystem_othersAreRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        String[] camera = {Manifest.permission.CAMERA};

        assertEquals(203, ScenePermissionHelper.requestScenePermissions("no_such_scene", biz("biz_scan"), activity, camera, 7));
        assertEquals(203, ScenePermissionHelper.requestScenePermissions("scan", biz("unknown_biz"), activity, camera, 7));
        // A null last request shows that neither refused call reached the system.
        assertNull(shadow.getLastRequestedPermission());

        assertEquals(201, ScenePermissionHelper.requestScenePermissions("scan", biz("biz_scan"), activity, camera, 7));
        // The request code and permissions passed in are forwarded unchanged to the system
        // request.
        assertEquals(7, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(camera, shadow.getLastRequestedPermission().requestedPermissions);
    }
}
