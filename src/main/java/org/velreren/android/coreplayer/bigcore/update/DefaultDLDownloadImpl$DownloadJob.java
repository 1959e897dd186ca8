/*
 * Background job that fetches one library archive to a local file, resumes from any bytes already
 * on disk, checks the result with an optional verifier and reports the outcome to a
 * DownloadListener2. onRun calls downloadAndVerifyAndUnzip, which rejects bad input, low storage
 * and unsuitable networks before it runs a retry loop around downloadFile. A failed transfer keeps
 * the partial file so that the next attempt resumes it. A failed verification deletes the file so
 * that the next attempt starts from zero.
 */
package org.velreren.android.coreplayer.bigcore.update;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.log.PlayerLog;
import org.velreren.android.network.share.ipv6.common.NetworkStatus;
import com.velreren.baselib.utils.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.dorraro.NetworkUtils2;
import org.teldetix.video.playernetwork.client.NetClient;
import org.teldetix.video.playernetwork.http.request.NetRequest;
import org.velreren.basecore.jobquequ.AsyncJob;
import org.velreren.basecore.storage.StorageUtils;
import org.velreren.context.QyContext;

class DefaultDLDownloadImpl$DownloadJob extends AsyncJob {

    private Context mContext;
    private String mFileSavePath;
    private LibInfo mLibObj;
    private boolean mIsOnlyWifi;
    /**
     * Last failure code set during the run: -8002 for a network refusal, -8001 when the request
     * returns no stream; it stays 0 if neither happened.
     */
    private int mErrorCode;
    private ZipVerifier mZipVerifier;

    private transient DownloadCallback stateListener;
    private transient DownloadListener2 listener;

    DefaultDLDownloadImpl$DownloadJob(Context context, String saveDir, LibInfo libObj, boolean onlyWifi,
                                           ZipVerifier zipVerifier, DownloadCallback stateListener,
                                           DownloadListener2 listener) {
        super(Object.class);
        priority(501);
        mContext = context;
        mLibObj = libObj;
        mFileSavePath = saveDir;
        mIsOnlyWifi = onlyWifi;
        mZipVerifier = zipVerifier;
        this.listener = listener;
        this.stateListener = stateListener;
    }

    @Override
    public void onAdded() {

        super.onAdded();
    }

    @Override
    public Object onRun(Object[] args) throws Throwable {

        // The boolean result is dropped; callers learn of success or failure only through the
        // listener callbacks.
        downloadAndVerifyAndUnzip();

        return null;
    }

    @Override
    protected void onCancel() {

        super.onCancel();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        return super.shouldReRunOnThrowable(throwable);
    }

    @Override
    public void onPostExecutor(Object o) {

        super.onPostExecutor(o);
    }

    /**
     * 下载文件后进行校验，如果校验失败，删除已下载文件并重试
     *
     * @return
     */
    boolean downloadAndVerifyAndUnzip() {
        // Missing lib info, URL or save path ends the job with error "-1"; when mLibObj itself is
        // null no callback fires.
        if (mLibObj == null || StringUtils2.isEmpty(mLibObj.url) || StringUtils2.isEmpty(mFileSavePath)) {
            if (listener != null && mLibObj != null) {
                listener.onError(mLibObj.url, mFileSavePath, "-1");
            }
            return false;
        }

        boolean hasEnoughStorage = hasEnoughStorage();
        PlayerLog.log("PLAY_SDK_LOADLIB", "LibsVerManager", "[downloadAndCRCAndUnzip]", "zipId:" + mLibObj.zipId + "，内存储空间是否大于等于25MB:" + hasEnoughStorage);
        // With less than 25 MB (26,214,400 bytes) of free internal storage, the job stops with
        // error "-2" before it touches the network.
        if (!hasEnoughStorage) {
            if (listener != null) {
                listener.onError(mLibObj.url, mFileSavePath, "-2");
            }
            return false;
        }


        // A true value of hasNetwork means the download is blocked: it is true when there is no
        // active network, or when onlyWifi is set and the current network is not WIFI. Example:
        // onlyWifi true on mobile data gives !(false || false) = true, so error -8002 is raised.
        boolean hasNetwork;
        if (NetworkUtils2.getActiveNetworkInfo(mContext) == null) {
            hasNetwork = true;
        } else {
            NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(mContext);
            hasNetwork = !(NetworkStatus.WIFI == networkStatus || !mIsOnlyWifi);
        }

        PlayerLog.log("PLAY_SDK_LOADLIB", "LibsVerManager", "[downloadAndCRCAndUnzip]", "zipId:" + mLibObj.zipId + "，存在网络并是WIFI:" + !hasNetwork + "; isOnlyWifiAllow = " + mIsOnlyWifi);
        if (hasNetwork) {
            mErrorCode = -8002;
            if (listener != null) {
                listener.onError(mLibObj.url, mFileSavePath, "" + mErrorCode);
            }
            return false;
        }
        File saveFile = new File(mFileSavePath);
        ensureParentDirExists(saveFile);
        int retry_count = 0;
        /**
         * 会根据下载的文件和开始点继续下载。
         */
        while (retry_count <= DownloadConfig.getMaxRetryCount()) {
            boolean downResult = downloadFile(mContext, mFileSavePath, mLibObj, null, listener);
            PlayerLog.log("PLAY_SDK_LOADLIB", "LibsVerManager", "[downloadAndCRCAndUnzip]", "zipId:" + mLibObj.zipId + "，下载结果:" + downResult + ", retry_count: " + retry_count);
            if (!downResult) {
                retry_count++;
                // The back-off grows one second per failed transfer and is capped at 10 s: retry 1
                // sleeps 6000 ms, retry 4 sleeps 9000 ms, and retry 5 and later sleep 10000 ms.
                // Verification failures retry without sleeping.
                int sleepTime = 5000 + retry_count * 1000;
                try {
                    Thread.sleep(Math.min(sleepTime, 10 * 1000));
                } catch (InterruptedException ignore) {
                    ignore.printStackTrace();
                }
                continue;
            }

            //下载成功后校验文件
            if (mZipVerifier != null && !mZipVerifier.verify(mFileSavePath, mLibObj)) {
                // 文件校验失败，删除文件
                if (saveFile.exists()) {
                    // Without this delete, downloadFile would find a full-length file and return
                    // true at once, and the same bad file would fail verification on every
                    // attempt.
                    saveFile.delete();
                }
                retry_count++;
                continue;
            } else {
                if (listener != null) {
                    listener.onComplete(mLibObj.url, mFileSavePath);
                }
                return true;
            }
        }

        // Reached only after every attempt has failed; the reported code is whatever mErrorCode
        // last held.
        if (listener != null) {
            listener.onError(mLibObj.url, mFileSavePath, "" + mErrorCode);
        }
        return false;
    }

