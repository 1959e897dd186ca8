package download.task;

/**
 * Picks the downloader for a url; http and https go through OkHttp.
 */
final class DownloaderFactory {
    private DownloaderFactory() {
    }

    static Downloader create(String url) {
        return new HttpDownloader();
    }
}
