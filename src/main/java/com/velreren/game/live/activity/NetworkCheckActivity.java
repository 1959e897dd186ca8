/*
 * Runs a network diagnosis against three fixed hosts when the screen opens, shows its progress in
 * a text view, and when it ends saves the progress log to a file and offers to copy it to the
 * clipboard. onCreate creates and starts the diagnosis service with this activity as its listener,
 * and the service then reports through onNetDiagnoUpdated and onNetDiagnoFinished. Both callbacks
 * work on resultLog: the update callback grows it, and the finish step writes it out and copies
 * it. onDestroy stops the service and clears the log.
 */
package com.velreren.game.live.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.game.live.R;
import com.velreren.game.live.base.BaseActionbarActivity;
import com.velreren.game.live.manager.LogFileManager;
import app.live.ui.FragmentUtils;
import com.velreren.live.push.ui.utils.FileUtils;
import com.velreren.live.push.ui.widget.ConfirmDialogFragment;
import com.velreren.live.push.ui.widget.ConfirmDialogListener;

import com.velreren.netdiagnolib.LDNetDiagnoListener;
import com.velreren.netdiagnolib.LDNetDiagnoService;

import java.io.File;

public class NetworkCheckActivity extends BaseActionbarActivity
        implements LDNetDiagnoListener {
    @BindView(R.id.textview_network_result)
    TextView mTvNetworkResult;
    /**
     * Holds the progress output accumulated by onNetDiagnoUpdated(). This is the text saved to file
     * and copied to the clipboard. The final result passed to onNetDiagnoFinished() is only displayed.
     */
    String resultLog = "";
    private LDNetDiagnoService diagnoService = null;
    /**
     * Hosts passed to the diagnosis service in onCreate as its targets.
     */
    private String[] checkHosts = new String[]{"chat-server.example", "media-server.example", "account-server.example"};

    public NetworkCheckActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_check);
        ButterKnife.bind(this);
        setTitle(R.string.title_network_check);
        resultLog = "";
        // Only the app name, the host list and this listener are supplied; the other constructor
        // arguments are null or empty strings.
        this.diagnoService = new LDNetDiagnoService(this, (String) null, this.getString(R.string.app_name), (String) null, (String) null, (String) null, this.checkHosts, "", "", "", "", this);
        this.diagnoService.setTraceEnabled(true);
        this.diagnoService.execute(new String[0]);
    }

    // Diagnosis finished: save the log and offer to copy it
    @Override
    public void onNetDiagnoFinished(String result) {
        this.mTvNetworkResult.setText(result);
        this.saveResultToFile();
        // The dialog appears only while the activity is still valid, so a result that arrives
        // while the screen is closing is saved but offers no copy.
        if (FragmentUtils.isActivityValid(this)) {
            ConfirmDialogFragment.Companion.newInstance(this.getString(R.string.confirm_copy_result),
                    this.getString(R.string.copy), this.getString(R.string.close),
                    new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            ClipboardManager cmb = (ClipboardManager) NetworkCheckActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the accumulated progress log, not the final result string
                            // shown just above.
                            ClipData clip = ClipData.newPlainText("copy", resultLog);
                            if (cmb != null) {
                                cmb.setPrimaryClip(clip);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show(this.getSupportFragmentManager(), "network");
        }

    }

    // Diagnosis progress: append the new output
    @Override
    public void onNetDiagnoUpdated(String line) {
        // Each update is joined on as given, with no separator added, so any line breaks must come
        // from the service's own text.
        resultLog = resultLog + line;
        mTvNetworkResult.setText(resultLog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.diagnoService != null) {
            // Asks the service to stop before the reference is dropped.
            this.diagnoService.stopNetDialogsis();
            this.diagnoService = null;
        }

        this.resultLog = "";
    }

    private void saveResultToFile() {
        // The file name is appended directly to the directory string, so that string must end with
        // a separator for the file to land inside the log directory.
        String logFile = FileUtils.getLogDirPath(this) + "NetDiagnosis.txt";
        File file = new File(logFile);
        // Deleting first means the file holds only this run's log, whatever writeFile does with an
        // existing file.
        if (file.exists()) {
            file.delete();
        }

        FileUtils.writeFile(resultLog, logFile);
        // Registers the written file with the shared log file manager.
        LogFileManager.getInstance().addFile(new File(logFile));
    }

    public static void start(Context context) {
        // A null context raises an exception here rather than reaching the Intent and
        // startActivity calls.
        if (context == null) {
            throw new IllegalArgumentException("the context cannot be null.");
        } else {
            Intent intent = new Intent(context, NetworkCheckActivity.class);
            context.startActivity(intent);
        }
    }

}
