package downloader;

import java.io.File;

/**
 * One download that the manager knows: its id, the request's url, folder and description, and
 * the file that it is written to.
 */
public class DownloadInfo {
    /** Known, nothing of it fetched yet. */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_ERROR = 4;

    private final int id;
    private final String key;
    private volatile int state = STATE_DEFAULT;
    private final String url;
    private final String savePath;
    private final String path;
    private final String filePath;
    private final String description;

    public DownloadInfo(int id, DownloadRequest request) {
        this.id = id;
        this.key = request.getKey();
        this.url = request.getUrl();
        this.savePath = request.getSavePath();
        this.path = request.getPath();
        this.description = request.getDescription();
        this.filePath = fileOf(request);
    }

    /** The file path given, else the folder joined with the file name or the url's last segment. */
    static String fileOf(DownloadRequest request) {
        if (request.getFilePath() != null && request.getFilePath().length() > 0) {
            return request.getFilePath();
        }
        String name = request.getFileName();
        String folder = request.getSavePath() != null ? request.getSavePath() : request.getPath();
        if (name != null && name.startsWith(File.separator)) {
            return name;
        }
        if (name == null || name.length() == 0) {
            String url = request.getUrl() == null ? "" : request.getUrl();
            int query = url.indexOf('?');
            if (query >= 0) {
                url = url.substring(0, query);
            }
            name = url.substring(url.lastIndexOf('/') + 1);
        }
        return folder == null ? name : new File(folder, name).getPath();
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", url='" + url + "', filePath='" + filePath + "', description='" + description + "'}";
    }
}
