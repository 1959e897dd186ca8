/*
 * Fragment whose five view fields are filled by TakePictureFragment_ViewBinding. That class also
 * routes clicks on the take-picture, switch-camera, confirm and cancel views to the four annotated
 * methods here, and its unbind clears all of this again.
 */
package com.velreren.game.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.game.live.R;
import com.velreren.live.push.ui.base.BaseFragment;

public class TakePictureFragment extends BaseFragment {

    /**
     * These fields are null until the binding runs and null again after unbind, so read them only
     * while the view is bound.
     */
    @BindView(R.id.image_view_preview)
    ImageView mImageViewPreview;
    @BindView(R.id.btn_take_picture)
    ImageView mButtonTakePicture;
    @BindView(R.id.btn_switch_camera)
    ImageView mButtonViewSwitchCamera;
    @BindView(R.id.tv_confirm)
    TextView mTextViewConfirm;
    @BindView(R.id.top_holder)
    View mTopHolder;


    protected int getContentViewId() {
        throw new AbstractMethodError();
    }

    @OnClick(R.id.btn_take_picture)
    void takePicture() {
        throw null;
    }

    @OnClick(R.id.btn_switch_camera)
    void onSwitchCamera() {
        throw null;
    }

    @OnClick(R.id.tv_confirm)
    void onSaveImage() {
        throw null;
    }

    /**
     * tv_cancel has no matching field; it is bound only as a click target.
     */
    @OnClick(R.id.tv_cancel)
    public void cancel() {
        throw null;
    }


}
