/*
 * Upgrade prompt built on BaseDialog. The caller sets the version, content text, forced flag and
 * download listener before showing, because onCreateView reads the forced flag and onStart writes
 * the texts into the views. Tapping the download button calls the listener. updateProgress posts
 * each progress value to the UI thread, so a background task can report progress. When the upgrade
 * is forced, the close button is hidden and outside touches do not cancel.
 */
package com.velreren.game.live.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velreren.game.live.R;
import com.velreren.game.live.view.DownloadProgressButton;

import thread.UiThreadExecutor;

public class UpgradeDialog extends BaseDialog implements View.OnClickListener {
    Button closeButton;
    private DialogInterface.OnClickListener downloadClickListener;
    DownloadProgressButton downloadButton;
    private boolean forced;
    private String contentText;
    private String versionNumber;
    TextView versionText;

    public void closeDialog() {
        dismiss();
    }

    public void invokeDownloadListener() {
        if (this.downloadClickListener != null) {
            // The listener receives a null dialog and a button index of 0, so implementations must
            // not use the dialog argument.
            this.downloadClickListener.onClick(null, 0);
        }
    }

    public void setDownloadListener(DialogInterface.OnClickListener onClickListener) {
        this.downloadClickListener = onClickListener;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void disableDownloadButton() {
        // Only valid after onCreateView has assigned downloadButton; an earlier call finds the
        // field null.
        this.downloadButton.setEnabled(false);
    }

    public void updateProgress(final float progress) {
        // Each update switches the button to state 1 and sets the progress with empty text, on the
        // UI thread.
        UiThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                UpgradeDialog.this.downloadButton.setState(1);
                UpgradeDialog.this.downloadButton.setProgressText("", progress);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                closeDialog();
                return;
            case R.id.btn_download_progress:
                invokeDownloadListener();
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent; the dialog window supplies the layout parameters.
        View inflate = layoutInflater.inflate(R.layout.dialog_livetool_download, null);
        this.closeButton = (Button) inflate.findViewById(R.id.btn_close);
        this.versionText = (TextView) inflate.findViewById(R.id.txt_version_text);
        this.downloadButton = (DownloadProgressButton) inflate.findViewById(R.id.btn_download_progress);
        this.closeButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        // A forced upgrade hides the close button and cannot be dismissed by tapping outside.
        this.closeButton.setVisibility(this.forced ? 8 : 0);
        // Overrides the default set in BaseDialog.onCreateDialog. getDialog is already non-null
        // here because onCreateDialog runs before onCreateView.
        getDialog().setCanceledOnTouchOutside(!this.forced);
        this.downloadButton.setCurrentText(getString(R.string.download_now));
        return inflate;
    }

    @Override
    public void onStart() {
        // BaseDialog sizes the window first. The content and version text are then filled in on
        // every start, from whatever the setters last stored.
        super.onStart();
        ((TextView) getDialog().findViewById(R.id.txt_text)).setText(this.contentText);
        // The version string is inserted into a formatted string resource.
        this.versionText.setText(getString(R.string.download_new_version_number, new Object[]{this.versionNumber}));
    }
}
