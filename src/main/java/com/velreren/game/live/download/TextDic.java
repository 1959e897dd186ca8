/*
 * Downloads the requests in list order on a thread that start creates. It calls onStart first,
 * then onProgress with a running total, and ends with onCompleted, onCanceled or onError. cancel
 * may come from another thread, which is why the flag and the current call are volatile.
 */
package com.velreren.game.live.download;

import com.iqiyi.android.qigsaw.core.splitdownload.DownloadCallback;
import com.iqiyi.android.qigsaw.core.splitdownload.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download session of QigsawDownloader: fetches its requests one after another on a thread of
 * its own, each into a temporary file renamed once whole, and tells the callback the bytes read
 * so far. A cancel stops it between reads; the first failure ends the session with onError.
 */
public class TextDic {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** A file that could not be written or renamed. */
    static final int ERROR_FILE = -1;
    /** The connection failed or broke off. */
    static final int ERROR_NETWORK = -2;

    private final int sessionId;
    private final List<DownloadRequest> requests;
    private final DownloadCallback callback;
    private volatile boolean canceled;
    private volatile Call call;

    public TextDic(int sessionId, List<DownloadRequest> requests, DownloadCallback callback) {
        this.sessionId = sessionId;
        this.requests = requests;
        this.callback = callback;
    }

    public void start() {
        new Thread(this::download, "split-download-" + sessionId).start();
    }

    public void cancel() {
        canceled = true;
        // Read once into a local, since the download thread may replace call between the null
        // check and the cancel.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private void download() {
        callback.onStart();
        // The total runs across all requests, so progress keeps growing from file to file: 8192
        // bytes of one file and then 100 of the next report 8292.
        long read = 0;
        byte[] buffer = new byte[8192];
        for (DownloadRequest request : requests) {
            if (canceled) {
                break;
            }
            File dir = new File(request.getFileDir());
            File target = new File(dir, request.getFileName());
            // Bytes go to a .tmp file beside the target, so a broken transfer never leaves a
            // partial file under the final name.
            File part = new File(dir, request.getFileName() + ".tmp");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                callback.onError(ERROR_FILE);
                return;
            }
            call = CLIENT.newCall(new Request.Builder().url(request.getUrl()).build());
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // An HTTP failure passes its status code itself, such as 404, which the
                    // negative ERROR_ values stay clear of.
                    callback.onError(response.code());
                    return;
                }
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    int n;
                    // canceled is checked before each read, so a cancel stops the loop within one
                    // buffer.
                    while (!canceled && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        callback.onProgress(read);
                    }
                }
            } catch (IOException e) {
                part.delete();
                // Cancelling the call makes it fail with an IOException; that case counts as a
                // cancel, not as ERROR_NETWORK.
                if (canceled) {
                    break;
                }
                callback.onError(ERROR_NETWORK);
                return;
            }
            // The read loop can stop on a cancel without an exception, which leaves a short part
            // file that must not be renamed.
            if (canceled) {
                part.delete();
                break;
            }
            // The old target is deleted first, because whether renameTo replaces an existing file
            // depends on the platform.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                callback.onError(ERROR_FILE);
                return;
            }
        }
        if (canceled) {
            callback.onCanceled();
        } else {
            callback.onCompleted();
        }
    }
}
