package app.download;

/**
 * An event handed to a running downloader or runnable through handleEvent.
 */
public class DownloadEvent {
}
