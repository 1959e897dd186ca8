/*
 * Fills a CameraFilterViewHolder's two view fields from a source view at construction and clears
 * them in unbind. It keeps the target only until then.
 */
package com.velreren.game.live.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.game.live.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CameraFilterViewHolder_ViewBinding implements Unbinder {

    private CameraFilterViewHolder target;

    public CameraFilterViewHolder_ViewBinding(CameraFilterViewHolder target, View source) {
        this.target = target;

        // Looks the view up by id and checks its type. If the view is missing, the quoted field
        // name appears in the error.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CameraFilterViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTextView = null;
    }
}
