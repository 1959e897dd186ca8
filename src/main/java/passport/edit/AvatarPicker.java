/*
 * Lets the user replace their avatar by taking a photo or picking an image, cropping it square,
 * compressing it and uploading it, then stores the returned icon URL in the saved user info. A
 * click on one of two views runs a permission request, which opens the camera or the image picker.
 * The fragment's onActivityResult must be forwarded to onActivityResult here, which routes each
 * request code to the next step: camera to crop, picker to a local copy and then crop, crop to
 * compress and upload. The avatarPath field is shared by every step, and each step that opens a
 * new target file overwrites it. The upload result returns through a main-thread Handler that
 * updates the presenter and the user info.
 */
package passport.edit;

import com.iqiyi.psdk.exui.R;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.StringUtils2;

import app.dialog.DialogHelper;

import app.common.util.PermissionUtils;

import tips.PermissionTipDialog;
import passport.profile.AvatarUploader;
import passport.profile.EditInfoUtils;
import passport.profile.EditNickSignView;

import account.UserInfoManager;
import account.UserSession;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.base.PBActivity;

public class AvatarPicker {
    /**
     * Always true, so startCrop always asks for a 750x750 output and startImagePicker always takes
     * the plain GET_CONTENT branch with request code 5.
     */
    private static final boolean useCropIntent = true;

    private EditNickSignView presenter;

    /**
     * Path of the current temporary image. startCrop and openImageSource overwrite it, and
     * compression and upload read it. It is restored from saved state so that a result arriving
     * after the activity is recreated still finds the file.
     */
    private String avatarPath;
    /**
     * Base file name passed to EditInfoUtils.createImageSavePath for every temporary image.
     */
    private String tempFileName = "EditPersonalTemp";
    private boolean initialized = true;
    /**
     * Set to true by the handler when an upload reports success.
     */
    private boolean uploadSucceeded;
    private Fragment fragment;
    /**
     * Permission explanation popup shown by showPermissionTip and cleared by dismissTip.
     */
    private PopupWindow tipPopup;

    /**
     * Set after a denial so that later clicks skip the explanation tip, and cleared again when the
     * permission callback reports a result.
     */
    private boolean cameraPermissionRequested = false;
    private boolean storagePermissionRequested = false;
    private PBActivity activity;

    public AvatarPicker(PBActivity activity, Fragment fragment, EditNickSignView presenter, View root, Bundle savedInstanceState) {
        this.activity = activity;
        this.fragment = fragment;
        this.presenter = presenter;

        // Uses the key "mAvatarPath", so whatever saves the instance state must write the path
        // under that same key.
        if (savedInstanceState != null) {
            avatarPath = savedInstanceState.getString("mAvatarPath");
        }

        initialized = true;
    }

    /**
     * A type of 1 picks the camera title and message, and any other value picks the storage ones.
     * The popup is posted to the decor view's queue instead of shown at once, and tipPopup is only
     * assigned when that runnable runs.
     */
    private void showPermissionTip(final Activity act, int type) {
        final View decoreView = act.getWindow().getDecorView();
        if (null == decoreView) {
            return;
        }
        String title = type == 1 ? "相机权限使用说明" : "存储权限使用说明";
        String msg = type == 1 ? act.getString(R.string.psdk_check_camera_permission_info) : act.getString(R.string.psdk_check_camera_album_info);
        decoreView.post(new Runnable() {
            public void run() {
                tipPopup = PermissionTipDialog.show(decoreView, title, msg);
            }
        });
    }

    private int getCropSize() {
        return 750;
    }

