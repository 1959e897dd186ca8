/*
 * Builds four permission arrays once, in the static initialiser, choosing their contents by the
 * running SDK level so callers can request each group as one array. The camera and audio groups
 * add READ_PHONE_STATE above SDK 30. The media groups use READ_MEDIA_IMAGES and READ_MEDIA_AUDIO
 * instead of the external-storage permissions above SDK 32. Each array is chosen in full by one
 * branch and is never assembled from parts.
 */
package app.live.ui;

import android.Manifest;
import android.os.Build;

public class PermissionGroups {
    public static String[] cameraAudioPermissions;
    public static String[] audioPermissions;
    public static String[] mediaPermissions;
    public static String[] mediaStoragePermissions;

    static {
        // SDK 31 and later add phone-state access to camera and audio.
        if (Build.VERSION.SDK_INT > 30) {
            cameraAudioPermissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_PHONE_STATE};
        } else {
            cameraAudioPermissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS};
        }
        // The same as the camera group without CAMERA, using the same SDK 30 cutoff.
        if (Build.VERSION.SDK_INT > 30) {
            audioPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_PHONE_STATE};
        } else {
            audioPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS};
        }
        // Three tiers: SDK 33 and up, 31 to 32, and 30 or below. Only the top tier uses the
        // per-media read permissions, and only the lower two ask for WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > 32) {
            mediaPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE
            };
        } else if (Build.VERSION.SDK_INT > 30) {
            mediaPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE
            };
        } else {
            // SDK 30 lands here, so mediaPermissions has no READ_PHONE_STATE on SDK 30.
            mediaPermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            };
        }
        // Unlike mediaPermissions, this group has no CAMERA. Its middle tier starts at SDK 30, not
        // 31, so on SDK 30 it includes READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT > 32) {
            mediaStoragePermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_PHONE_STATE};
        } else if (Build.VERSION.SDK_INT >= 30) {
            mediaStoragePermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        } else {
            // SDK 29 and below get audio plus both storage permissions, with no phone state.
            mediaStoragePermissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        }
    }
}
