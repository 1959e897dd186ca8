/*
 * Lets a user pick an avatar by camera or gallery, crops it square, compresses it and hands the
 * resulting file path to the presenter. Clicks enter through onImageClick, which asks for the
 * camera or storage permission and, once granted, starts the capture or the pick. Results come
 * back through onActivityResult and chain by request code: camera (0) and gallery (5) both lead
 * into startCrop, whose result (2) goes to compressAvatar, which ends in presenter.onTipShown.
 * Most steps read or rewrite the shared avatarPath. startCrop points it at the crop output, and
 * compressAvatar later decodes and overwrites that file.
 */
package passport.edit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.iqiyi.psdk.exui.R;

import app.common.util.PermissionUtils;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.StringUtils2;
import tips.PermissionTipDialog;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import passport.profile.EditInfoUtils;
import passport.profile.EditNickSignView;
import account.UserInfoManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.velreren.android.video.ui.account.base.PBActivity;

/**
 * 头像选择（从相册或拍照）<br>
 * <b>组件使用说明</b><br>
 * <ol>
 * <li>在代码中实例化该组件
 * <li>头像按钮的点击交由本组件的onImageClick处理
 * <li>在宿主界面的{@link android.app.Activity#onActivityResult(int, int, Intent)}
 * 方法中，添加本组件的onActivityResult调用
 * </ol>
 */
public class AvatarPicker2
{
    // 用于上传的头像临时拷贝文件名
    private String tempFileName = "EditPersonalTemp";

    // 头像存储路径
    private String avatarPath;

    private PBActivity activity;

    /**
     * Activities are started through this fragment, so their results return to the fragment's
     * onActivityResult rather than straight to activity.
     */
    private Fragment fragment;

    /**
     * Receives the final avatar path through onTipShown once compression finishes, and receives
     * onCancel when a result comes back without RESULT_OK.
     */
    private EditNickSignView presenter;

    private View rootView;

    private boolean ready;

    // 是否使用系统图片裁图
    private static final boolean useSystemCrop = true;

    /**
     * When savedInstanceState is non-null, avatarPath is restored from the mAvatarPath key. A
     * result delivered after the host is recreated then still points at the file the camera or
     * cropper was told to write.
     */
    public AvatarPicker2(PBActivity activity, Fragment fragment,
                         EditNickSignView presenter, View rootView,
                         Bundle savedInstanceState)
    {
        this.activity = activity;
        this.fragment = fragment;
        this.presenter = presenter;
        this.rootView = rootView;
        if (savedInstanceState != null)
            this.avatarPath = savedInstanceState.getString("mAvatarPath");
        ready = true;
    }

    /**
     * Set only inside the runnable posted by showPermissionTip, so it stays null until that
     * runnable runs; a dismiss before then finds nothing to close.
     */
    private PopupWindow permissionTipWindow;
    /**
     * Both flags follow the set-on-denied, clear-on-result pattern in onImageClick; while one is
     * true, the matching tip popup is skipped even if the permission is still missing.
     */
    private boolean cameraPermissionGranted = false;
    private boolean storagePermissionGranted = false;

    /**
     * permissionType 1 picks the camera title and text, and any other value picks the storage
     * ones. Building the popup is posted to the decor view's queue instead of run inline, so it
     * happens after the current click callback returns.
     */
    private void showPermissionTip(Activity activity, final int permissionType)
    {
        final View decorView = activity.getWindow().getDecorView();
        if (decorView == null) return;
        final String title = permissionType == 1 ? "相机权限使用说明" : "存储权限使用说明";
        final String content = permissionType == 1 ? activity.getString(R.string.psdk_check_camera_permission_info) : activity.getString(R.string.psdk_check_camera_album_info);

        decorView.post(new Runnable()
        {
            @Override
            public void run()
            {
                permissionTipWindow = PermissionTipDialog.show(
                        decorView,
                        title,
                        content);
            }
        });
    }

