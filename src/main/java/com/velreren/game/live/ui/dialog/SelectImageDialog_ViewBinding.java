/*
 * Wires a SelectImageDialog's three controls: take picture, select album and cancel. Each is
 * looked up by id and given a debounced listener that calls the matching method, and no field on
 * the dialog is set. Each view is kept so unbind can remove its listener.
 */
package com.velreren.game.live.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class SelectImageDialog_ViewBinding implements Unbinder {
  private SelectImageDialog target;

  private View takePictureView;

  private View selectAlbumView;

  private View cancelView;

  public SelectImageDialog_ViewBinding(final SelectImageDialog dialog, View source) {
    View view;
    // Each id serves only a method, so findRequiredView is used without a cast and the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.txt_take_picture, "method 'onTakePicture'");
    takePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTakePicture();
        throw null;
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_select_album, "method 'onSelectAlbum'");
    selectAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAlbum();
        throw null;
      }
    });
    // The cancel control uses the same id as the approve dialog's cancel button, so both layouts
    // share that id.
    view = Utils.findRequiredView(source, R.id.bt_dialog_approve_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
        throw null;
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The dialog has no bound fields, so unbind only detaches the three listeners and drops the
    // views.
    takePictureView.setOnClickListener(null);
    takePictureView = null;
    selectAlbumView.setOnClickListener(null);
    selectAlbumView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
