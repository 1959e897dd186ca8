package downloader;

/**
 * What to download and where: the url, and either the whole file path or a folder (savePath,
 * or path) with an optional file name. description is handed back on the download's info.
 * The key that names the download for a manager is its url.
 */
public class DownloadRequest {
    private String url;
    private String savePath;
    private String path;
    private String fileName;
    private String filePath;
    private String description;

    public String getKey() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
