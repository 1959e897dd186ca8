/*
 * Builds the final file-upload report when an upload returns its server path and posts it with
 * FileUploader.reportFileUpload. The given name goes under "file" and the new path under "filea",
 * along with bt, event type 2, a time in seconds and the content string.
 */
package app.analytics;

import app.settings.SettingsHelper;

import java.util.HashMap;
import java.util.Map;

class UploadResultCallback extends FileUploader.UploadCallback {

    final FileUploader uploader;
    final String fileName;
    final String content;

    UploadResultCallback(FileUploader uploader, String fileName, String content) {
        uploader.super();
        this.uploader = uploader;
        this.fileName = fileName;
        this.content = content;
    }

    @Override
    public void onFilePath(String filePath) {
        Map<String, Object> params = new HashMap<>();
        if (fileName != null) {
            params.put("file", fileName);
        }
        if (filePath != null) {
            params.put("filea", filePath);
        }
        params.put("bt", SettingsHelper.getConfigValue());
        params.put("evetp", 2);
        // Milliseconds are divided down to whole seconds, so 5999 ms gives 5.
        params.put("ltime", System.currentTimeMillis() / 1000);
        params.put("content", content);
        uploader.reportFileUpload(params);
    }
}
