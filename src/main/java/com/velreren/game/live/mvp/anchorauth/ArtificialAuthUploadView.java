/*
 * A RelativeLayout that lets the user pick an identity image from the gallery or take one with the
 * camera, previews it, and uploads it through IdentityUploadPresenter, showing progress, failure
 * and success in its child views. The label, description, placeholder, plus icon and bottom line
 * come from styled attributes at construction. A tap opens a chooser dialog, and the result
 * reaches onImageSelected or onCameraResult. These turn the image into a local file, compress it
 * and call uploadIdentity with uploadType and progressListener. The host must call setmActivity
 * before any tap, because permission requests, result launches and cache paths all use that
 * activity, and it calls setOnUploadCallBack to get tagged onSubmit and onSuccess notifications.
 */
package com.velreren.game.live.mvp.anchorauth;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import thread.UiThreadExecutor;

import com.velreren.game.live.LiveApplication;
import com.velreren.game.live.R;
import com.velreren.game.live.activitylauncher.AppProxy;
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource;
import com.velreren.live.push.ui.net.request.ProgressRequestBody;
import com.velreren.live.push.ui.permission.PermissionCallback;
import com.velreren.live.push.ui.permission.PermissionHelper;
import com.velreren.live.push.ui.utils.ImageUtils;
import com.velreren.live.push.utils.DirectoryUtils;
import com.squareup.picasso.Picasso;

import app.live.ui.ToastUtils2;