    /**
     * Requests a 1:1 crop of imageUri written as JPEG to a fresh temporary file rather than
     * returned as data, and the result comes back as request code 2. avatarPath now points at the
     * crop output, which compressAvatar later reads.
     */
    private void startCrop(Uri imageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (useCropIntent) {
            int size = getCropSize();
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        avatarPath = EditInfoUtils.createImageSavePath(activity, tempFileName);
        Uri uri = EditInfoUtils.getFileUri(activity, avatarPath);
        // Without a file URI there is nowhere for the crop to write, so the flow ends here with a
        // storage toast.
        if (uri == null) {
            ToastUtils2.showToast(activity, R.string.psdk_half_info_enter_sdcard);
            return;
        }
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The crop screen is launched only if some activity resolves the intent. The output URI
        // grant below runs either way.
        if (StringUtils2.canResolveIntent(activity, intent)) {
            fragment.startActivityForResult(intent, 2);
        }
        EditInfoUtils.grantUriToActivities(activity, intent, uri);
    }

    /**
     * Catches and logs any exception from dismiss and keeps the reference in that case, so a
     * failed dismiss can be retried.
     */
    private void dismissTip() {
        if (tipPopup != null) {
            try {
                tipPopup.dismiss();
                tipPopup = null;
            } catch (Exception ex) {
                ExceptionLogger.logError(ex);
            }
        }
    }

    /**
     * Creates a new temporary path and hands its URI to the camera (type 0) or the picker (type
     * 1). Any other type only resets avatarPath.
     */
    private void openImageSource(int type) {
        avatarPath = EditInfoUtils.createImageSavePath(activity, tempFileName);
        Uri uri = EditInfoUtils.getFileUri(activity, avatarPath);

        switch (type) {
            case 0:
                startCameraCapture(uri);
                break;
            case 1:
                startImagePicker(uri);
                break;
        }
    }

    private void startCameraCapture(Uri photoUri) {
        // Removes a leftover file at the target so that the validity check in onActivityResult
        // reflects only the new capture.
        if (photoUri != null && EditInfoUtils.isValidFile(photoUri)) {
            new File(photoUri.getPath()).delete();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Launching requires both a resolving activity and a fragment that is still added. Request
        // code 0 is routed back through onActivityResult.
        if (StringUtils2.canResolveIntent(activity, intent) && fragment.isAdded()) {
            fragment.startActivityForResult(intent, 0);
        }
        EditInfoUtils.grantUriToActivities(activity, intent, photoUri);
    }

    private void startImagePicker(Uri selectUri) {
        if (!useCropIntent) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
            intent.putExtra("output", selectUri);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            int size = getCropSize();
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);

            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (StringUtils2.canResolveIntent(activity, intent) && fragment.isAdded()) {
                fragment.startActivityForResult(intent, 1);
            }
        } else {
            // Plain picker that returns a content URI in the result data. handlePickedImage
            // (request 5) copies it locally before cropping.
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            intent.addCategory("android.intent.category.OPENABLE");
            if (StringUtils2.canResolveIntent(activity, intent) && fragment.isAdded()) {
                fragment.startActivityForResult(intent, 5);
            }
        }
    }

