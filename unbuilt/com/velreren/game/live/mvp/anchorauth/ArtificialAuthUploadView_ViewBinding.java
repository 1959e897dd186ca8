/*
 * Fills nine view fields of ArtificialAuthUploadView from a source view when ButterKnife binds it,
 * and nulls them on unbind. Eight are typed lookups that must find a TextView, ImageView or
 * LinearLayout as stated; mBottomView is taken as a plain View.
 */
package com.velreren.game.live.mvp.anchorauth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.game.live.R;

public class ArtificialAuthUploadView_ViewBinding implements Unbinder {
  private ArtificialAuthUploadView target;

  public ArtificialAuthUploadView_ViewBinding(ArtificialAuthUploadView target, View source) {
    this.target = target;

    // A missing id or wrong view type throws IllegalStateException naming the field, so an id
    // change in the layout breaks binding here rather than later.
    target.mUploadText = Utils.findRequiredViewAsType(source, R.id.upload_info_text, "field 'mUploadText'", TextView.class);
    target.mUploadDesc = Utils.findRequiredViewAsType(source, R.id.upload_info_desc, "field 'mUploadDesc'", TextView.class);
    target.mIdCardIV = Utils.findRequiredViewAsType(source, R.id.id_card_iv, "field 'mIdCardIV'", ImageView.class);
    target.mPlusIcon = Utils.findRequiredViewAsType(source, R.id.plus_icon, "field 'mPlusIcon'", ImageView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'mBottomView'");
    target.mUploadFailedView = Utils.findRequiredViewAsType(source, R.id.upload_failed_view, "field 'mUploadFailedView'", LinearLayout.class);
    target.mUploadProgressView = Utils.findRequiredViewAsType(source, R.id.upload_progress_view, "field 'mUploadProgressView'", LinearLayout.class);
    target.mUploadProgressText = Utils.findRequiredViewAsType(source, R.id.upload_progress_text, "field 'mUploadProgressText'", TextView.class);
    target.mDashBackgroudImg = Utils.findRequiredViewAsType(source, R.id.dash_backgroud_image, "field 'mDashBackgroudImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArtificialAuthUploadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second call throws; the fields are then nulled, leaving the view without
    // its children until it is bound again.
    this.target = null;

    target.mUploadText = null;
    target.mUploadDesc = null;
    target.mIdCardIV = null;
    target.mPlusIcon = null;
    target.mBottomView = null;
    target.mUploadFailedView = null;
    target.mUploadProgressView = null;
    target.mUploadProgressText = null;
    target.mDashBackgroudImg = null;
  }
}
