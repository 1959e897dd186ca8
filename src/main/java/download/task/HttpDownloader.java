/*
 * Downloads a task over HTTP with OkHttp, resuming from the local file's length through a Range
 * header. execute loops over attempts, and each attempt builds a client with the task's current
 * timeouts, opens the file, sends the request and acts on the status code. A failed connection, a
 * failed read and a 416 each become a RetryException. task.handleRetry either accepts it, and the
 * loop tries again, or turns it into a DownloadException that ends execute. readBody reads the
 * task field set by execute, so one instance serves one task at a time.
 */
package download.task;

import com.velreren.game.live.downloader.runnable.DownloadException;
import com.velreren.game.live.downloader.runnable.DownloadStatus;
import com.velreren.game.live.downloader.runnable.RetryException;

import app.download.DownloadEvent;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpDownloader implements Downloader {
    private DownloadListener listener;
    private DownloadTask task;
    /**
     * OkHttp's own retry on connection failure is off, so every failure goes through the task's
     * retry budget; redirects are followed. The same builder is reused for each attempt, with its
     * timeouts overwritten each time.
     */
    private final OkHttpClient.Builder clientBuilder = (new OkHttpClient.Builder()).retryOnConnectionFailure(false).followRedirects(true).followSslRedirects(true);

    @Override
    public void handleEvent(DownloadEvent event) {
    }

    HttpDownloader() {
    }

    /**
     * Close failures are ignored, because by this point the attempt has already succeeded or
     * failed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {

            }
        }

    }

    /**
     * The total is the bytes already on disk plus the size of this response. Example: 4000 bytes
     * kept and a 206 reply of 6000 give 10000; after the next 1000-byte chunk the progress is 5000
     * * 100 / 10000 = 50. An unknown length is reported as -1, so a fresh download gets a total of
     * -1 and a progress of -1.
     */
    private void readBody(RandomAccessFile file, Call call, ResponseBody body, String contentMd5) throws RetryException, DownloadException {
        if (body == null) {
            throw new DownloadException("empty response body.url:" + this.task.url, 8);
        } else {
            this.task.totalBytes = this.task.downloadedBytes + body.contentLength();
            InputStream stream = body.byteStream();
            byte[] bytes = new byte[8192];

            int read;
            while (true) {
                try {
                    // Any read failure is treated as a read timeout (cause 2), so the next attempt
                    // uses a longer read timeout.
                    read = stream.read(bytes, 0, 8192);
                } catch (IOException e) {
                    RetryException retryException = new RetryException("read time out:" + this.task.url, 2);
                    if (this.listener != null) {
                        this.listener.onRetry(this.task, retryException);
                    }

                    this.task.notifyRetry(retryException);
                    throw retryException;
                }

                // -1 marks the end of the stream, which is the only normal exit from the loop.
                if (read == -1) {
                    return;
                }

                // Cancellation is checked once per chunk, before that chunk is written; the HTTP
                // call is aborted and the error uses code 6, the same code as a canceled task in
                // validation.
                if (this.task.canceled) {
                    call.cancel();
                    throw new DownloadException("download canceled!", 6);
                }

                try {
                    file.write(bytes, 0, read);
                } catch (IOException e) {
                    throw new DownloadException("can not write to file:" + this.task.filePath + " causeBy:" + e.getMessage(), e, 3);
                }

                this.task.downloadedBytes += (long) read;
                // Computed in long arithmetic and then truncated to a whole percent. The length
                // reported next is this chunk's size, not the running total.
                int progress = this.task.totalBytes > 0L ? (int) (this.task.downloadedBytes * 100L / this.task.totalBytes) : -1;
                this.task.status = DownloadStatus.DOWNLOADING;
                if (this.listener != null) {
                    this.listener.onDownloading(this.task, progress, (long) read);
                }

                this.task.notifyDownloading(progress, read);
            }
        }
    }

    @Override
    public void execute(DownloadTask downloadTask) throws DownloadException {
        this.task = downloadTask;

        while (true) {
            OkHttpClient client = this.clientBuilder.connectTimeout(this.task.connectTimeout, TimeUnit.MILLISECONDS).readTimeout(this.task.readTimeout, TimeUnit.MILLISECONDS).build();

            RandomAccessFile file;
            try {
                file = new RandomAccessFile(this.task.filePath, "rw");
            } catch (FileNotFoundException e) {
                throw new DownloadException(e, 3);
            }

            // This is set after a 416, and it makes downloadedBytes 0 so that no Range header is
            // sent.
            if (this.task.disableResume) {
                this.task.downloadedBytes = 0L;
            } else {
                try {
                    // The existing file length is the resume offset. Example: with 4096 bytes on
                    // disk the request carries "Range: bytes=4096-".
                    this.task.downloadedBytes = file.length();
                } catch (IOException e) {
                    this.task.downloadedBytes = 0L;
                }
            }

            Request.Builder requestBuilder = (new Request.Builder()).url(this.task.url).get();
            if (this.task.downloadedBytes > 0L) {
                requestBuilder.addHeader("Range", "bytes=" + this.task.downloadedBytes + "-");
            }

            Request request = requestBuilder.build();
            Response response = null;
            ResponseBody body = null;

            try {
                Call call = client.newCall(request);
                // CONNECTING is set and announced before call.execute blocks.
                this.task.status = DownloadStatus.CONNECTING;
                if (this.listener != null) {
                    this.listener.onConnecting(this.task);
                }

                this.task.notifyConnecting();

                try {
                    response = call.execute();
                } catch (IOException e) {
                    RetryException retryException = new RetryException("connection time out.url:" + this.task.url, 1);
                    if (this.listener != null) {
                        this.listener.onRetry(this.task, retryException);
                    }

                    this.task.notifyRetry(retryException);
                    throw retryException;
                }

                int code = response.code();
                body = response.body();
                String contentMd5 = response.header("Content-MD5");
                switch (code) {
                    // A full response. The file was just opened, so writing starts at offset 0.
                    case 200:
                        this.readBody(file, call, body, contentMd5);
                        break;
                    case 206:
                        // A partial response continues after the bytes already kept, so the file
                        // position moves to the resume offset first.
                        try {
                            file.seek(this.task.downloadedBytes);
                        } catch (IOException e) {
                            throw new DownloadException(e, 3);
                        }

                        this.readBody(file, call, body, contentMd5);
                        break;
                    // The server rejected the offset; cause 3 makes the next attempt restart from
                    // byte 0.
                    case 416:
                        RetryException rangeError = new RetryException("task resume range error. url:" + this.task.url, 3);
                        if (this.listener != null) {
                            this.listener.onRetry(this.task, rangeError);
                        }

                        this.task.notifyRetry(rangeError);
                        throw rangeError;
                    default:
                        // Any other status fails at once with code 8 and does not use up a retry.
                        throw new DownloadException("http error. url:" + this.task.url + ", code:" + code, 8);
                }
            } catch (RetryException e) {
                this.task.handleRetry(e);
                continue;
            } finally {
                closeQuietly(file);
                closeQuietly(body);
            }

            // Reached only after a 200 or 206 body has been read to the end.
            return;
        }
    }

    @Override
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
