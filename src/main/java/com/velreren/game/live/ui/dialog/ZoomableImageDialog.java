/*
 * Image viewer with a save action. newInstance stores the URL and the orientation and size flags
 * as arguments, onCreate reads them back, and onViewCreated binds the views and loads the image.
 * Large images are shown in a tiled view from Fresco's disk-cache file, fetching the image first
 * when it is not cached. Other images go through a zoomable drawee that closes the dialog on a
 * single tap. Saving downloads the URL again into a file named by timestamp, copies it with
 * FileUtils.SaveFile and notifies the media scanner. Below Android 10 it first requests storage
 * permission. Every outcome is reported by a toast posted to the UI thread.
 */
package com.velreren.game.live.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velreren.common.widget.title.TileImageView;
import com.velreren.game.live.R;
import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.watchtogether.WatchTogetherDataManager;
import com.velreren.live.push.log.FileUtils;
import com.velreren.live.push.ui.permission.PermissionCallback;
import com.velreren.live.push.ui.permission.PermissionHelper;

import download.task.DownloadListenerAdapter;
import download.task.DownloadTask;

import app.live.ui.DownloadManagerHolder;
import app.live.ui.FileUtils2;
import files.FileUriHelper;
import app.live.ui.ToastUtils2;

import java.io.File;

import org.velreren.basecore.widget.ZoomableDraweeView;

public class ZoomableImageDialog extends BaseDialog implements View.OnClickListener, PermissionCallback {
    /**
     * These flags and the URL are replaced from the arguments in onCreate; the defaults only hold
     * before that.
     */
    private boolean isLandscape = false;
    private String imageUrl = "";
    /**
     * Created in the constructor, so it is bound to the looper of the thread that constructs the
     * dialog. Cache-file updates for the tiled view are posted through it.
     */
    private Handler mainHandler;
    private boolean isLarge = false;
    private ZoomableDraweeView zoomableView = null;
    private TileImageView tileImageView = null;

    public ZoomableImageDialog() {
        this.mainHandler = new Handler();
    }

