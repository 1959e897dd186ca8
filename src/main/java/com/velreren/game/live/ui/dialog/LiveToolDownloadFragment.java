/*
 * Shows a dialog that offers a tool download. The caller sets the listener, cancelability, title
 * and version before the dialog appears. onCreateView inflates and binds the layout and applies
 * cancelability, and onStart fills in the message and version text. A tap on the progress button
 * goes to the caller's listener, and updateProgress pushes download progress onto that button from
 * any thread by way of the UI thread.
 */
package com.velreren.game.live.ui.dialog;

import com.velreren.live.push.ui.base.BaseDialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.cable.thread.UiThreadHelper;
import com.velreren.game.live.R;
import com.velreren.game.live.view.DownloadProgressButton;

/**
 * Tool下载Fragment
 */
public class LiveToolDownloadFragment extends BaseDialogFragment {

    @BindView(R.id.button_close) Button mButtonClose;
    @BindView(R.id.download_progress_bar) DownloadProgressButton mDownloadProgressBar;
    @BindView(R.id.version_code_text_view) TextView mVersionTxt;

    /**
     * Called with a null dialog and button 0 when the progress button is tapped; if no listener is
     * set, the tap does nothing.
     */
    private DialogInterface.OnClickListener downloadListener;
    /**
     * Read in onCreateView, so it must be set before the view is created; true hides the close
     * button and stops outside touches from cancelling.
     */
    private boolean nonCancelable;
    /**
     * Read in onStart and shown as the message text.
     */
    private String title;
    private String version;

    public void setDownloadListener(DialogInterface.OnClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setNonCancelable(boolean nonCancelable) {
        this.nonCancelable = nonCancelable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Needs the view to be bound first, since the button field is null until onCreateView runs
     * ButterKnife.bind.
     */
    public void disableDownloadButton() {
        mDownloadProgressBar.setEnabled(false);
    }

    @OnClick(R.id.button_close)
    public void close() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.dialog_fragment_live_tool_download, null);
        ButterKnife.bind(this, view);
        mButtonClose.setVisibility(nonCancelable ? View.GONE : View.VISIBLE);
        // Taken together with the line above: for example, nonCancelable true gives a gone close
        // button and passes false here, so a tap outside leaves the dialog open.
        getDialog().setCanceledOnTouchOutside(!nonCancelable);
        mDownloadProgressBar.setCurrentText(getString(R.string.live_tool_download_text));
        return view;
    }

    @OnClick(R.id.download_progress_bar)
    public void onDownload() {
        if (downloadListener != null) {
            // This tap has no DialogInterface or button index, so null and 0 are passed.
            downloadListener.onClick(null, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The message view is looked up on the dialog rather than bound, and it is set on every
        // start, so a title set between starts shows on the next start.
        TextView title = (TextView) getDialog().findViewById(R.id.message_text_view);
        title.setText(this.title);
        // The version string is passed as the format argument to the download prompt resource.
        mVersionTxt.setText(getString(R.string.text_need_download_livetool, version));
    }

    /**
     * May be called from a worker thread. The progress is captured as a final value and the button
     * update is posted to the UI thread, because views may only be changed there.
     */
    public void updateProgress(final float progress) {
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDownloadProgressBar.setState(1);
                mDownloadProgressBar.setProgressText("", progress);
            }
        });
    }
}