import app.certificate.IdentityUploadPresenter;
import app.certificate.UploadView;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ArtificialAuthUploadView extends RelativeLayout implements UploadView {

    /**
     * Built in initViews with this view, so the presenter can report back through the UploadView
     * overrides below. Each instance owns its own presenter.
     */
    private IdentityUploadPresenter uploadPresenter;
    TextView uploadText;
    TextView uploadDesc;
    ImageView idCardImage;
    ImageView plusIcon;
    View bottomLine;
    LinearLayout uploadFailedLayout;
    LinearLayout uploadProgressLayout;
    TextView uploadProgressText;
    ImageView bgCardDash;
    /**
     * The output Uri handed to the camera by buildImageCaptureIntent. It is overwritten, even with
     * null, on every camera launch. onCameraResult reads it only on Android Q and later.
     */
    private Uri imageUri = null;
    private Activity activity;
    private UploadCallback uploadCallBack;
    /**
     * A timestamped .jpg path chosen on each camera launch. Below Q the camera writes there
     * through a FileProvider Uri, and onCameraResult compresses and uploads that file.
     */
    private String imagePath;
    /**
     * Echoed back in every UploadCallback call so one host can tell several of these views apart.
     * Null until setOnUploadCallBack runs.
     */
    private String callbackTag;
    /**
     * Forwarded unchanged to every uploadIdentity call.
     */
    private String uploadType;

    private String artificialName;

    private String artificialDescribe;

    private Drawable placeholderImage;

    //是否显示plus icon
    private boolean showPlus;

    //是否显示下边线
    private boolean showLine;
    /**
     * Passed to PermissionHelper when the camera option is chosen without the CAMERA grant.
     */
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};

    public ArtificialAuthUploadView(Context context) {
        this(context, null);
    }

    public ArtificialAuthUploadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes must be read before initViews, which applies them. showPlus and showLine
     * default to true when unset. The TypedArray is recycled before inflation because nothing
     * reads it afterwards.
     */
    public ArtificialAuthUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArtificialAuthUpload, defStyleAttr, 0);
        artificialName = a.getString(R.styleable.ArtificialAuthUpload_artificial_name);
        artificialDescribe = a.getString(R.styleable.ArtificialAuthUpload_artificial_describe);
        placeholderImage = a.getDrawable(R.styleable.ArtificialAuthUpload_artificial_image);
        showPlus = a.getBoolean(R.styleable.ArtificialAuthUpload_artificial_isShowPlus, true);
        showLine = a.getBoolean(R.styleable.ArtificialAuthUpload_artificial_isShowLine, true);
        a.recycle();

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_artificial_auth_upload_view, this);
        uploadText = findViewById(R.id.upload_text);
        uploadDesc = findViewById(R.id.upload_desc);
        idCardImage = findViewById(R.id.id_card_iv);
        plusIcon = findViewById(R.id.plus_icon_iv);
        bottomLine = findViewById(R.id.bottom_line);
        uploadFailedLayout = findViewById(R.id.id_card_upload_failed);
        uploadProgressLayout = findViewById(R.id.id_card_upload_progress);
        uploadProgressText = findViewById(R.id.id_card_upload_progress_tv);
        bgCardDash = findViewById(R.id.bg_card_dash);
        uploadPresenter = new IdentityUploadPresenter(this, new CertificateDataSource());
        uploadText.setText(artificialName);
        uploadDesc.setText(artificialDescribe);
        idCardImage.setImageDrawable(placeholderImage);
        // clickListener is a field initializer, so it already runs after super() and before this
        // constructor body, and it is non-null here.
        idCardImage.setOnClickListener(clickListener);
        plusIcon.setVisibility(showPlus ? VISIBLE : GONE);
        bottomLine.setVisibility(showLine ? VISIBLE : GONE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showChoiceDialog();
        }
    };

    /**
     * The positive button opens the gallery and the negative button opens the camera. The camera
     * branch asks for permission only when it is not already granted.
     */
    private void showChoiceDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(getContext().getString(R.string.choice_file))
                .setPositiveButton(getContext().getString(R.string.album),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface p1, int p2) {
                                openAlbum();
                            }
                        })
                .setNegativeButton(getContext().getString(R.string.camera),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface p1, int p2) {
                                if (!hasCameraPermission()) {
                                    PermissionHelper.with(activity)
                                            .permission(cameraPermissions)
                                            .callback(new PermissionCallback() {
                                                @Override
                                                public void onPermissionsResult(int requestCode, boolean isAllGranted) {
                                                    // The grant is checked again instead of trusting
                                                    // isAllGranted, so openCamera runs only if CAMERA is
                                                    // actually granted after the request.
                                                    if (hasCameraPermission()) {
                                                        openCamera();
                                                    } else {
                                                        ToastUtils2.showToastResource(getContext(), R.string.no_permission_tip);
                                                    }
                                                }
                                            }).request();
                                } else {
                                    openCamera();
                                }
                            }
                        })
                .create()
                .show();
    }

    /**
     * The resultCode is not checked. Any returned intent that carries a data Uri is treated as a
     * selection, while a result with no intent or no Uri does nothing.
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        AppProxy.with(activity).startForResult(intent, new AppProxy.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent intent) {
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        onImageSelected(uri);
                    }
                }
            }
        });
    }

    /**
     * If the capture intent could not be built, the tap silently does nothing. Only RESULT_OK
     * continues to onCameraResult.
     */
    private void openCamera() {
        Intent cIntent = buildCameraIntent();
        if (cIntent != null) {
            AppProxy.with(activity).startForResult(cIntent, new AppProxy.ResultCallback() {
                @Override
                public void onResult(int resultCode, Intent intent) {
                    if (resultCode == Activity.RESULT_OK) {
                        onCameraResult();
                    }
                }
            });
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager
                .PERMISSION_GRANTED;
    }

    /**
     * The app-specific external Pictures folder is used when storage is mounted and that folder is
     * available. Otherwise the internal files folder is used. For example, a launch at millis
     * 12345 gives <dir>/browser-file/12345.jpg.
     */
    private Intent buildCameraIntent() {
        String dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir = externalDir == null ?
                    getContext().getFilesDir().getAbsolutePath() :
                    externalDir.getAbsolutePath();
        } else {
            dir = getContext().getFilesDir().getAbsolutePath();
        }

        File file = new File(dir + File.separator + "browser-file");
        // The return value is ignored; mkdirs returns false when the folder already exists.
        file.mkdirs();
        imagePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        return buildImageCaptureIntent(imagePath);
    }

    /**
     * On Q and later a new MediaStore image row under Pictures supplies the output Uri, and path
     * is not used. Below Q, a FileProvider Uri with authority packageName + ".fileprovider" points
     * at path. Any exception, or a null Uri, makes this return null.
     */
    private Intent buildImageCaptureIntent(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri tempUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                ContentResolver resolver = getContext().getContentResolver();
                tempUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                File file = new File(path);
                tempUri = FileProvider.getUriForFile(getContext(),
                        getContext().getPackageName() + ".fileprovider", file);
            }
            // Lets the camera app write to, and read, the Uri it receives.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = tempUri;
            if (tempUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                return intent;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Compression of imagePath always runs first. After that, Q and later take the image from
     * imageUri, and older versions go on only when the file exists.
     */
    public void onCameraResult() {
        ImageUtils.compressLocalImageQuality(imagePath, imagePath, 80);
        File file = new File(imagePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (imageUri != null) {
                showPreview(imageUri);
                // On this branch onSubmit is sent from uploadImageFromUri's worker thread, not the
                // main thread.
                uploadImageFromUri(imageUri);
            }
            return;
        }
        if (file.exists()) {
            showPreview(Uri.fromFile(file));
            uploadPresenter.uploadIdentity(file, uploadType, progressListener);
            if(uploadCallBack != null) {
                uploadCallBack.onSubmit(callbackTag);
            }
        }
    }

    /**
     * The preview is shown at once, before any copying or uploading. On Q and later the image is
     * decoded straight from the Uri. Older versions first copy the stream to a cache file on the
     * io scheduler.
     */
    public void onImageSelected(Uri uri) {
        showPreview(uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uploadImageFromUri(uri);
            return;
        }
        Observable.fromCallable(() -> copyUriToFile(uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    // In RxJava 2 a null from fromCallable is delivered as an error, so a null
                    // copy result reaches onUploadFailed through the error consumer, and an empty
                    // path reaches it here.
                    if (TextUtils.isEmpty(path)) {
                        onUploadFailed();
                        return;
                    }
                    // Compression and upload run in the subscriber, after observeOn, so they run
                    // on the main thread.
                    ImageUtils.compressLocalImageQuality(path, path, 80);
                    uploadPresenter.uploadIdentity(new File(path), uploadType, progressListener);
                    if (uploadCallBack != null) {
                        uploadCallBack.onSubmit(callbackTag);
                    }
                }, err -> onUploadFailed());
    }

    /**
     * This also resets any earlier failure state: the failed layout is hidden, the progress
     * overlay is shown, and the dashed background and plus icon are removed.
     */
    public void showPreview(Uri uri) {
        Picasso.with(getContext())
                .load(uri)
                .fit()
                .into(idCardImage);
        uploadFailedLayout.setVisibility(GONE);
        uploadProgressLayout.setVisibility(VISIBLE);
        bgCardDash.setVisibility(GONE);
        hidePlusIcon();
    }

    public void showProgress(String progress) {
        // For example, a progress of 45 is shown as "45%".
        uploadProgressText.setText(progress + "%");
    }

    @Override
    public void onUploadFailed() {
        hidePlusIcon();
        uploadFailedLayout.setVisibility(VISIBLE);
        uploadProgressLayout.setVisibility(GONE);
    }

    @Override
    public void onUploadSuccess() {
        uploadProgressLayout.setVisibility(GONE);
        if (uploadCallBack != null) {
            uploadCallBack.onSuccess(callbackTag);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
    }

    @Override
    public void showMessage(String message) {
        ToastUtils2.showToastMessage(getContext(), message);
    }

    /**
     * The upload reports progress outside this view's handlers, so text updates are posted to the
     * UI thread. Only the integer progress is shown, and percentage is not used.
     */
    private ProgressRequestBody.Listener progressListener = new ProgressRequestBody.Listener() {
        @Override
        public void onProgress(final int progress, final float percentage) {
            // Progress is handed to UiThreadExecutor.post rather than updating the text directly from
            // the upload callback.
            UiThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showProgress(String.valueOf(progress));
                }
            });
        }
    };

    /**
     * A new raw thread opens the Uri read-only, decodes it fully into a Bitmap, saves it as
     * <cacheDir><millis>_idcard.png and compresses it at quality 80. It then uploads that file and
     * calls onSubmit. Exceptions are only printed, so the view stays in its progress state when
     * they happen.
     */
    private void uploadImageFromUri(Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = LiveApplication.getAppContext().getContentResolver();
                String path = DirectoryUtils.getImageCacheDir(activity.getApplicationContext()) + System.currentTimeMillis() + "_idcard.png";
                File file = new File(path);
                if (uri != null) {
                    ParcelFileDescriptor pfd = null;
                    try {
                        pfd = resolver.openFileDescriptor(uri, "r");
                        if (pfd != null) {
                            FileDescriptor fd = pfd.getFileDescriptor();
                            Bitmap bm = BitmapFactory.decodeFileDescriptor(fd);
                            ImageUtils.saveBitmap2File(bm, path);
                            ImageUtils.compressLocalImageQuality(path, path, 80);
                            uploadPresenter.uploadIdentity(file, uploadType, progressListener);
                            if (uploadCallBack != null) {
                                uploadCallBack.onSubmit(callbackTag);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing happens in finally so the descriptor is released whether
                        // decoding succeeds or throws.
                        if (pfd != null) {
                            try {
                                pfd.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Copies the Uri's bytes into a new cache file and returns its absolute path. If the stream
     * opens as null, or an exception comes before the target exists, it returns null. If the copy
     * fails partway, the path of the partly written file is still returned.
     */
    private String copyUriToFile(Uri srcUri) {
        File target = null;
        try {
            ContentResolver cr = LiveApplication.getAppContext().getContentResolver();
            try (InputStream is = cr.openInputStream(srcUri)) {
                if (is != null) {
                    // Creates the image cache folder through DirectoryUtils when it is missing, so
                    // the FileOutputStream below has a folder to write into.
                    if (!new File(DirectoryUtils.getImageCacheDir(activity)).exists()) {
                        DirectoryUtils.init(getContext());
                    }
                    String path = DirectoryUtils.getImageCacheDir(activity.getApplicationContext()) + System.currentTimeMillis() + "_idcard.png";
                    target = new File(path);
                    try (OutputStream os = new FileOutputStream(target)) {
                        // A 1024-byte buffer. Each read writes exactly len bytes, so a short final
                        // read is not padded.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target != null ? target.getAbsolutePath() : null;
    }

    /**
     * The callback, tag and uploadType are replaced together, so set them before the user can
     * start an upload.
     */
    public void setOnUploadCallBack(UploadCallback callback, String tag, String uploadType) {
        this.uploadCallBack = callback;
        this.callbackTag = tag;
        this.uploadType = uploadType;
    }

    /**
     * Stores the activity used for permission requests, AppProxy result launches and cache paths.
     */
    public void setmActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * Called both on preview and on failure, so the plus icon never comes back after the first
     * image is chosen.
     */
    public void hidePlusIcon() {
        plusIcon.setVisibility(GONE);
    }


    /**
     * Implemented by the host. On Q and later onSubmit can arrive on a background thread, so
     * implementations that touch views must switch to the main thread.
     */
    public interface UploadCallback {
        //开始上传后调用
        void onSubmit(String tag);

        //上传成功后调用
        void onSuccess(String tag);
    }
}