    /**
     * Reads the picked content URI through a read-only file descriptor, copies it into a new
     * temporary file and starts the crop on that copy. A missing URI or descriptor, or any of the
     * caught exceptions, ends the flow silently, with exceptions logged. The finally block closes
     * both the descriptor and the stream.
     */
    private void handlePickedImage(Intent data) {
        if (data != null && data.getData() != null) {
            ContentResolver resolver = activity.getContentResolver();

            ParcelFileDescriptor descriptor = null;
            FileInputStream inputStream = null;
            try {
                descriptor = resolver.openFileDescriptor(data.getData(), "r");
                if (descriptor == null) {
                    return;
                }

                inputStream = new FileInputStream(descriptor.getFileDescriptor());
                String path = EditInfoUtils.createImageSavePath(activity, tempFileName);
                EditInfoUtils.copyStreamToFile(path, inputStream);
                startCrop(EditInfoUtils.getFileUri(activity, path));
            } catch (FileNotFoundException ex) {
                ExceptionLogger.logError(ex);
            } catch (SecurityException ex) {
                ExceptionLogger.logError(ex);
            } catch (IllegalStateException ex) {
                ExceptionLogger.logError(ex);
            } finally {
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (IOException ex) {
                        ExceptionLogger.logError(ex);
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        ExceptionLogger.logError(ex);
                    }
                }
            }
        }
    }

    /**
     * Shows the saving state, then decodes, compresses and rewrites avatarPath on the serial
     * background executor. Upload is attempted even if decoding returns null, in which case the
     * uncompressed file is sent. It decodes avatarPath rather than imageUri, so both must refer to
     * the same file.
     */
    private void compressAvatar(final Uri imageUri) {
        if (imageUri != null) {
            presenter.showSaving();
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    Bitmap bitmap = EditInfoUtils.decodeSampledBitmap(activity, avatarPath);
                    if (bitmap != null) {
                        Bitmap compressed = EditInfoUtils.compressBitmap(bitmap);
                        EditInfoUtils.saveBitmapToFile(avatarPath, compressed);
                        // Only the compressed copy is recycled here, after it has been written to
                        // disk.
                        compressed.recycle();
                    }
                    uploadAvatar();
                }
            });
        }
    }

    /**
     * Request 0 corrects the photo's orientation before cropping. Requests 1 and 2 carry a
     * finished square image to compress. Request 5 carries a picked image to copy. Codes 3 and 4
     * and any others are ignored.
     */
    private void onImageResult(int requestCode, Uri imageUri, Intent data) {
        switch (requestCode) {
            case 0:
                EditInfoUtils.fixPictureOrientation(this.avatarPath);
                this.startCrop(imageUri);
                break;
            case 1:
            case 2:
                this.compressAvatar(imageUri);
                break;
            case 3:
            case 4:
            default:
                break;
            case 5:
                this.handlePickedImage(data);
        }
    }

    /**
     * Bound to the main looper so that uploader callbacks can touch views and show toasts. In a
     * message, what 1 means success and obj holds the icon URL. What 2 means failure and obj holds
     * an optional error string.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 1:
                    uploadSucceeded = true;
                    presenter.hideSaving();
                    ToastUtils2.showToast(activity, R.string.psdk_tips_upload_avator_success);
                    String icon = (String) message.obj;
                    saveIconToUserInfo(icon);
                    presenter.onTipShown(icon);
                    break;
                case 2:
                    presenter.hideSaving();
                    if (message.obj instanceof String) {
                        String msg = (String) message.obj;
                        // For an error of the form "P00181#text", the code drops everything
                        // through the '#' and shows "text" in a dialog. If there is no '#',
                        // indexOf returns -1 and substring(0) keeps the whole string.
                        if (msg.startsWith("P00181")) {
                            int index = msg.indexOf("#");
                            msg = msg.substring(index + 1, msg.length());
                            DialogHelper.showSignInFailedSilently(activity, msg, null);
                        } else {
                            ToastUtils2.showToast(activity, msg);
                        }
                    } else {
                        ToastUtils2.showToast(activity, R.string.psdk_tips_upload_avator_failure);
                    }
                    break;
            }

        }
    };

    /**
     * Upload runs only for a non-blank path, tagged with the current session's user id. Its
     * outcome arrives later as a message on handler.
     */
    private void uploadAvatar() {
        if (avatarPath != null && !StringUtils2.isBlank(avatarPath)) {
            AvatarUploader uploader = new AvatarUploader();
            uploader.setHandler(handler);
            if (!StringUtils2.isBlank(avatarPath)) {
                uploader.upload(avatarPath, UserSession.getUserId());
            }
        }
    }

    /**
     * A camera result with a valid file goes straight to cropping, whatever the result code.
     * Anything else needs RESULT_OK (-1) to proceed, and otherwise the presenter is told the user
     * cancelled. The URI is built from avatarPath, the target of the most recent launch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri imageUri = EditInfoUtils.getFileUri(activity, avatarPath);
        if (requestCode == 0 && EditInfoUtils.isValidFile(imageUri)) {
            startCrop(imageUri);
        } else if (resultCode == -1) {
            onImageResult(requestCode, imageUri, data);
        } else {
            presenter.onCancel();
        }
    }

    /**
     * For either view, the tip is shown only when the permission is missing and has not already
     * been denied this round, but the permission request itself is always made. The camera uses
     * request code 1 and storage uses 3. The camera or picker opens only when the result
     * callback's isFirstTime flag is true.
     */
    public void onPermissionClick(int viewId) {
        if (viewId == R.id.psdk_half_info_images_left) {
            if (!PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
                if (!cameraPermissionRequested) {
                    showPermissionTip(activity, 1);
                }
            }
            activity.requestPermission(Manifest.permission.CAMERA, 1, new PBActivity.PermissionCallback2() {
                @Override
                public void onDenied(boolean isFirstTime, boolean noLongerAsk) {
                    UserInfoManager.getClient().getLoginCallback().onLoginFailure(activity, isFirstTime, noLongerAsk);
                    dismissTip();
                    cameraPermissionRequested = true;
                }

                @Override
                public void onResult(String perm, boolean isFirstTime, boolean noLongerAsk) {
                    UserInfoManager.getClient().getLoginCallback().onRegisterSuccess(activity, isFirstTime, noLongerAsk);
                    // Camera
                    if (isFirstTime) {
                        openImageSource(0);
                    }
                    dismissTip();
                    cameraPermissionRequested = false;
                }
            });
        } else if (viewId == R.id.psdk_half_info_images_right) {
            if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!storagePermissionRequested) {
                    showPermissionTip(activity, 0);
                }
            }
            activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3, new PBActivity.PermissionCallback2() {
                @Override
                public void onDenied(boolean isFirstTime, boolean noLongerAsk) {
                    UserInfoManager.getClient().getLoginCallback().onLoginSuccess(activity, isFirstTime, noLongerAsk);
                    dismissTip();
                    storagePermissionRequested = true;
                }

                @Override
                public void onResult(String perm, boolean isFirstTime, boolean noLongerAsk) {
                    UserInfoManager.getClient().getLoginCallback().onLogoutSuccess(activity, isFirstTime, noLongerAsk);
                    // Storage
                    if (isFirstTime) {
                        openImageSource(1);
                    }
                    dismissTip();
                    storagePermissionRequested = false;
                }
            });
        }
    }

    /**
     * Writes the icon only when a login response exists, but saves the user info in both cases.
     */
    public void saveIconToUserInfo(String iconUrl) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo.getLoginResponse() != null) {
            userInfo.getLoginResponse().icon = iconUrl;
        }
        UserInfoManager.saveUserInfo(userInfo);
    }
}
