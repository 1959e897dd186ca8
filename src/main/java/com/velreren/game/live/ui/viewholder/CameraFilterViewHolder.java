/*
 * Declares the image and text views of a RecyclerView row. CameraFilterViewHolder_ViewBinding, in
 * the same package, fills and clears these two annotated fields.
 */
package com.velreren.game.live.ui.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class CameraFilterViewHolder extends RecyclerView.ViewHolder {

    @BindView(2131296841)
    ImageView mImageView;
    @BindView(2131297799)
    TextView mTextView;

    protected CameraFilterViewHolder() {
        super(null);
    }
}
