/*
 * Connects a TakePictureFragment to its inflated layout. The constructor looks up each required
 * view in source, stores it in the fragment's fields, and attaches debounced click listeners that
 * call the fragment's handlers. unbind undoes this exactly once, nulling the fields and detaching
 * every listener. The four view references held here exist so that unbind can reach the clickable
 * views.
 */
package com.velreren.game.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class TakePictureFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: non-null from construction until the first unbind, null
     * afterwards.
     */
    private TakePictureFragment target;

    private View viewTakePicture;
    private View viewSwitchCamera;
    private View viewConfirm;
    private View viewCancel;

    public TakePictureFragment_ViewBinding(final TakePictureFragment target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id is absent from source, so
        // every id used here must exist in the layout; the string only names the field or method
        // in that error.
        target.mImageViewPreview = Utils.findRequiredViewAsType(source, R.id.image_view_preview, "field 'mImageViewPreview'", ImageView.class);
        View view;
        // One lookup serves both the field and the click binding; castView then checks the class
        // separately, so a wrong view type is reported against the field.
        view = Utils.findRequiredView(source, R.id.btn_take_picture, "field 'mButtonTakePicture' and method 'takePicture'");
        target.mButtonTakePicture = Utils.castView(view, R.id.btn_take_picture, "field 'mButtonTakePicture'", ImageView.class);
        viewTakePicture = view;
        // DebouncingOnClickListener collapses rapid repeated clicks into a single handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePicture();
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_switch_camera, "field 'mButtonViewSwitchCamera' and method 'onSwitchCamera'");
        target.mButtonViewSwitchCamera = Utils.castView(view, R.id.btn_switch_camera, "field 'mButtonViewSwitchCamera'", ImageView.class);
        viewSwitchCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchCamera();
                throw null;
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTextViewConfirm' and method 'onSaveImage'");
        target.mTextViewConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTextViewConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveImage();
                throw null;
            }
        });
        target.mTopHolder = Utils.findRequiredView(source, R.id.top_holder, "field 'mTopHolder'");
        // Unlike the other clickable views, tv_cancel is not stored in the fragment, only kept
        // here for unbind.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
                throw null;
            }
        });

    }

    @Override
    public void unbind() {
        TakePictureFragment target = this.target;
        // A second unbind fails here instead of dereferencing views that were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so the check above catches any repeat call.
        this.target = null;

        target.mImageViewPreview = null;
        target.mButtonTakePicture = null;
        target.mButtonViewSwitchCamera = null;
        target.mTextViewConfirm = null;
        target.mTopHolder = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the fragment reachable.
        viewTakePicture.setOnClickListener(null);
        viewTakePicture = null;
        viewSwitchCamera.setOnClickListener(null);
        viewSwitchCamera = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
