/*
 * A centered dialog with an image and a confirm button that only closes it. The constructor
 * inflates the layout, loads the image from DialogImageUrls.getPrimaryImageUrl, drops the title
 * bar and sets a transparent background. show and dismiss just forward to the dialog.
 */
package app.dialog3;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog2.DialogImageUrls;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.QiyiDraweeView;

public class RegisterSuccessDialog {
    private Dialog dialog;

    public RegisterSuccessDialog(@NonNull Context context) {
        // Inflated with no parent, so the root view's XML layout params are not applied; the lint
        // warning about this is suppressed.
        @SuppressLint("InflateParams")
        View contentView = View.inflate(context, R.layout.psdk_register_success_dialog, null);
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        QiyiDraweeView ivImage = contentView.findViewById(R.id.dialog_icon);
        ivImage.setImageURI(DialogImageUrls.getPrimaryImageUrl(context));

        dialog = new Dialog(context);
        // The title feature is requested before setContentView, the order that
        // Window.requestFeature requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }
}