    private boolean checkStoragePermission() {
        // 0 is PackageManager.PERMISSION_GRANTED. Otherwise a request with code 301 starts, and
        // saving resumes in onPermissionsResult if permission is granted.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            return true;
        }
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionHelper.with(getContext()).code(301).permission(permissions).callback(this).request();
        return false;
    }

    private File getSaveFile(String fileName) {
        File file;
        String imageSavePath;
        // From API 29 the folder is the app-specific external pictures directory. Below that it is
        // the shared public pictures directory, which needs the write permission checked in
        // onSaveClick. Both branches create the folder tree when it is missing.
        if (Build.VERSION.SDK_INT >= 29) {
            imageSavePath = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "iQIYI" + File.separator + "live" + File.separator;
            file = new File(imageSavePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return new File(file, fileName);
        } else {
            imageSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "iQIYI" + File.separator + "live" + File.separator;
            file = new File(imageSavePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return new File(file, fileName);
        }
    }

    private void closeDialog() {
        dismiss();
    }

    private void saveImage() {
        if (!TextUtils.isEmpty(this.imageUrl)) {
            // The target file name is the current time in milliseconds, with no extension.
            DownloadTask downloadTask = new DownloadTask(this.imageUrl, getSaveFile(String.valueOf(System.currentTimeMillis())).getAbsolutePath());
            downloadTask.addListener(new DownloadListenerAdapter() {
                @Override
                public void onException(DownloadTask task, DownloadException e) {
                    super.onException(task, e);
                    ZoomableImageDialog.this.showToast(R.string.host_img_save_failed);
                }

                @Override
                public void onFinish(DownloadTask task) {
                    super.onFinish(task);
                    try {
                        // The downloaded file is turned into a URI and passed to
                        // FileUtils.SaveFile. Only a true result triggers the media-scan broadcast
                        // and the success toast.
                        File tmp = new File(task.filePath);
                        Uri uri = FileUriHelper.getUriForFile(ZoomableImageDialog.this.getContext(), tmp);
                        if (FileUtils.SaveFile(ZoomableImageDialog.this.getContext(), tmp, uri)) {
                            ZoomableImageDialog.this.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                            ZoomableImageDialog.this.showToast(R.string.host_img_save_success);
                            return;
                        }
                        ZoomableImageDialog.this.showToast(R.string.host_img_save_failed);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ZoomableImageDialog.this.showToast(R.string.host_img_save_failed);
                    }
                }
            });
            DownloadManagerHolder.getDownloadManager().submit(downloadTask);
        }
    }

    private File getCachedFile(Context context, Uri loadUri) {
        // Returns null unless the image is confirmed to be in the disk cache. The cast expects the
        // main file cache to return a file-backed resource.
        if (context == null || !isImageCached(context, loadUri)) {
            return null;
        }
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(loadUri), context);
        return ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();
    }

    private boolean isImageCached(Context context, Uri loadUri) {
        if (context == null) {
            return false;
        }
        // isInDiskCache returns an asynchronous data source whose result is read immediately. A
        // lookup still in progress gives null and counts as not cached.
        DataSource<Boolean> isInCacheSource = Fresco.getImagePipeline().isInDiskCache(loadUri);
        if (isInCacheSource == null) {
            return false;
        }
        ImageRequest request = ImageRequest.fromUri(loadUri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, context);
        // The image counts as cached only when the resource lookup by encoded cache key and the
        // data-source result both say so.
        return ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey) != null && isInCacheSource.getResult() != null && isInCacheSource.getResult();
    }

    /**
     * Arguments survive fragment recreation, unlike constructor fields. onCreate reads them back
     * under the same keys.
     */
    public static ZoomableImageDialog newInstance(String url, boolean isLand, boolean large) {
        ZoomableImageDialog dialog = new ZoomableImageDialog();
        Bundle args = new Bundle();
        args.putBoolean("isLand", isLand);
        args.putBoolean("isLarge", large);
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    // From Android 10 on, saving into the app's own pictures directory needs no storage permission.
    private void onSaveClick() {
        if (Build.VERSION.SDK_INT >= 29) {
            saveImage();
        } else if (checkStoragePermission()) {
            saveImage();
        }
    }

    // Large images are shown tiled from the disk cache; others go through the zoomable drawee.
    private void loadImage() {
        if (!TextUtils.isEmpty(this.imageUrl)) {
            if (this.isLarge) {
                this.tileImageView.setVisibility(0);
                this.zoomableView.setVisibility(8);
                // A cache hit is shown straight away from the file.
                File file = getCachedFile(getContext(), Uri.parse(this.imageUrl));
                if (file == null || !file.exists()) {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(this.imageUrl)).build();
                    // On a cache miss, fetching the decoded image also fills the disk cache. The
                    // bitmap itself is not used; the cache file is looked up again instead.
                    Fresco.getImagePipeline().fetchDecodedImage(request, getContext()).subscribe(new BaseBitmapDataSubscriber() {
                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            // CallerThreadExecutor runs this callback on whichever pipeline thread
                            // delivers it, so the view update goes through mainHandler.
                            ZoomableImageDialog.this.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    File file = ZoomableImageDialog.this.getCachedFile(ZoomableImageDialog.this.getContext(), Uri.parse(ZoomableImageDialog.this.imageUrl));
                                    if (file != null && file.exists()) {
                                        ZoomableImageDialog.this.tileImageView.setImage(com.velreren.common.widget.title.TileImageSource.fromPath(file.getAbsolutePath()));
                                    }
                                }
                            });
                        }

                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        }
                    }, CallerThreadExecutor.getInstance());
                    return;
                }
                this.tileImageView.setImage(com.velreren.common.widget.title.TileImageSource.fromPath(file.getAbsolutePath()));
                return;
            }
            this.zoomableView.setVisibility(0);
            this.tileImageView.setVisibility(8);
            // The drawee fetches and caches the image itself, and animated images play
            // automatically.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setCallerContext(getContext()).setUri(this.imageUrl).build();
            this.zoomableView.setController(controller);
        }
    }

    private void showToast(final int resId) {
        // Nothing happens when the fragment has no activity. Exceptions and errors from the toast
        // helper are caught, so a late toast does not crash.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtils2.showToastResource(ZoomableImageDialog.this.getActivity(), resId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error) {
                    }
                }
            });
        }
    }

    protected void findViews(View parentView) {
        // These lookups use BaseDialog.findViewById, which reads getView, so they work only from
        // onViewCreated onward.
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.img_save).setOnClickListener(this);
        this.zoomableView = (ZoomableDraweeView) findViewById(R.id.zoomable_drawee_view);
        this.tileImageView = (TileImageView) findViewById(R.id.tile_image_view);
        this.tileImageView.setOnClickListener(this);
        // A single tap on the zoomable image closes the dialog. Taps on the tiled view close it
        // through onClick.
        this.zoomableView.setTapListener(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                ZoomableImageDialog.this.closeDialog();
                return super.onSingleTapConfirmed(event);
            }
        });
    }

    protected int getContentViewID() {
        return R.layout.dialog_zoomable_drawee_view;
    }

    protected void initView() {
        loadImage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close || id == R.id.tile_image_view) {
            closeDialog();
        } else if (id == R.id.img_save) {
            onSaveClick();
        }
    }

    @Override
    protected void onConfigWindow(WindowManager.LayoutParams layoutParams) {
        // Landscape sets flag 1024 (full screen) and fills the window both ways. Portrait uses
        // full width, anchored at the bottom, with a height from WatchTogetherDataManager. Both
        // layouts turn off background dimming.
        if (this.isLandscape) {
            getDialog().getWindow().addFlags(1024);
            layoutParams.width = -1;
            layoutParams.height = -1;
        } else {
            layoutParams.width = -1;
            layoutParams.height = WatchTogetherDataManager.INSTANCE.getBottomPartHeight();
            layoutParams.gravity = 80;
        }
        layoutParams.dimAmount = 0.0f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is expected to be non-null, so the dialog has to be created through
        // newInstance.
        this.isLandscape = getArguments().getBoolean("isLand", false);
        this.isLarge = getArguments().getBoolean("isLarge", false);
        this.imageUrl = getArguments().getString("url", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container but not attached to it; onViewCreated then binds the
        // views.
        return LayoutInflater.from(getContext()).inflate(getContentViewID(), container, false);
    }

    @Override
    public void onPermissionsResult(int requestCode, boolean granted) {
        // Results with other request codes are ignored; 301 matches the request made in
        // checkStoragePermission.
        if (requestCode != 301) {
            return;
        }
        if (granted) {
            saveImage();
        } else {
            showToast(R.string.permission_write_storage_denied);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews must run before initView, because loadImage uses both image views.
        findViews(view);
        initView();
    }
}
