/*
 * Lets the user crop a picture to a horizontal cover, scales it, uploads it and returns the result
 * to the caller. The source URI comes from the launch intent; the crop fragment reports through a
 * callback, which writes a scaled copy and hands its path to the upload presenter. The presenter
 * reports back through the UploadView methods here, which show or hide a blocking dialog, show
 * toasts and finish with the result.
 */
package com.velreren.live.push.ui.main.upload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.base.BaseActivity;
import com.velreren.live.push.ui.net.data.UploadImage;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;
import com.velreren.live.push.ui.utils.ActivityUtils;
import com.velreren.live.push.ui.utils.ImageUtils;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.widget.LoadingProgressDialog;
import com.velreren.live.push.utils.DirectoryUtils;




public class CoverUploadActivity extends BaseActivity implements UploadView {

    public static final String TAG = "CoverUploadActivity";

    public static final String KEY_IMAGE_PATH = "image_uri_cliped";
    public static final String KEY_COVER_INFO = "key_cover_info";

    private UploadPresenter presenter;

    private LoadingProgressDialog loadingProgressDialog;  //上传图片

    /**
     * The source image goes in the intent's data and the clip image id under "key_clip_image_id",
     * which onCreate reads back.
     */
    public static Intent createPhotoClipIntent(Context context, Uri sourceUri, String clipImageId) {
        Intent intent = new Intent(context, CoverUploadActivity.class);
        intent.setData(sourceUri);
        intent.putExtra("key_clip_image_id", clipImageId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pu_activity_photo_clip);

        presenter = new UploadPresenter(this, new LiveDataSource());

        loadingProgressDialog = new LoadingProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss the dialog with back while an upload runs.
        loadingProgressDialog.setCancelable(false);

        Uri sourceUri = getIntent().getData();
        // Without a source image there is nothing to crop, so the screen closes before any
        // fragment is added.
        if (sourceUri == null) {
            finish();
            return;
        }

        final ImageClipFragment imageClipFragment =
                ImageClipFragment.newInstance(sourceUri,
                        getIntent().getStringExtra("key_clip_image_id"),
                        ImageClipFragment.Type.HORIZONTAL);

        imageClipFragment.callback = new ImageClipFragment.IClipCallback() {
            @Override
            public void onImageClipped(String imageUri) {
                // The timestamp suffix gives each clip its own file, so a second clip does not
                // overwrite the first.
                String fileZoomPath = DirectoryUtils.getSizeImageByName(CoverUploadActivity.this, "image_16_9_finish.jpg")
                        + "_"
                        + System.currentTimeMillis();
                // 720 by 405 is exactly 16:9 (720 / 16 × 9 = 405), matching the horizontal crop.
                ImageUtils.createScaledImage(imageUri, fileZoomPath, 720, 405);

                presenter.uploadImage(fileZoomPath);
            }

            @Override
            public void onCancel() {
                // Cancelling the crop closes the screen without setting a result.
                finish();
            }
        };

        ActivityUtils.Companion.addFragmentToActivity(
                getSupportFragmentManager(),
                imageClipFragment,
                R.id.fragment_container
        );
    }

    @Override
    public void onUploadSuccess(String target, UploadImage uploadImage) {
        Intent intent = new Intent();
        intent.putExtra(KEY_IMAGE_PATH, target);
        // The returned cover has only its image id set, from the upload response; id and URL stay
        // null, and a null response leaves the image id null too.
        CoverInfo coverInfo = new CoverInfo();
        if (uploadImage != null) {
            coverInfo.setImageId(uploadImage.getImageId());
        }
        intent.putExtra(KEY_COVER_INFO, coverInfo);
        // The caller gets the uploaded target under KEY_IMAGE_PATH and the cover under
        // KEY_COVER_INFO.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUploading() {
        loadingProgressDialog.show();
    }

    @Override
    public void onUploadFinish() {
        loadingProgressDialog.dismiss();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.INSTANCE.showToast(this, msg);
    }
}
