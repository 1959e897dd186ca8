/*
 * Handles heap-dump tasks on an IntentService worker. For a "start_analysis_task" intent whose
 * hprof_path file exists, it parses the file name and picks one route. A source that
 * LeakCanaryHelper reports as having a leak file goes to LeakAnalyzer. Otherwise, on Wi-Fi and
 * when the sample draw passes, the dump's folder is uploaded, and in every other case
 * HeapDumpAnalyzer examines the dump locally. When the service is destroyed, it ends the whole
 * process.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.pelretec.PelreTec;
import app.leak.FileNameInfo;
import app.leak.LeakCanaryHelper;
import leakanalysis.LeakAnalyzer;
import app.log.Logger;
import com.velreren.qyapm.agent.android.QyApm;
import oom.OomReporter;

import java.io.File;
import java.util.Random;

public class AnalysisService extends IntentService {
    /**
     * Checks only the active network's type, not whether it is connected.
     */
    private boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) QyApm.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean shouldSampleUpload() {
        Random random = new Random();
        int nextRand = random.nextInt(100);
        // nextInt(100) yields 0 to 99, and 0 through 20 pass, so about 21 of every 100 draws lead
        // to an upload.
        return nextRand <= 20;
    }

    public AnalysisService() {
        super("AnalysisService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PelreTec.logDisabled("service 结束");
        // Stops the process hosting this service as soon as the service is torn down.
        System.exit(0);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("start_analysis_task".equals(action)) {
                String path = intent.getStringExtra("hprof_path");
                File file = new File(path);
                if (file.exists()) {
                    FileNameInfo info = FileNameInfo.parse(file.getName());
                    if (LeakCanaryHelper.hasLeakFile(this, info.source)) {
                        Logger.logError("leak");
                        new LeakAnalyzer(this, file, info).analyze();
                    } else {
                        if (isWifiConnected() && shouldSampleUpload()) {
                            Logger.logError("upload");
                            // The reporter gets the dump's parent folder, not the file itself.
                            new OomReporter(file.getParentFile(), info).upload();
                        } else {
                            Logger.logError("bigmem");
                            new HeapDumpAnalyzer(file, info).analyze();
                        }
                    }
                }
            }
        }
    }
}
