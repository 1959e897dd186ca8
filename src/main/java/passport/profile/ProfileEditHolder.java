/*
 * Drives the avatar and nickname editing flows for a hosting fragment. It shows the avatar menus,
 * asks for camera or storage permission, launches the camera, picker and crop activities, and
 * sorts their results in onActivityResult by request code. A captured or picked image is cropped
 * into a fresh temp file whose path is kept in avatarPath. That file is compressed on a serial
 * background executor and uploaded by AvatarUploader, whose outcome comes back on uiHandler. The
 * Qq and Wx import paths fetch a remote icon and nickname, push them to the account through
 * AccountApi, update the stored UserInfo and notify the EditNickSignView. The restore and
 * temp-file logic depends on the host forwarding onActivityResult, saveState and clearTempFile.
 */
package passport.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.AvatarUtils;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;
import com.iqiyi.pui.login.LoginWayChecker;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.video.module.icommunication.Callback;

import account.UserInfoManager;
import account.UserSession;
import api.AccountApi;
import app.passport.helper.AccountGuard;
import app.bitmap2.BitmapUtils;
import apicall.ResultCallback;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.dialog.DialogHelper;
import auth.scan.LoginSession;
import app.common.util.PermissionUtils;
import psdk.view.PDV;
import tips.PermissionTipDialog;

public class ProfileEditHolder implements View.OnClickListener {

    public static String tempImageDir = "qqImgTemp";

    /**
     * Static, so every instance shares one upload outcome and it outlives this holder. It is set
     * by the upload handler and by both icon-save callbacks, and read by onBackPressed and
     * isUploadSucceeded.
     */
    private static boolean uploadSucceeded;
    /**
     * Static switch set through setFinishOnBack. Together with uploadSucceeded it decides whether
     * onBackPressed finishes the activity.
     */
    private static boolean finishOnBack;
    private PBActivity activity;
    private Fragment fragment;
    private EditNickSignView callback;
    private View rootView;
    /**
     * The explanation popup shown before a system permission request. It is kept here so
     * dismissPopup can close it when the request resolves.
     */
    private PopupWindow permissionTip;
    /**
     * Set to true after a camera permission denial, so later attempts skip the explanation popup.
     * It is cleared again when a permission result arrives.
     */
    private boolean cameraAsked = false;
    /**
     * Same role as cameraAsked, but for the storage permission requested by pickFromAlbum.
     */
    private boolean storageAsked = false;
    /**
     * Path of the current temp image. It starts as the capture target and is replaced by the crop
     * output in cropImage. onActivityResult rebuilds the file Uri from it, and it travels through
     * the Bundle key "mAvatarPath", so a recreated instance still refers to the same file.
     */
    private String avatarPath;
    /**
     * Cleared by saveState so that clearTempFile keeps temp files a restored instance may still
     * need. Each new holder starts with it true again.
     */
    private boolean needsTempClean = true;
    private static final boolean cropEnabled = true;
    private boolean isYouthMode;

    public PopupWindow popupMenu;
    public Dialog bottomDialog;

    /**
     * Not assigned anywhere in this class. Every use here either checks it for null or wraps it in
     * a soft reference.
     */
    public PDV avatarView;
    /**
     * Same as avatarView. When setYouthMode runs, it also gets a NicknameTextWatcher.
     */
    public EditText nameEdit;
    
    /**
     * Built once and reused across calls to registerWxReceiver. It unregisters itself as soon as
     * it receives a broadcast.
     */
    WxCodeReceiver wxReceiver;
    int fragmentType = 0;// 0: Fragment  1: PhoneEditPersonalInfoUI

    /**
     * fragmentType becomes 1 only for a PhoneEditPersonalInfoUI host. avatarPath is restored from
     * saved state, so a result that arrives after recreation refers to the file written before it.
     */
    public ProfileEditHolder(PBActivity act, Fragment fragment, EditNickSignView callback, View rootView, Bundle savedInstanceState) {
        if (fragment instanceof PhoneEditPersonalInfoUI) {
            fragmentType = 1;
        }
        this.activity = act;
        this.fragment = fragment;
        this.callback = callback;
        this.rootView = rootView;
        if (savedInstanceState != null) {
            this.avatarPath = savedInstanceState.getString("mAvatarPath");
        }
        needsTempClean = true;
    }

    public void resetState() {
        setYouthMode(false);
    }

    /**
     * Outside youth mode the avatar view is reset to the default edit drawable. In both modes the
     * nickname field gets a length-checking watcher, plain text input, and the cursor moved to the
     * end of its current text.
     */
    public void setYouthMode(boolean isYouthMode) {
        this.isYouthMode = isYouthMode;
        if (avatarView != null && !isYouthMode) {
            avatarView.setImageResource(R.drawable.psdk_edit_head_icon);
        }
        if (nameEdit != null) {
            nameEdit.addTextChangedListener(new NicknameTextWatcher());
            nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            nameEdit.setSelection(nameEdit.getText().length());
        }
    }

