/*
 * Read-only record of an uploaded file's name, path, size and timestamp, exposed through getters.
 */
package app.upload.report;

public class UploadRecord {

    private String name;
    private String path;

    private long size;
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