    /**
     * Launches the crop activity on originUri with a 1:1 frame and a 750×750 output, because
     * useSystemCrop is true. The JPEG is written to a new temp file instead of being returned as
     * data. avatarPath is repointed to that output file before launching, which is why the later
     * request code 2 result decodes the cropped image.
     */
    private void startCrop(Uri originUri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originUri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (useSystemCrop)
        {
            // 裁剪后输出图片的尺寸大小
            int size = getCropSize();
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
        }
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        // 存放裁剪后图片的Uri
        avatarPath = EditInfoUtils.createImageSavePath(activity,tempFileName);
        Uri uri = EditInfoUtils.getFileUri(activity,avatarPath);
        // No file Uri means a storage toast and no launch; avatarPath has already been changed by
        // then.
        if (uri == null)
        {
            ToastUtils2.showToast(activity, R.string.psdk_half_info_enter_sdcard);
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// 去除人脸识别
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If no activity handles the crop intent, nothing is launched, but the Uri grant below
        // still runs.
        if (StringUtils2.isIntentAvailable(activity,intent))
        {
            fragment.startActivityForResult(intent, 2);// 裁剪图片
        }
        EditInfoUtils.grantUriToActivities(activity, intent, uri);
    }

    /**
     * Dismiss failures are only logged and leave permissionTipWindow set, so a later call tries
     * the same window again.
     */
    private void dismissPermissionTip()
    {
        if (permissionTipWindow != null)
        {
            try
            {
                permissionTipWindow.dismiss();
                permissionTipWindow = null;
            }
            catch (Exception e)
            {
               ExceptionLogger.logError(e);
            }
        }
    }

    /**
     * which 0 takes a photo and which 1 opens the gallery; other values launch nothing but still
     * reset avatarPath. avatarPath is pointed at a fresh temp path first, and the camera writes
     * its image there.
     */
    private void openImageSource(int which)
    {
        // 打开图片源
        avatarPath = EditInfoUtils.createImageSavePath(activity,tempFileName);
        Uri uri = EditInfoUtils.getFileUri( activity,avatarPath);
        switch (which)
        {
            case 0:// 拍照
                // 清理原文件
                if (uri != null && EditInfoUtils.isValidFile(uri))
                {
                    File oldFile = new File(uri.getPath());
                    oldFile.delete();
                }
                // 调用相机拍摄
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Launches only when some activity handles the capture intent; otherwise the click
                // has no visible effect.
                if (StringUtils2.isIntentAvailable(activity,intent))
                {
                    fragment.startActivityForResult(intent, 0);
                }
                EditInfoUtils.grantUriToActivities(activity, intent, uri);
                break;
            case 1:// 本地图库
                if (!useSystemCrop)
                {
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT, null);
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent2.setType("image/*");
                    intent2.putExtra("crop", "true");
                    intent2.putExtra("aspectX", 1);// 裁剪框比例
                    intent2.putExtra("aspectY", 1);
                    // 裁剪后输出图片的尺寸大小
                    int size = getCropSize();

                    intent2.putExtra("outputX", size);
                    intent2.putExtra("outputY", size);
                    intent2.putExtra("scale", true);// 去黑边
                    intent2.putExtra("scaleUpIfNeeded", true);// 去黑边
                    intent2.putExtra("return-data", false);
                    intent2.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent2.putExtra("noFaceDetection", false);// 去除人脸识别
                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (StringUtils2.isIntentAvailable(activity,intent2))
                    {
                        fragment.startActivityForResult(intent2, 1);
                    }
                }
                else
                {
                    // With useSystemCrop true this branch is the one taken. It only picks an
                    // openable image under request code 5, and cropping happens afterwards through
                    // copyPickedImage and startCrop.
                    Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
                    intent2.setType("image/*");
                    intent2.addCategory(Intent.CATEGORY_OPENABLE);
                    if (StringUtils2.isIntentAvailable(activity,intent2))
                    {
                        fragment.startActivityForResult(intent2, 5);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Side length in pixels of the square crop output; startCrop sends it as both outputX and
     * outputY, giving a 750×750 image.
     */
    private int getCropSize()
    {
        return 750;
    }

    /**
     * 复制一份图片到临时文件
     */
    private void copyPickedImage(Intent datafile)
    {
        // A missing Intent or data Uri returns without starting a crop and without calling
        // presenter.onCancel.
        if (datafile == null || datafile.getData() == null)
        {
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        FileInputStream in = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileDescriptor fileDescriptor;
        try
        {
            // Reads the picked content Uri through a read-only file descriptor and copies it into
            // a local temp file. The crop is then started on that local file's Uri rather than on
            // the picker's Uri.
            parcelFileDescriptor = resolver.openFileDescriptor(datafile.getData(), "r");
            if (parcelFileDescriptor != null)
            {
                fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                in = new FileInputStream(fileDescriptor);
                String tempPath = EditInfoUtils.createImageSavePath(activity,tempFileName);
                EditInfoUtils.copyStreamToFile(tempPath, in);
                Uri uri = EditInfoUtils.getFileUri( activity,tempPath);
                startCrop(uri);
            }
        }
        catch (FileNotFoundException e)
        {
            // Open, permission and state errors are only logged: no crop starts and the presenter
            // is not told.
            ExceptionLogger.logError(e);
        }
        catch (SecurityException e){
            ExceptionLogger.logError(e);
        }
        catch (IllegalStateException e){
            ExceptionLogger.logError(e);
        }
        finally
        {
            // The descriptor and the stream are both closed even when copying threw. Each close
            // failure is logged separately, so one failure does not skip the other close.
            if (parcelFileDescriptor != null)
            {
                try
                {
                    parcelFileDescriptor.close();
                }
                catch (IOException e)
                {
                    ExceptionLogger.logError(e);
                }
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    ExceptionLogger.logError(e);
                }
            }
        }
    }

    /**
     * 拷贝和裁剪图片之后，压缩该图片
     *
     * @param uri 拷贝后的文件Uri
     */
    private void compressAvatar(Uri uri)
    {
        // uri only decides whether work starts. The bitmap is read from and written back to
        // avatarPath, which startCrop set to the crop output.
        if (uri != null)
        {
            // SERIAL_EXECUTOR runs these jobs one at a time off the main thread, so decoding and
            // overwriting the same file never overlap between two results.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (activity == null)
                        return;
                    Bitmap bitmap = EditInfoUtils.decodeSampledBitmap(activity, avatarPath);
                    if (bitmap != null)
                    {
                        bitmap = EditInfoUtils.compressBitmap(bitmap);
                        EditInfoUtils.saveBitmapToFile(avatarPath, bitmap);
                        bitmap.recycle();
                    }
                    // Called even when decoding returned null, so the presenter still gets the
                    // path; this call and the presenter callback run on the executor thread.
                    refreshAvatarView();
                }
            });
        }
    }

    /**
     * Routes a RESULT_OK result by request code. 0 fixes the photo's orientation and crops it, 1
     * and 2 compress the already cropped file, and 5 copies the gallery image before cropping.
     * Unknown codes are ignored.
     */
    private void dispatchResult(int requestCode, Uri uri, Intent data)
    {
        switch (requestCode)
        {
            case 0:
                // 拍照成功，修正照相角度
                EditInfoUtils.fixPictureOrientation(avatarPath);
                startCrop(uri);
                break;
            case 2:
            case 1:
                // 压缩图片
                compressAvatar(uri);
                break;
            case 5:
                // 拷贝图片并裁剪
                copyPickedImage(data);
                break;
            default:
                break;
        }
    }

    private void refreshAvatarView()
    {
        presenter.onTipShown(avatarPath);
    }

    /**
     * 调用相应的选图方式，如果没有匹配的方式则无效
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data)
    {
        // Built from avatarPath, which at this point is the camera output for request 0 and the
        // crop output for request 2.
        Uri imageUri = EditInfoUtils.getFileUri(activity,avatarPath);
        // For the camera, an existing valid file takes priority over resultCode: it is cropped
        // directly and dispatchResult is skipped, including its orientation fix. For example, a
        // camera returning RESULT_CANCELED after writing the file still leads to startCrop.
        if (requestCode == 0)
        {// 当从拍照返回时，如果拍照图片存在，则使用该图片，忽略返回值
            if (EditInfoUtils.isValidFile(imageUri))
            {
                startCrop(imageUri);
                return;
            }
        }
        // -1 is Activity.RESULT_OK. Any other code, such as a cancelled crop or gallery pick, is
        // reported to the presenter as onCancel.
        if (resultCode == -1) {
            dispatchResult(requestCode, imageUri, data);
        }else {
            presenter.onCancel();
        }
    }


    /**
     * Only the two image view ids are handled; any other id does nothing. The left one requests
     * CAMERA under code 1 and opens the camera; the right one requests WRITE_EXTERNAL_STORAGE
     * under code 3 and opens the gallery. Both paths show the tip only when the permission is
     * missing and no earlier denial is pending, and each callback dismisses it.
     */
    public void onImageClick(int viewId)
    {
        if (viewId == R.id.psdk_half_info_images_left)
        {
            if (!PermissionUtils.hasPermission(activity,Manifest.permission.CAMERA)
                    && !cameraPermissionGranted)
            {
                showPermissionTip(activity, 1);
            }
            activity.requestPermission(
                    Manifest.permission.CAMERA,
                    1,
                    new PBActivity.PermissionCallback2()
                    {
                        @Override
                        public void onDenied(boolean showRationale, boolean nerverAgain)
                        {
                            // Each outcome is also reported to the client's login callback, with
                            // the rationale and never-again flags, before the tip is closed.
                            UserInfoManager.getClient().getLoginCallback().onLoginFailure(activity,showRationale,nerverAgain);
                            dismissPermissionTip();
                            // Set in onDenied and cleared in onResult. This stops a second tip
                            // while the system dialog is up.
                            cameraPermissionGranted = true;
                        }

                        @Override
                        public void onResult(String permission, boolean granted, boolean nerverAgain)
                        {
                            UserInfoManager.getClient().getLoginCallback().onRegisterSuccess(activity,granted,nerverAgain);
                            // The capture starts only when granted; the tip is dismissed and the
                            // flag cleared either way.
                            if (granted)
                            {
                                openImageSource(0);
                            }
                            dismissPermissionTip();
                            cameraPermissionGranted = false;
                        }
                    });
        }
        else if (viewId == R.id.psdk_half_info_images_right) {
            if (!PermissionUtils.hasPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !storagePermissionGranted)
            {
                showPermissionTip(activity, 0);
            }
            activity.requestPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    3,
                    new PBActivity.PermissionCallback2()
                    {
                        @Override
                        public void onDenied(boolean showRationale, boolean nerverAgain)
                        {
                            UserInfoManager.getClient().getLoginCallback().onLoginSuccess(activity,showRationale,nerverAgain);
                            dismissPermissionTip();
                            // Plays the same pending-denial role as cameraPermissionGranted: set
                            // here, cleared in onResult.
                            storagePermissionGranted = true;
                        }

                        @Override
                        public void onResult(String permission, boolean granted, boolean nerverAgain)
                        {
                            UserInfoManager.getClient().getLoginCallback().onLogoutSuccess(activity,granted,nerverAgain);
                            if(granted)
                            {
                                openImageSource(1);
                            }
                            dismissPermissionTip();
                            storagePermissionGranted = false;
                        }
                    });
        }

    }
}
