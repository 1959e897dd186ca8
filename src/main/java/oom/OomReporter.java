/*
 * Zips a heap dump file or directory into oom.zip beside it, uploads the zip with FileUploader,
 * then reports stats on success or a reason on failure through EventReporter. upload() blocks the
 * calling thread, polling the uploaded flag that the upload callback sets.
 */
package oom;

import app.leak.FileNameInfo;
import app.upload.report.EventReporter;
import app.upload.report.FileUploader;

import com.velreren.qyapm.agent.android.QyApm;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OomReporter {

    /**
     * Volatile because the upload callback sets it and the polling loop in zipAndUpload reads it.
     */
    public volatile boolean uploaded = false;

    private final File dumpFile;
    private final FileNameInfo info;

    public OomReporter(File dumpFile, FileNameInfo info) {
        this.dumpFile = dumpFile;
        this.info = info;
    }

    private void reportStat(String code, long time) {
        Map<String, Object> params = new HashMap<>();
        params.put("patchId", info.category);
        params.put("hSize", 0L);
        params.put("pName", info.source);
        params.put("terror", "");
        params.put("dtm", info.timestamp);
        // ttm holds the zip duration in milliseconds, not the upload time.
        params.put("ttm", time);
        params.put("maxMem", Runtime.getRuntime().maxMemory());
        params.put("alog", "");
        EventReporter.getInstance().reportTypeD(code, params);
    }

    private void reportFailure(String errorId) {
        Map<String, Object> params = new HashMap<>();
        params.put("patchId", info.category);
        params.put("hSize", 0L);
        params.put("pName", "");
        params.put("terror", errorId);
        params.put("dtm", 0L);
        params.put("ttm", 0L);
        params.put("maxMem", Runtime.getRuntime().maxMemory());
        params.put("alog", "");
        EventReporter.getInstance().reportTypeE(params);
    }

    private void zipAndUpload(File file) {
        // The zip goes in the source's parent directory; ZipUtil deletes each source file as it
        // adds it.
        String zipFileName = file.getParentFile().getAbsolutePath() + File.separator + "oom.zip";
        try {
            final long zipStartTime = System.nanoTime();
            boolean result = ZipUtil.zipFile(file, zipFileName);
            // Nanoseconds to milliseconds: 2,500,000,000 ns becomes 2500.
            final long zipTime = (System.nanoTime() - zipStartTime) / 1000000;
            final File zipFile = new File(zipFileName);
            // The limit is 180 MiB (188,743,680 bytes). A zip that is unreadable, or exactly at
            // the limit, is deleted without a failure report, since the size check below uses >
            // while this one uses >=.
            if (!result || !zipFile.canRead() || zipFile.length() >= 1024 * 1024 * 180) {
                if (!result) {
                    reportFailure("zip fail");
                } else if (zipFile.canRead() && zipFile.length() > 1024 * 1024 * 180) {
                    reportFailure("the zip file is too big " + zipFile.length());
                }
                zipFile.delete();
                return;
            }

            FileUploader.uploadFile("", zipFileName, QyApm.getUserId(), new FileUploader.UploadCallback() {
                @Override
                public void onResult(boolean result, String filePath, String code, String response, String remark) {
                    // The zip is deleted on both outcomes before reporting.
                    zipFile.delete();
                    if (result) {
                        reportStat(remark, zipTime);
                    } else {
                        reportFailure("upload fail");
                    }
                    uploaded = true;
                }
            });

            // 等待上传结果，最多 200 次，每次 3 秒
            int waitCount = 0;
            // Waits at most 200 × 3 s = 600 s; after that it returns even if the callback never
            // ran. An interrupt during sleep ends up in the catch below.
            while (!uploaded && waitCount < 200) {
                Thread.sleep(3000L);
                ++waitCount;
            }
        } catch (Exception caught) {
            caught.printStackTrace();
        }
    }

    public void upload() {
        zipAndUpload(dumpFile);
    }
}