    private static boolean hasEnoughStorage() {
        final long minSize = 25 * 1024 * 1024;
        return StorageUtils.getInternalAvailableBytes() >= minSize;
    }

    /**
     * 如果父目录不存在，则自动创建
     *
     * @param file
     */
    private static void ensureParentDirExists(File file) {
        if (file == null) {
            return;
        }

        if (!file.isDirectory()) {
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        } else {
            file.mkdirs();
        }
    }

    /**
     * 下载文件到指定路径saveFilePath
     *
     * @param context
     * @return
     */
    private boolean downloadFile(Context context, String saveFilePath, LibInfo libInfo, String backUrl, DownloadListener2 listener) {
        File saveFile = new File(saveFilePath);
        long downloadSize;
        if (saveFile.exists()) {
            // 检查已有文件大小或完整的文件不会下载了
            downloadSize = saveFile.length();
            if (downloadSize >= libInfo.size) {
                return true;
            }
        } else {
            downloadSize = 0;
        }


        final NetRequest<InputStream> request = new NetRequest<InputStream>();

        // backUrl replaces the lib URL when it is non-empty; the only call here passes null, so
        // libInfo.url is used.
        request.setUrl(StringUtils2.isEmpty(backUrl) ? libInfo.url : backUrl);
        request.setResponseClass(InputStream.class);
        request.addHeader("Connection", "Keep-Alive");
        request.addHeader("Range", "bytes=" + downloadSize + "-");
        request.addHeader("QiyiAppTag", "Gphone-" + StringUtils2.toStr((Object) QyContext.getClientVersion(context), "") + "-" + StringUtils2.nullToEmpty(QyContext.getPlatformCode(context)) + "-dlibs");
        request.setTimeout(10 * 1000);
        request.setMaxRetry(DownloadConfig.getMaxRetryCount());

        PlayerLog.log("PLAY_SDK_LOADLIB", "LibsVerManager", "[downloadStart] request = " + request);

        // A null stream is the only case that sets -8001; I/O errors while reading return false
        // and leave mErrorCode unchanged.
        InputStream input = (InputStream) NetClient.execute(context, request);
        if (input == null) {
            mErrorCode = -8001;
            return false;
        }

        int len;
        // 本次请求已读取的字节数
        long readSize = 0;
        byte[] buffer = new byte[32768];
        int off = 0;
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(saveFile, true);
            // Each read fills the 32 KB buffer from off onward, and the buffer is written only
            // when full, so every write is a full 32768-byte block except the remainder written
            // after the loop.
            while ((len = input.read(buffer, off, 32768 - off)) != -1) {
                readSize += len;
                if (listener != null) {
                    // readSize counts only bytes from this request, not bytes already on disk from
                    // earlier attempts.
                    listener.onProgress(libInfo.url, readSize);
                }

                off += len;
                if (off < 32768) {
                    continue;
                }

                output.write(buffer, 0, 32768);
                off = 0;
            }

            if (off > 0) {
                output.write(buffer, 0, off);
            }

            // Success is judged by the file's total length, so a stream that ends early yields
            // false and leaves the partial file for the next resumed attempt.
            return saveFile.length() >= libInfo.size;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