    /**
     * The request codes all come from this class: 0 is camera capture, 5 is the album pick, and 2
     * is the crop. The Uri is rebuilt from avatarPath, which at this point names the file the
     * launched activity was told to write.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri fileUri = EditInfoUtils.getFileUri(activity, avatarPath);
        // A capture whose target file exists goes straight to cropping, whatever the result code.
        // A camera that wrote the file without reporting success therefore still continues the
        // flow.
        if (requestCode == 0 && EditInfoUtils.isValidFile(fileUri)) {
            cropImage(fileUri);
            return;
        }
        // -1 is Activity.RESULT_OK. Any other code, including a cancelled picker or crop, is
        // reported to the listener through onCancel.
        if (resultCode == -1) {
            switch (requestCode) {
                case 5:
                    // An album pick is copied into a temp file first, and that copy is what gets
                    // cropped.
                    copyUriToTemp(data);
                    break;
                case 1:
                case 2:
                    // A finished crop has written to avatarPath, so the next step is compressing
                    // and uploading that file.
                    compressAndSaveImage(fileUri);
                    break;
                case 0:
                    EditInfoUtils.clearTempFile(avatarPath);
                    cropImage(fileUri);
                    break;
            }
        } else {
            callback.onCancel();
        }
    }

    /**
     * Returns true when it consumed the back press. An open popup menu is closed first. Otherwise,
     * once finishOnBack is on and an upload has succeeded, the activity is finished. In every
     * other case it returns false and the host handles the key.
     */
    public boolean onBackPressed(){
        if(popupMenu != null && popupMenu.isShowing()){
            popupMenu.dismiss();
            return true;
        }

        if(ProfileEditHolder.finishOnBack && isUploadSucceeded()){
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Does nothing while the activity is finishing. The popup is built once, with -1
     * (MATCH_PARENT) for both sides so it covers the screen, and is then reused. Both choices and
     * the background tap go to onClick.
     */
    public void showPopupMenu() {
        if (activity.isFinishing()) {
            return;
        }
        if (popupMenu == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.psdk_avatar_modify_popup_menu_layout, null);
            popupMenu = new PopupWindow(view, -1, -1);
            View option1View = view.findViewById(R.id.avatar_popup_menu_choice_one);
            option1View.setOnClickListener(this);
            view.findViewById(R.id.avatar_popup_menu_choice_two).setOnClickListener(this);
            view.findViewById(R.id.avatar_root_layout).setOnClickListener(this);
        }
        popupMenu.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the bottom avatar menu with the Qq and Wx import rows allowed, subject to the
     * LoginWayChecker tests in showAvatarMenu.
     */
    public void showImportMenuAction() {
        showAvatarMenu(true);
    }

    /**
     * Opens the bottom avatar menu with only the camera and album choices; the import rows stay
     * hidden.
     */
    public void showPhotoMenuAction() {
        showAvatarMenu(false);
    }

    /**
     * Shows the loading message and starts requestQqAuth. AccessTokenCallback dismisses the
     * message, and for a parsable token it calls loadUserProfile, which shows loading again while
     * it fetches and saves the icon and nickname.
     */
    public void loginAuthorize() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        AccessTokenCallback callback = new AccessTokenCallback(activity, nameEdit, avatarView,this.callback);
        AvatarUtils.requestQqAuth(callback);
    }

    /**
     * Stops with a toast when there is no network. Otherwise the receiver is registered on the
     * application's local broadcast manager before the loading message and the AccountGuard call.
     * Any code broadcast sent in response therefore already finds a receiver.
     */
    public void registerWxReceiver() {
        if (!StringUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }

        if (wxReceiver == null) {
            wxReceiver = new WxCodeReceiver(activity, nameEdit, avatarView,this.callback);
        }

        LocalBroadcastManager.getInstance(UserInfoManager.getAppContext()).registerReceiver(wxReceiver, new IntentFilter("IPassportAction.BroadCast.GET_WX_CODE"));
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        AccountGuard.isWeixinLoginAvailable();
    }

    /**
     * Deletes the "EditPersonalTemp" files unless saveState has run on this holder. After a state
     * save, files still needed by a pending result survive.
     */
    public void clearTempFile() {
        if(needsTempClean) {
            EditInfoUtils.clearTempFiles(activity, "EditPersonalTemp");
        }
    }

    /**
     * Stores avatarPath under the key the constructor reads back. It also stops clearTempFile from
     * deleting the file that path points to.
     */
    public void saveState(Bundle outState) {
        outState.putString("mAvatarPath", avatarPath);
        needsTempClean = false;
    }

    /**
     * Sends the image to a system crop activity as request 2, asking for a square JPEG of
     * getOutputSize() pixels per side in a new temp file. avatarPath is switched to that output
     * file, which onActivityResult and compressAndSaveImage read next.
     */
    private void cropImage(Uri imageFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageFile, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        String mark = Build.BRAND;
        LogUtils2.debug("EditNameIconViewHolder", mark);
        // A device brand containing the checked string gets aspect extras of 9998 by 9999. Every
        // other brand gets 1 by 1.
        if (!StringUtils2.isEmpty(mark) && mark.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY",9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        if (cropEnabled) {
            // outputX outputY 是裁剪图片宽高
            int outputSize = getOutputSize();
            intent.putExtra("outputX", outputSize);
            intent.putExtra("outputY", outputSize);
        }
        intent.putExtra("scale", true);// 支持缩放
        intent.putExtra("scaleUpIfNeeded", true);
        // From here avatarPath names the crop output, not the source image. If no Uri can be made
        // for it, the method shows a toast and returns without launching anything.
        avatarPath = EditInfoUtils.createImageSavePath(activity, "EditPersonalTemp");
        Uri avatarUri = EditInfoUtils.getFileUri(activity, avatarPath);
        if ( avatarUri == null) {
            ToastUtils2.showToastText(activity,"请插入内存卡后重试");
            return;
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);// 输出路径
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出格式
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //申请临时访问权限
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//申请临时写入权限

        // The crop is started only when some activity resolves the intent. The Uri grant on the
        // next line runs either way.
        if(StringUtils2.canResolveIntent(activity, intent)){
            fragment.startActivityForResult(intent, 2);
        }
        EditInfoUtils.grantUriToActivities(activity, intent,avatarUri);

    }

    /**
     * 对图片进行高宽压缩,并缓存,写文件需要在子线程进行
     */
    private void compressAndSaveImage(final Uri fileUri) {
        // fileUri is only checked for null; decoding and saving both work on avatarPath. The
        // serial executor runs each job off the main thread, one at a time, in submission order.
        // If decoding returns null, the file is left unchanged and the upload still goes ahead.
        if (fileUri != null) {
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    Bitmap bitmap = EditInfoUtils.decodeSampledBitmap(activity, avatarPath);
                    if (bitmap != null) {
                        // The sampled bitmap overwrites the same path, so the uploader reads the
                        // reduced image. The bitmap is recycled immediately after it is written.
                        BitmapUtils.saveBitmap(avatarPath, bitmap);
                        BitmapUtils.recycleBitmap(bitmap);
                    }
                    // Switches back to the main thread, because the upload path calls showSaving
                    // on the listener.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadCroppedAvatar();
                        }
                    });
                }
            });
        }
    }

    /**
     * A null activity is ignored. Otherwise the loading message is dismissed and the generic
     * avatar failure toast is shown.
     */
    private static void showUploadFailed(PBActivity act) {
        if (act != null) {
            act.dismissLoading();
            ToastUtils2.showToast(act, R.string.psdk_tips_upload_avator_failure);
        }
    }

    /**
     * Empty text or a null view leaves the field untouched, so a missing remote nickname never
     * clears what is already typed. After setText the cursor moves to the end; for "abc" that is
     * position 3.
     */
    private static void setTextAndSelect(EditText editText, String text) {
        if (!StringUtils2.isEmpty(text) && editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }

    private static void setUploadSucceeded(boolean uploadSucceeded) {
        ProfileEditHolder.uploadSucceeded = uploadSucceeded;
    }

    public static boolean isUploadSucceeded(){
        return uploadSucceeded;
    }

    public static void setFinishOnBack(boolean finishOnBack) {
        ProfileEditHolder.finishOnBack = finishOnBack;
    }

    /**
     * Used for both outputX and outputY, so the crop result is 750 by 750.
     */
    private int getOutputSize() {
        return 750;
    }

    /**
     * Handles request 5, and does nothing when the result carries no data Uri. The picked content
     * is read through a read-only descriptor and copied into a new temp file, and that copy is
     * then cropped. The caught open and permission errors are logged, and the flow ends without a
     * crop. The descriptor and the stream are both closed in finally, each with its own logged
     * IOException.
     */
    private void copyUriToTemp(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }

        ContentResolver contentResolver = activity.getContentResolver();
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream fileInputStream = null;
        try {
            parcelFileDescriptor = contentResolver.openFileDescriptor(data.getData(), "r");
            if (parcelFileDescriptor == null) {
                return;
            }
            FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
            fileInputStream = new FileInputStream(fd);
            // A fresh path for the copy. avatarPath is not touched here; cropImage assigns its own
            // output path.
            String tempPath = EditInfoUtils.createImageSavePath(activity, "EditPersonalTemp");
            EditInfoUtils.copyStreamToFile(tempPath, fileInputStream);
            cropImage(EditInfoUtils.getFileUri(activity, tempPath));
        } catch (FileNotFoundException e) {
            ExceptionLogger.logError(e);
        } catch (SecurityException e) {
            ExceptionLogger.logError(e);
        } catch (IllegalStateException e) {
            ExceptionLogger.logError(e);
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    ExceptionLogger.logError(e);
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    ExceptionLogger.logError(e);
                }
            }
        }
    }
    
	/**
	 * Sends the show pingback, builds the bottom dialog once, then shows it. The import rows only
	 * appear when the dialog is built with showImport true and the matching LoginWayChecker test
	 * passes. onClick sets bottomDialog to null after dismissing it, so the next call builds the
	 * dialog again with the new flag.
	 */
	private void showAvatarMenu(boolean showImport) {
		PingbackSender.sendShow("edit_headportrait");
        if (bottomDialog == null) {
            bottomDialog = new Dialog(activity, R.style.psdk_Theme_dialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.psdk_avatar_modify_popup_menu_bottom_layout, null);
            bottomDialog.setContentView(view);
            Window window = bottomDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Anchors the dialog to the bottom edge at full width. The transparent background
                // lets the inflated layout supply its own shape.
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            view.findViewById(R.id.avatar_popup_menu_choice_one).setOnClickListener(this);
            View popupMenu2 = view.findViewById(R.id.avatar_popup_menu_choice_two);
            popupMenu2.setOnClickListener(this);
            ((TextView) view.findViewById(R.id.avatar_popup_menu_choice_times)).setText(activity.getString(R.string.psdk_update_limit_info, PassportPrefs.getUpdateTimesLimit(1)));
            if(LoginWayChecker.isWechatSwitchShown(activity) && showImport){
                view.findViewById(R.id.rl_wx_import).setVisibility(View.VISIBLE);
                View wxChoiceView = view.findViewById(R.id.avatar_popup_menu_choice_wechat);
                wxChoiceView.setOnClickListener(this);
            }

            if (LoginWayChecker.isQqLoginOnly(activity) && showImport) {
                view.findViewById(R.id.rl_qq_import).setVisibility(View.VISIBLE);
                View qqChoiceView = view.findViewById(R.id.avatar_popup_menu_choice_qq);
                qqChoiceView.setOnClickListener(this);
            }

            View cancel = view.findViewById(R.id.avatar_popup_cancel);
            cancel.setOnClickListener(this);
            // Touches outside the dialog do not close it. The choices and the cancel view close it
            // through onClick.
            bottomDialog.setCanceledOnTouchOutside(false);

        }
        bottomDialog.show();
    }

    /**
     * Shows the saving state on the listener, then uploads the file at avatarPath.
     */
    private void uploadCroppedAvatar() {
        if (fragmentType != 0 && fragmentType != 1) {
            return;
        }

        callback.showSaving();
        uploadFile(avatarPath);
    }

    /**
     * The uploader reports to uiHandler with what 1 or 2. The second argument is true outside
     * youth mode. An empty path skips the upload call entirely.
     */
    private void uploadFile(String photoPath) {
        AvatarUploader uploader = new AvatarUploader();
        uploader.setHandler(uiHandler);
        if (!StringUtils2.isEmpty(photoPath)) {
            String uid = UserSession.getUserId();
            uploader.uploadWithCallback(photoPath, !isYouthMode, uid);
        }
    }
    
    /**
     * The pingback is sent only when LoginSession's verified flag is set. The explanation popup
     * appears only if storage permission is missing and no denial has been seen since the last
     * result. The request, with code 3, is made in every case, and a grant opens the album picker.
     */
    private void pickFromAlbum() {

        if (LoginSession.getInstance().isVerifiedFlag()) {
            PingbackSender.sendActPingbackWithBlock("psprt_album", "", "profile_edit", getLoginFlag());
        }

        if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !storageAsked) {
            showPermissionTip(activity, 0);
        }

        activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,

                3,
                new PBActivity.PermissionCallback2() {
                    @Override
                    public void onDenied(boolean neverAsk, boolean needExplain) {
                        
                    	UserInfoManager.getClient().getLoginCallback().onLoginSuccess(activity, neverAsk, needExplain);
                        dismissPopup();
                        // Remembers the denial, so the next attempt requests without the
                        // explanation popup.
                        storageAsked = true;
                    }

                    @Override
                    public void onResult(String permission, boolean granted, boolean neverAsk) {
                        
                    	UserInfoManager.getClient().getLoginCallback().onLogoutSuccess(activity, granted, neverAsk);
                        if (granted) {
                            launchImageSource(1);
                        }
                        dismissPopup();
                        // A result, granted or not, resets the flag, so a later attempt can show
                        // the popup again.
                        storageAsked = false;
                    }
                }
        );
    }

    /**
     * Closes the explanation popup and forgets it. If dismiss throws, the error is logged and
     * permissionTip keeps its value.
     */
    private void dismissPopup() {
        if (permissionTip != null) {
            try {
                permissionTip.dismiss();
                permissionTip = null;
            } catch (Exception e) {
                ExceptionLogger.logError(e);
            }
        }
    }

    /**
     * Mirrors pickFromAlbum for the camera permission with request code 1. A grant launches source
     * 0, the camera capture.
     */
    private void openCamera() {

        if (LoginSession.getInstance().isVerifiedFlag()) {
            PingbackSender.sendActPingbackWithBlock("psprt_photo", "", "profile_edit", getLoginFlag());
        }

        if (!PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA) && !cameraAsked) {
            showPermissionTip(activity, 1);
        }

        activity.requestPermission(Manifest.permission.CAMERA, 1, new PBActivity.PermissionCallback2() {
            @Override
            public void onDenied(boolean neverAsk, boolean needExplain) {
            	UserInfoManager.getClient().getLoginCallback().onLoginFailure(activity, neverAsk, needExplain);
                dismissPopup();
                cameraAsked = true;
            }

            @Override
            public void onResult(String permission, boolean granted, boolean neverAsk) {
            	UserInfoManager.getClient().getLoginCallback().onRegisterSuccess(activity, granted, neverAsk);
                if (granted) {
                	launchImageSource(0);
                }
                dismissPopup();
                cameraAsked = false;
            }
        });
    }

    // source 0: camera, 1: album
    private void launchImageSource(int source){
    	
        // Each launch allocates a new temp path and stores it in avatarPath. onActivityResult
        // later turns that path back into the Uri it checks and crops.
        avatarPath = EditInfoUtils.createImageSavePath(activity, "EditPersonalTemp");
        Uri fileUri = EditInfoUtils.getFileUri(activity, avatarPath);

        switch (source) {
            case 0:
                // Any file already at the new path is deleted. Otherwise a capture that wrote
                // nothing could still pass the isValidFile check in onActivityResult.
                if (fileUri != null && EditInfoUtils.isValidFile(fileUri)) {
                    File file = new File(fileUri.getPath());
                    file.delete();
                }

                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //This extra contains uri in order to return only size of image instead of thumbnail
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //申请临时访问权限
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//申请临时写入权限
                if(StringUtils2.canResolveIntent(activity, takePhotoIntent)){
                    // Started as request 0. The camera writes its image to fileUri, and
                    // onActivityResult crops that file.
                    fragment.startActivityForResult(takePhotoIntent, 0);
                }
                EditInfoUtils.grantUriToActivities(activity, takePhotoIntent, fileUri);
                break;
            case 1:
                if (!cropEnabled) {
                    Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
                    pickPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    pickPhotoIntent.setType("image/*");
                    pickPhotoIntent.putExtra("crop", "true");
                    pickPhotoIntent.putExtra("aspectX", 1);
                    pickPhotoIntent.putExtra("aspectY", 1);
                    int outputSize = getOutputSize();
                    pickPhotoIntent.putExtra("outputX", outputSize);
                    pickPhotoIntent.putExtra("outputY", outputSize);
                    pickPhotoIntent.putExtra("scale", true);// 支持缩放
                    pickPhotoIntent.putExtra("scaleUpIfNeeded", true);
                    pickPhotoIntent.putExtra("return-data", false);
                    pickPhotoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出格式
                    pickPhotoIntent.putExtra("noFaceDetection", false);
                    pickPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //申请临时访问权限
                    pickPhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//申请临时写入权限

                    if(StringUtils2.canResolveIntent(activity, pickPhotoIntent)){
                        fragment.startActivityForResult(pickPhotoIntent, 1);
                    }
                } else {
                    // Opens a plain picker for any openable image. The result returns as request 5
                    // and goes through copyUriToTemp before cropping.
                    Intent pickPhotoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickPhotoIntent.setType("image/*");
                    pickPhotoIntent.addCategory(Intent.CATEGORY_OPENABLE);

                    if(StringUtils2.canResolveIntent(activity, pickPhotoIntent)){
                        fragment.startActivityForResult(pickPhotoIntent, 5);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns "0" when the icon-hidden pref is set and "1" otherwise. It is passed as the last
     * argument of every action pingback here.
     */
    private String getLoginFlag(){
        return PassportPrefs.isIconHidden() ? "0" : "1";
    }

    /**
     * Shows an empty loading message and fetches the Qq user info. IconCallback saves only the
     * fetched icon and shows it in imageView.
     */
    private void loadQqIcon(PBActivity act, EditNickSignView callback, ImageView imageView) {
        activity.showLoadingMessage("");
        AvatarUtils.fetchQqUserInfo(new IconCallback(act, callback, imageView));
    }

    /**
     * Same as loadQqIcon but fetches the Wx user info.
     */
    private void loadWxIcon(PBActivity act, EditNickSignView callback, ImageView imageView) {
        activity.showLoadingMessage("");
        AvatarUtils.fetchWxUserInfo(new IconCallback(act, callback, imageView));
    }

    /**
     * Fetches the Qq user info. NicknameCallback saves only the nickname, passing an empty icon,
     * so saveNickName takes its icon-less error routes.
     */
    private void loadQqNickname(PBActivity act, EditNickSignView callback) {
        activity.showLoadingMessage("");
        AvatarUtils.fetchQqUserInfo(new NicknameCallback(act, callback));
    }

    /**
     * Same as loadQqNickname but fetches the Wx user info.
     */
    private void loadWxNickname(PBActivity act, EditNickSignView callback) {
        activity.showLoadingMessage("");
        AvatarUtils.fetchWxUserInfo(new NicknameCallback(act, callback));
    }

    /**
     * Fetches the Qq user info. QqIconNicknameCallback saves the icon first and then, through
     * saveIconFromUrl, the nickname.
     */
    private void loadQqIconNickname(PBActivity act, EditNickSignView callback) {
        activity.showLoadingMessage("");
        AvatarUtils.fetchQqUserInfo(new QqIconNicknameCallback(act, callback));
    }

    /**
     * Uses the same callback class as the Qq variant, so the Wx path also saves the icon before
     * the nickname.
     */
    private void loadWxIconNickname(PBActivity act, EditNickSignView callback) {
        activity.showLoadingMessage("");
        AvatarUtils.fetchWxUserInfo(new QqIconNicknameCallback(act, callback));
    }

    /**
     * type 1 selects the camera title and text; any other value selects the storage ones. A null
     * decor view aborts. The popup is posted to the decor view's queue instead of being shown at
     * once, and permissionTip is assigned inside that posted run.
     */
    private void showPermissionTip(Activity activity, int type) {
        final View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        final String title = type == 1 ? "相机权限使用说明" : "存储权限使用说明";
        final String content = type == 1 ? activity.getString(R.string.psdk_check_camera_permission_info) : activity.getString(R.string.psdk_check_camera_album_info);

        decorView.post(new Runnable() {
            @Override
            public void run() {
                permissionTip = PermissionTipDialog.show(decorView, title, content);
            }
        });
    }

    // Receives the avatar upload result: what 1 is success, what 2 is failure
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so it may update views and the listener directly. It returns
        // early once activity is null.
        @Override
        public void handleMessage(Message msg) {
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // msg.obj carries the new avatar URL. The toast depends on the icon-auditing pref
                // and on youth mode. updateSaveState is called only for a non-empty URL, and the
                // stored icon and avatar view change only outside youth mode.
                case 1:
                    setUploadSucceeded(true);
                    callback.hideSaving();

                    String url = (String) msg.obj;
                    callback.onTipShown(url);

                    PingbackSender.sendShow("edit_data_affirm");
                    if (PassportPrefs.isIconAuditing()) {
                        ToastUtils2.showToast(activity,
                                isYouthMode ? R.string.psdk_icon_upload_auditing : R.string.psdk_avatar_upload_auditing);
                    } else {
                        ToastUtils2.showToast(activity,
                                isYouthMode ? R.string.psdk_youth_upload_pic_success : R.string.psdk_tips_upload_avator_success);
                    }

                    if (!StringUtils2.isEmpty(url))
                        callback.updateSaveState();
                    if (!isYouthMode) {
                        setAvatarUrl(url);
                    }
                    break;


                case 2:
                    callback.hideSaving();
                    // A reply starting with "P00181" shows the sign-in failure dialog with the
                    // text after the first '#'. For "P00181#abc", indexOf gives 6 and substring(7)
                    // is "abc". With no '#', indexOf is -1 and the whole string is shown.
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        String errorMsg = (String) msg.obj;
                        int index = errorMsg.indexOf("#");
                        DialogHelper.showSignInFailedSilently(activity, errorMsg.substring(index + 1), null);
                        return;
                    }

                    // Any other string reply becomes the toast text. A non-string falls back to
                    // the failure message for the current mode.
                    if (msg.obj instanceof String) {
                        ToastUtils2.showToastText(UserInfoManager.getAppContext(), (String) msg.obj);
                        return;
                    }

                    ToastUtils2.showToast(UserInfoManager.getAppContext(), isYouthMode ? R.string.psdk_youth_upload_pic_failed : R.string.psdk_tips_upload_avator_failure);

                    break;

                default:
                    break;

            }
        }
    };

    /**
     * 更换头像
     */
    public void setAvatarUrl(String url) {
        // An empty URL is ignored. The saved login response is rewritten only when it exists and
        // its icon differs from the URL. The avatar view is updated in both cases.
        if (!StringUtils2.isEmpty(url)) {
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo.getLoginResponse() != null && !url.equals(userInfo.getLoginResponse().icon)) {
                userInfo.getLoginResponse().icon = url;
                UserInfoManager.saveUserInfo(userInfo);
            }

            // 更换当前页icon
            if (avatarView != null) {
            	avatarView.setImageURI(Uri.parse(url));
            }
        }

    }

    /**
     * Receives the code broadcast started by registerWxReceiver. It holds the activity, views and
     * listener only through soft references, and checks each one before use.
     */
    private static class WxCodeReceiver extends BroadcastReceiver {
        private SoftReference<PBActivity> activityRef;
        private SoftReference<EditText> editRef;
        private SoftReference<EditNickSignView> callbackRef;
        private SoftReference<ImageView> imageRef;

        private WxCodeReceiver(PBActivity activity, EditText editText, ImageView imageView,EditNickSignView callback) {
            this.activityRef = new SoftReference<>(activity);
            this.editRef = new SoftReference<EditText>(editText);
            this.imageRef = new SoftReference<ImageView>(imageView);
            this.callbackRef = new SoftReference<>(callback);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters before anything else, so each registration handles exactly one
            // broadcast, even one without a code.
            LocalBroadcastManager.getInstance(UserInfoManager.getAppContext()).unregisterReceiver(this);
            if (intent != null) {
                String wxCode = intent.getStringExtra("code");
                if (wxCode != null) {
                    handleWxCode(wxCode, activityRef, imageRef, editRef,callbackRef);
                    return;
                }
            }

            // A missing intent or code dismisses the loading message, if the activity is still
            // referenced, and shows the auth error toast.
            if (activityRef.get() != null) {
                activityRef.get().dismissLoading();
            }

            LogUtils2.debug("EditNameIconViewHolder", "intent is null or wxCode is null");
            ToastUtils2.showToast(UserInfoManager.getAppContext(), R.string.psdk_auth_err);
        }
    }

    /**
     * Looks up the profile by code alone: type 29, with an empty openId and token.
     */
    private static void handleWxCode(String wxCode, SoftReference<PBActivity> activityRef,SoftReference<ImageView> imageRef,
    		SoftReference<EditText> editRef,SoftReference<EditNickSignView> callbackRef) {
        loadUserProfile(activityRef, 29, "", "", wxCode,imageRef,editRef,callbackRef);
    }

    /**
     * Shows the loading message again and fetches the third-party profile. When an icon is
     * present, the icon is saved and the nickname written into the field. Without an icon, only
     * the nickname is filled in.
     */
    private static void loadUserProfile(final SoftReference<PBActivity> activityRef, int type, String openId, String token, String wxCode,SoftReference<ImageView> imageRef,SoftReference<EditText> editRef,
    		SoftReference<EditNickSignView> callbackRef) {
        if (activityRef.get() != null) {
            activityRef.get().showLoadingMessage(activityRef.get().getString(R.string.psdk_loading_wait));
        }
        AccountApi.fetchThirdPartyInfo(type, openId, token, wxCode, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // A null reply is routed to onFailed(null), which ends in the network failure
                // toast.
                if (obj == null) {
                    onFailed(null);
                    return;
                }
                String mick = obj.optString("nickname");
               
                String icon = obj.optString("icon");
                // With an icon, saveAvatarAndNick handles dismissal and feedback. Without one, the
                // failure toast is shown, but the fetched nickname is still placed in the edit
                // field.
                if (!StringUtils2.isEmpty(icon)) {
                    saveAvatarAndNick(activityRef,callbackRef,imageRef,icon, editRef, mick);
                    return;
                }
                if (activityRef.get() != null) {
                    activityRef.get().dismissLoading();
                }
                ToastUtils2.showToast(UserInfoManager.getAppContext(), R.string.psdk_tips_upload_avator_failure);
                setTextAndSelect(editRef.get(), mick);
            }

            @Override
            public void onFailed(Object obj) {
                PBActivity pbActivity = activityRef.get();
                // Once the activity has been released nothing is shown. A string error is used as
                // the toast text; anything else gives the network failure message.
                if (pbActivity == null) {
                    return;
                }
                pbActivity.dismissLoading();

                if (obj instanceof String) {
                    ToastUtils2.showToastText(pbActivity, (String) obj);
                    return;
                }
                ToastUtils2.showToast(pbActivity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Receives the Qq authorization result as a JSON string and turns it into a profile lookup.
     */
    private static class AccessTokenCallback extends Callback<String> {
        SoftReference<ImageView> imageRef;
        SoftReference<EditText> editRef;
        SoftReference<EditNickSignView> callbackRef;
        SoftReference<PBActivity> activityRef;

        AccessTokenCallback(PBActivity activity, EditText editText, ImageView imageView, EditNickSignView callback) {
            activityRef = new SoftReference<>(activity);
            editRef = new SoftReference<>(editText);
            imageRef = new SoftReference<>(imageView);
            callbackRef = new SoftReference<>(callback);
        }

        @Override
        public void onSuccess(String token) {
            // An empty token is handled as a failure, so the user sees the auth error instead of a
            // silent stop.
            if (StringUtils2.isEmpty(token)) {
                onFail(null);
                return;
            }

            if (activityRef.get() != null) {
                activityRef.get().dismissLoading();
            }
            try {
                // For a token such as {"uid":"u1","access_token":"t1"}, loadUserProfile runs with
                // type 4, openId "u1" and token "t1". Text that does not parse as JSON is logged
                // and sent to onFail.
                JSONObject jsonObject = new JSONObject(token);
                String openId = JsonUtils.readString(jsonObject, "uid");
                String accessToken = JsonUtils.readString(jsonObject, "access_token");
                JsonUtils.readString(jsonObject, "expires_in");
                loadUserProfile(activityRef, 4, openId, accessToken, "",imageRef,editRef,callbackRef);
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
                onFail(null);
            }
        }

        @Override
        public void onFail(Object obj) {
            // Dismisses loading and shows the auth error, but only while the activity is still
            // referenced.
            if (activityRef.get() != null) {
                PBActivity activity = activityRef.get();
                activity.dismissLoading();
                ToastUtils2.showToast(activity, R.string.psdk_auth_err);
            }
        }
    }

    /**
     * Parses the fetched user info. A non-empty icon goes to saveIconFromUrl, which saves the
     * nickname after the icon. A missing icon ends the flow with the failure toast, and the
     * nickname is not saved.
     */
    private static class QqIconNicknameCallback extends Callback<String> {
        SoftReference<PBActivity> activityRef;
        SoftReference<EditNickSignView> callbackRef;

        public QqIconNicknameCallback(PBActivity activity, EditNickSignView callback) {
            activityRef = new SoftReference<>(activity);
            callbackRef = new SoftReference<>(callback);
        }

        @Override
        public void onSuccess(String data) {
            try {
                JSONObject obj = new JSONObject(data);
                String nickname = JsonUtils.readString(obj, "nickname");

                String icon = JsonUtils.readString(obj, "icon");
                if(!StringUtils2.isEmpty(icon)) {
                    saveIconFromUrl(activityRef, callbackRef,icon, nickname);
                }else{
                    PassportLogger.logInfo("EditNameIconViewHolder", "get icon url is null");
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().dismissLoading();
                        ToastUtils2.showToast(activityRef.get(), R.string.psdk_tips_upload_avator_failure);
                    }
                }
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
                ToastUtils2.showToast(UserInfoManager.getAppContext(), R.string.psdk_half_info_save_failed);
            }
        }

        @Override
        public void onFail(Object error) {
            // A string error is shown as the toast text. Any other error gives the generic
            // save-failed message, provided the activity is still referenced.
            if (error instanceof String && activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissLoading();
                ToastUtils2.showToastText(activityRef.get(), (String) error);
                return;
            }
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dismissLoading();
                ToastUtils2.showToast(activityRef.get(), R.string.psdk_half_info_save_failed);
            }
        }
    }

    /**
     * 保存icon
     */

    private static void saveIconFromUrl(final SoftReference<PBActivity> activityRef,final SoftReference<EditNickSignView> callbackRef,
    		final String icon, final String nickname) {
        // Saves the icon first and calls saveNickName only after the icon update succeeds. It
        // passes the icon along, so nickname failures take the with-icon routes there. The
        // listener gets onSaveSuccess when it is a SaveResultCallback, and onSaveResult otherwise.
        AccountApi.updateIcon(icon, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoading();
                }
                if (callbackRef != null && callbackRef.get() != null){
                    if (callbackRef.get() instanceof SaveResultCallback)
                    ((SaveResultCallback)callbackRef.get()).onSaveSuccess(icon);
                    else{
                    callbackRef.get().onSaveResult(icon);}

                }
                // Clears the icon-hidden pref and records the successful upload before the stored
                // user info is touched.
                PassportPrefs.setIconHidden(false);
                setUploadSucceeded(true);

                UserInfo userInfo = UserInfoManager.getUserInfo();
                // The stored login response is rewritten only when the current icon differs from
                // the new one.
                if (!icon.equals(UserInfoManager.getCurrentUser().getLoginResponse().icon)){
                    userInfo.getLoginResponse().icon = icon;
                    UserInfoManager.saveUserInfo(userInfo);
                }

               saveNickName(activityRef,callbackRef,nickname, icon);
            }

            @Override
            public void onFailed(Object data) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().dismissLoading();
                }
                ToastUtils2.showToast(UserInfoManager.getAppContext(), R.string.psdk_tips_upload_avator_failure);
            }
        });
    }
    /**
     * 保存icon和昵称
     */

    private static void saveAvatarAndNick(final SoftReference<PBActivity> activityRef,final SoftReference<EditNickSignView> callbackRef,final SoftReference<ImageView> imageRef,
    		final String icon, final SoftReference<EditText> editText, final String name) {
        // Only the icon is sent to the server here. The name is just written into the edit field,
        // on success and on failure alike. editText is null on the icon-only path, so no field is
        // touched then.
        AccountApi.updateIcon(icon, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        //更换页面上显示的icon和name
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().dismissLoading();
                        }

                        PassportPrefs.setIconHidden(false);
                        setUploadSucceeded(true);

                        UserInfo userInfo = UserInfoManager.getUserInfo();
                        if (!icon.equals(UserInfoManager.getCurrentUser().getLoginResponse().icon)){
                            userInfo.getLoginResponse().icon = icon;
                            UserInfoManager.saveUserInfo(userInfo);
                        }
                        
                        // Shows the new icon in the referenced image view and tells the listener
                        // through onTipShown, if each is still referenced.
                        if (imageRef != null && imageRef.get() != null) {
                        	imageRef.get().setImageURI(Uri.parse(icon));
                        }
                        if(callbackRef != null && callbackRef.get() != null){
                        callbackRef.get().onTipShown(icon);}

                        if (editText != null) {
                            setTextAndSelect(editText.get(), name);
                        }
                    }

                    @Override
                    public void onFailed(Object data) {
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().dismissLoading();
                        }

                        ToastUtils2.showToast(UserInfoManager.getAppContext(), R.string.psdk_tips_upload_avator_failure);
                        if (editText != null) {
                            setTextAndSelect(editText.get(), name);
                        }
                    }
                }
        );
    }

    /**
     * 保存nickname
     */

    private static void saveNickName(final SoftReference<PBActivity> activityRef,final SoftReference<EditNickSignView> callbackRef,
    		 final String nickname,final  String icon ){
        // Sends only the nickname, with every other profile field empty. Only the exact reply
        // "success" counts as saved. Any other reply takes an error route chosen by the reply and
        // by whether a non-empty icon was saved before this call.
        AccountApi.updateUserInfo(nickname, "", "", "", "", "",
                new ResultCallback<String>() {

                    @Override
                    public void onSuccess(String str) {
                        if (activityRef.get() != null) {
                            activityRef.get().dismissLoading();
                        }
                        if (TextUtils.isEmpty(str) || !"success".equals(str)) {
                            // "P00600" reports back the third-party token of the passport session when
                            // there is one, and the nickname otherwise. The icon and no-icon
                            // branches are identical.
                            if ("P00600".equals(str))
                            {
                                String result = nickname;
                                if (!StringUtils2.isEmpty( app.passport.retry.UserSession.getInstance().getThirdToken())){
                                    result = app.passport.retry.UserSession.getInstance().getThirdToken();
                                }
                                //添加头像只有昵称失败
                                if (!StringUtils2.isEmpty(icon)){
                                    if(callbackRef != null && callbackRef.get() != null && callbackRef.get() instanceof SaveResultCallback)
                                        ((SaveResultCallback)callbackRef.get()).onSaveFailed(result);
                                    else if(callbackRef != null && callbackRef.get() != null)
                                        callbackRef.get().onInputChanged(result);
                                }else{
                                    if(callbackRef != null && callbackRef.get() != null && callbackRef.get() instanceof SaveResultCallback)
                                        ((SaveResultCallback)callbackRef.get()).onSaveFailed(result);
                                    else if(callbackRef != null && callbackRef.get() != null)
                                        callbackRef.get().onInputChanged(result);
                                }
                                return;
                            }
                            // Without an icon, the sign-in failure dialog shows the text after
                            // '#', as in uiHandler. With an icon, the listener gets the nickname
                            // through onSaveFailed or onInputChanged.
                            if (str.startsWith("P00181")) {
                                if (StringUtils2.isEmpty(icon)){
                                    int index = str.indexOf('#');
                                    DialogHelper.showSignInFailedSilently((Activity)activityRef.get(), str.substring(index + 1), null);
                                } else{
                                    if(callbackRef.get() != null && callbackRef.get() instanceof SaveResultCallback)
                                        ((SaveResultCallback)callbackRef.get()).onSaveFailed(nickname);
                                    else if(callbackRef.get() != null)
                                        callbackRef.get().onInputChanged(nickname);
                                }
                                return;
                            }
                            // Any other unsuccessful reply: without an icon it becomes the toast
                            // text, or the generic save-failed message when empty. With an icon,
                            // the listener gets the nickname instead.
                            if (StringUtils2.isEmpty(icon)) {
                                if (TextUtils.isEmpty(str)) {
                                    ToastUtils2.showToast(activityRef.get(), R.string.psdk_half_info_save_failed);
                                } else {
                                    ToastUtils2.showToastText(activityRef.get(), str);
                                }
                            }else{
                                if(callbackRef.get() != null && callbackRef.get() instanceof SaveResultCallback)
                                    ((SaveResultCallback)callbackRef.get()).onSaveFailed(nickname);
                                else if(callbackRef.get() != null)
                                    callbackRef.get().onInputChanged(nickname);
                            }

                            return;

                        }

                        // Success path: writes the nickname into the stored login response and
                        // clears the nick-hidden pref. It then shows the success toast and calls
                        // onTipShown("nickName") on the listener.
                        UserInfo info = UserInfoManager.getUserInfo();
                        info.getLoginResponse().uname = nickname;
                        UserInfoManager.saveUserInfo(info);
                        PassportPrefs.setNickHidden(false);
                        ToastUtils2.showToast(activityRef.get(), R.string.psdk_half_info_save_success);

                        if(callbackRef != null && callbackRef.get() != null)
                        callbackRef.get().onTipShown("nickName");

                    }

                    @Override
                    public void onFailed(Object data) {
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().dismissLoading();
                        }
                        // A transport failure shows the network toast when no icon was involved.
                        // After an icon save, the nickname goes back to the listener through
                        // onSaveFailed or onInputChanged instead.
                        if (StringUtils2.isEmpty(icon)) {
                            if (activityRef != null) {
                                ToastUtils2.showToast(activityRef.get(), R.string.psdk_tips_network_fail_and_try);
                            }else{
                                ToastUtils2.showToast(UserInfoManager.getAppContext(), R.string.psdk_tips_network_fail_and_try);
                            }

                        } else {
                            if(callbackRef.get() != null && callbackRef.get() instanceof SaveResultCallback)
                                ((SaveResultCallback)callbackRef.get()).onSaveFailed(nickname);
                            else if(callbackRef.get() != null)
                                callbackRef.get().onInputChanged(nickname);
                        }

                    }
                });
    }

    /**
     * Parses the fetched user info and saves only its nickname, with an empty icon. An empty
     * nickname dismisses loading and shows the save-failed toast.
     */
    private static class NicknameCallback extends Callback<String> {
        SoftReference<PBActivity> activityRef;
        SoftReference<EditNickSignView> callbackRef;

        public NicknameCallback(PBActivity activity, EditNickSignView callback) {
            activityRef = new SoftReference<>(activity);
            callbackRef = new SoftReference<>(callback);
        }

        @Override
        public void onSuccess(String data) {
            try {
                JSONObject obj = new JSONObject(data);
                String nickname = JsonUtils.readString(obj, "nickname");
                if(!StringUtils2.isEmpty(nickname)) {
                	saveNickName(activityRef,callbackRef,nickname, "");
                }else{
                    PassportLogger.logInfo("EditNameIconViewHolder", "get mick name is null");
                    if (activityRef.get() != null) {
                        activityRef.get().dismissLoading();
                        ToastUtils2.showToast(activityRef.get(), R.string.psdk_half_info_save_failed);
                    }
                }
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
                ToastUtils2.showToast(activityRef.get(), R.string.psdk_half_info_save_failed);
            }
        }

        @Override
        public void onFail(Object error) {
            // A string error becomes the toast text. Otherwise the generic save-failed message is
            // shown. Both cases first dismiss loading when the activity is still referenced.
            if (error instanceof String && activityRef.get() != null) {
                activityRef.get().dismissLoading();
                ToastUtils2.showToastText(activityRef.get(), (String) error);
            } else {
                if (activityRef.get() != null) {
                    activityRef.get().dismissLoading();
                    ToastUtils2.showToast(activityRef.get(), R.string.psdk_half_info_save_failed);
                }
            }
        }
    }

    /**
     * Parses the fetched user info and saves only its icon. It passes a null edit reference and an
     * empty name, so saveAvatarAndNick leaves the nickname field alone.
     */
    private static class IconCallback extends Callback<String> {
        SoftReference<PBActivity>  activityRef;
        SoftReference<EditNickSignView> callbackRef;
        SoftReference<ImageView> imageRef;

        public IconCallback(PBActivity activity, EditNickSignView callback, ImageView imageView) {
            activityRef = new SoftReference<>(activity);
            callbackRef = new SoftReference<>(callback);
            imageRef = new SoftReference<>(imageView);
        }

        @Override
        public void onSuccess(String data) {
            try {
                JSONObject obj = new JSONObject(data);
                String icon = JsonUtils.readString(obj, "icon");
                if(!StringUtils2.isEmpty(icon)) {
                    saveAvatarAndNick(activityRef,callbackRef,imageRef,icon, null, "");
                }else{
                    PassportLogger.logInfo("EditNameIconViewHolder", "get icon url is null");
                    if (activityRef.get() != null) {
                        activityRef.get().dismissLoading();
                        ToastUtils2.showToast(activityRef.get(), R.string.psdk_tips_upload_avator_failure);
                    }
                }
            } catch (JSONException e) {
                ExceptionLogger.logError(e);
                ToastUtils2.showToast(activityRef.get(), R.string.psdk_tips_upload_avator_failure);
            }
        }

        @Override
        public void onFail(Object error) {
            if (error instanceof String && activityRef.get() != null) {
                activityRef.get().dismissLoading();
                ToastUtils2.showToastText(activityRef.get(), (String) error);
            } else {
                // A non-string error goes to showUploadFailed, which itself does nothing for a
                // released activity.
                showUploadFailed(activityRef.get());
            }
        }
    }



    /**
     * Inner class, so it reads nameEdit, activity and callback from the holder each time the text
     * changes.
     */
    private class NicknameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (nameEdit == null)
                return;
            String text = nameEdit.getText().toString();
            // Text counted above 32 by PassportTextUtils.countChars shows the length toast, and
            // the listener is not told about it. Text at 32 or below is forwarded through
            // onInputChanged.
            if (PassportTextUtils.countChars(text) > 32) {
                ToastUtils2.showToast(activity, R.string.psdk_half_info_nickname_within_number);
                return;
            }

            callback.onInputChanged(text);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Starts the Qq nickname import, then sends its action pingback.
     */
    public void onQqNicknameClick() {
        loadQqNickname(activity,callback);
        PingbackSender.sendActPingbackWithBlock(" ins_nick_from_qq", "Passport", "profile_edit", getLoginFlag());
    }

    /**
     * Starts the Qq icon-and-nickname import, then sends its action pingback.
     */
    public void onQqIconNicknameClick() {
        loadQqIconNickname(activity,callback);
        PingbackSender.sendActPingbackWithBlock(" ins_icon_nick_from_qq", "Passport", "profile_edit", getLoginFlag());
    }

    /**
     * Starts the Qq icon-only import into avatarView, then sends its action pingback.
     */
    public void onQqIconClick() {
        loadQqIcon(activity, callback, avatarView);
        PingbackSender.sendActPingbackWithBlock(" ins_icon_from_qq", "Passport", "profile_edit", getLoginFlag());
    }

    /**
     * Starts the Wx nickname import, then sends its action pingback.
     */
    public void onWxNicknameClick() {
        loadWxNickname(activity,callback);
        PingbackSender.sendActPingbackWithBlock(" ins_nick_from_wechat", "Passport", "profile_edit", getLoginFlag());
    }

    /**
     * Starts the Wx icon-and-nickname import, then sends its action pingback.
     */
    public void onWxIconNicknameClick() {
        loadWxIconNickname(activity,callback);
        PingbackSender.sendActPingbackWithBlock(" ins_icon_nick_from_wechat", "Passport", "profile_edit", getLoginFlag());
    }

    /**
     * Starts the Wx icon-only import into avatarView, then sends its action pingback.
     */
    public void onWxIconClick() {
        loadWxIcon(activity, callback, avatarView);
        PingbackSender.sendActPingbackWithBlock(" ins_icon_from_wechat", "Passport", "profile_edit", getLoginFlag());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The background and cancel views dismiss the menus and send the cancel pingback.
        // popupMenu stays set for reuse, while bottomDialog is set to null so the next
        // showAvatarMenu builds it again.
        if (id == R.id.avatar_root_layout || id == R.id.avatar_popup_cancel) {
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
                bottomDialog = null;
            }
            PingbackSender.sendClick("edit_headportrait_cancel", "edit_headportrait_cancel", "edit_headportrait");
        } else if (id == R.id.avatar_popup_menu_choice_one) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
                bottomDialog = null;
            }
            PingbackSender.sendClick("edit_headportrait_photo", "edit_headportrait_photo", "edit_headportrait");
            openCamera();
        } else if (id == R.id.avatar_popup_menu_choice_two) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
                bottomDialog = null;
            }
            PingbackSender.sendClick("edit_headportrait_album", "edit_headportrait_album", "edit_headportrait");
            pickFromAlbum();
        } else if (id == R.id.avatar_popup_menu_choice_wechat) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
                bottomDialog = null;
            }
            PingbackSender.sendClick("edit_headportrait_wx", "edit_headportrait_wx", "edit_headportrait");
            onWxIconClick();
        } else if (id == R.id.avatar_popup_menu_choice_qq) {
            if (popupMenu != null && popupMenu.isShowing()) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
                bottomDialog = null;
            }
            PingbackSender.sendClick("edit_headportrait_qq", "edit_headportrait_qq", "edit_headportrait");
            onQqIconClick();
        }
    }
}
