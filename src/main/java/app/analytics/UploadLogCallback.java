/*
 * Continues a log upload once the zip's server path arrives. It uploads the record file next,
 * passing the zip path as the file name and the JSON of code and msg as the content for the final
 * report.
 */
package app.analytics;

import com.iqiyi.sdk.utils.JSONUtils;

import java.io.File;
import java.util.Map;

class UploadLogCallback extends FileUploader.UploadCallback {
    final FileUploader uploader;
    final File recordFile;
    final Map params;

    UploadLogCallback(FileUploader uploader, File recordFile, Map params) {
        uploader.super();
        this.uploader = uploader;
        this.recordFile = recordFile;
        this.params = params;
    }

    @Override
    public void onFilePath(String filePath) {
        uploader.uploadAndReport(filePath, recordFile, JSONUtils.toJson(params));
    }
}
