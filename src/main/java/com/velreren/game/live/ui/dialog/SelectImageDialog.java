/*
 * A dialog with take-picture, select-album and cancel controls, whose taps ButterKnife routes to
 * onTakePicture, onSelectAlbum and onCancel.
 */
package com.velreren.game.live.ui.dialog;

import butterknife.OnClick;

import com.velreren.game.live.R;
import com.velreren.game.live.ui.BaseDialog;

public class SelectImageDialog extends BaseDialog {

    @OnClick(R.id.txt_take_picture)
    void onTakePicture() {
        throw null;
    }

    @OnClick(R.id.txt_select_album)
    void onSelectAlbum() {
        throw null;
    }

    @OnClick(R.id.bt_dialog_approve_cancel)
    void onCancel() {
        throw null;
    }

    /**
     * Protected, so only this package and subclasses can create it; the base receives null and two
     * zeros.
     */
    protected SelectImageDialog() {
        super(null, 0, 0);
    }
}
