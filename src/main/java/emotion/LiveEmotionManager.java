/*
 * Keeps the live emotion images current: fetchEmotions requests the emotion packages, copies the
 * first one into the shared EmotionInfo and compares its version with the one saved in
 * preferences. When they match, images already unpacked under the cache directory are bound at
 * once; otherwise the archive is downloaded to cacheDir/emotion with this object as listener.
 * onComplete hands the file to unzipFile, which unpacks it on a worker thread into
 * cacheDir/emotion_dir/ and posts message 0, whose handler saves the new version and binds the
 * image paths. init must run before fetchEmotions because it sets cacheDir and the preferences.
 */
package emotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.velreren.data.result.chat.EmotionPackage;
import com.velreren.data.result.live.LiveResult;

import api.EmotionApi;
import com.velreren.live.push.ui.download.GlobalDownloadManager;
import downloader.DownloadInfo;
import downloader.DownloadRequest;
import app.live.ui.FileUtils2;
import io.reactivex.functions.Consumer;
import downloadlistener.DownloadListener;
import io.reactivex.schedulers.Schedulers;
import app.common.thread.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LiveEmotionManager implements DownloadListener {

    private static final String TAG = "b";
    private String cacheDir = null;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;
    private GlobalDownloadManager downloadManager = null;

    /**
     * Only message 0, sent after a full unzip, is handled, so the version is saved only then and
     * an interrupted download or unzip leaves the old version stored for the next fetch to retry;
     * commit writes synchronously before the paths are bound.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 解压成功
                    editor.putString("emotion_version", EmotionInfo.getInstance().getVersion());
                    editor.commit();
                    loadEmotionFiles();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fills the shared EmotionInfo from the first package only, taking the URL of its first config
     * entry. A null or empty result, a missing config list or an empty emotion list leaves the
     * matching fields at their earlier values rather than clearing them.
     */
    private EmotionInfo buildEmotionInfo(List<EmotionPackage> result) {

        EmotionInfo info = EmotionInfo.getInstance();

        if (result == null || result.isEmpty()) {
            return info;
        }
        EmotionPackage emotionPackage = result.get(0);
        info.setVersion(emotionPackage.getVersion());

        if (emotionPackage.getConfigList() != null && !emotionPackage.getConfigList().isEmpty()) {
            info.setZipUrl(emotionPackage.getConfigList().get(0).getZipUrl());
        }

        if (emotionPackage.getEmotionList() != null && !emotionPackage.getEmotionList().isEmpty()) {
            info.setEmotions(emotionPackage.getEmotionList());
        }

        return info;
    }

    public static LiveEmotionManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Unpacks on a ThreadUtils2 thread into a sibling directory named after the archive plus
     * "_dir", so cacheDir/emotion becomes cacheDir/emotion_dir/, the directory loadEmotionFiles
     * reads. Any IOException aborts the whole unzip without sending message 0.
     */
    private void unzipFile(final String emotionZip) {
        ThreadUtils2.execute(new Runnable() {
            @Override
            public void run() {
                BufferedOutputStream out = null;
                ZipFile zipFile = null;
                try {
                    File file;
                    String fileName;
                    InputStream in;
                    int len;
                    byte[] buffer = new byte[2 * 1024];

                    File parent = new File(emotionZip + "_dir/");
                    parent.mkdir();
                    zipFile = new ZipFile(emotionZip);

                    for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                        ZipEntry entry = entries.nextElement();
                        fileName = entry.getName();
                        Log.d("upZipFile", "fileName = " + fileName);
                        // Entry names may contain subdirectories and are resolved relative to
                        // parent.
                        file = new File(parent, fileName);

                        // 跳过会解压到目标目录之外的条目
                        if (!file.getCanonicalPath().startsWith(parent.getCanonicalPath() + File.separator)) {
                            continue;
                        }

                        if (entry.isDirectory()) {
                            file.mkdirs();
                            continue;
                        }

                        // Streams are closed per entry, so after a failure the finally block only
                        // has to close the last output stream and the zip file.
                        out = new BufferedOutputStream(new FileOutputStream(file));
                        in = new BufferedInputStream(zipFile.getInputStream(entry));

                        while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                            out.write(buffer, 0, len);
                        }

                        out.flush();
                        out.close();
                        in.close();
                    }
                    zipFile.close();
                    // Sent only after every entry was processed and the zip closed.
                    handler.sendEmptyMessage(0);
                    Log.d(TAG, "unzip success");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "unzip failed");
                } finally {
                    FileUtils2.closeQuietly(out);
                    FileUtils2.closeQuietly(zipFile);
                }
            }
        });
    }

    /**
     * Lists files under cacheDir/emotion_dir/ and binds them to the current emotion list; with
     * nothing listed, bindImagePaths returns without touching any entry.
     */
    private void loadEmotionFiles() {
        ArrayList<String> paths = FileUtils2.listFilePaths(cacheDir + File.separator + "emotion_dir/");
        EmotionInfo.getInstance().bindImagePaths(paths);
    }

    /**
     * Stores the cache path and opens the private "live_emotion" preferences; returns this so
     * fetchEmotions can be chained.
     */
    public LiveEmotionManager init(Context context) {
        cacheDir = context.getCacheDir().getPath();
        Log.d(TAG, "init: cacheDir = " + cacheDir);
        preferences = context.getSharedPreferences("live_emotion", Context.MODE_PRIVATE);
        editor = preferences.edit();
        return this;
    }

    public void fetchEmotions() {

        // Results are handled on an io scheduler thread, so the version check and download request
        // run off the caller's thread.
        new EmotionApi().getEmotions()
                       .observeOn(Schedulers.io())
                       .subscribe(new Consumer<LiveResult<List<EmotionPackage>>>() {
                           @Override
                           public void accept(LiveResult<List<EmotionPackage>> result) throws Exception {
                               List<EmotionPackage> emotionResult = result.getData();
                               Log.d(TAG, "getEmotions onNext: emotionPackages`s size = " + emotionResult.size());
                               EmotionInfo emotionInfo = buildEmotionInfo(emotionResult);
                               // A missing saved version reads as an empty string;
                               // equalsIgnoreCase is false against a null package version, so an
                               // unversioned result never takes the early return.
                               String sp_version = preferences.getString("emotion_version", "");
                               if(sp_version.equalsIgnoreCase(emotionInfo.getVersion())) {
                                   loadEmotionFiles();
                                   return;
                               }
                               if (!TextUtils.isEmpty(emotionInfo.getZipUrl())) {

                                   // The download manager is looked up lazily, on the first fetch
                                   // that needs a download.
                                   if(downloadManager == null) {
                                       downloadManager = GlobalDownloadManager.getInstance();
                                   }

                                   // An existing task for the same URL is resumed instead of
                                   // enqueuing a duplicate; a new task writes to cacheDir/emotion,
                                   // which unzipFile later expands to emotion_dir.
                                   DownloadInfo taskInfo = downloadManager.getDownloadInfoByUrl(emotionInfo.getZipUrl());

                                   if(taskInfo == null) {
                                       DownloadRequest request = new DownloadRequest();
                                       request.setUrl(emotionInfo.getZipUrl());
                                       request.setFilePath(cacheDir + File.separator + "emotion");
                                       downloadManager.enqueue(request, LiveEmotionManager.this);
                                       return;
                                   }

                                   downloadManager.resume(taskInfo, LiveEmotionManager.this);
                               }
                           }
                       }, new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) {
                               Log.d(TAG, "getEmotions onError: " + throwable.getMessage());
                               throwable.printStackTrace();
                           }
                       });
    }

    @Override
    public void onAdd(DownloadInfo info) {
        Log.d(TAG, "onAdd: info = " + info);
    }

    @Override
    public void onWait(int id) {
        Log.d(TAG, "onWait: id = " + id);
    }

    @Override
    public void onStart(int id) {
        Log.d(TAG, "onStart: id = " + id);
    }

    @Override
    public void onStop(int id) {
        Log.d(TAG, "onStop: id = " + id);
    }

    @Override
    public void onStarting(int id) {
        Log.d(TAG, "onStarting: id = " + id);
    }

    @Override
    public void onPauseing(int id) {
        Log.d(TAG, "onPausing: id = " + id);
    }

    @Override
    public void onPaused(int id) {
        Log.d(TAG, "onPaused: id = " + id);
    }

    @Override
    public void onProgress(int id, int progress) {
    }

    @Override
    public void onComplete(int id) {
        Log.d(TAG, "onComplete: id = " + id);
        // The path comes from the manager's record for this task id, the same path set on the
        // request.
        DownloadInfo info = downloadManager.getDownloadInfo(id);
        unzipFile(info.getFilePath());
    }

    @Override
    public void onError(int id, int errorcode, String reason) {
        Log.d(TAG, "onError: id = " + id + ", errorcode = " + errorcode + ", reason = " + reason);
    }

    @Override
    public void onRemove(int id) {
        Log.d(TAG, "onRemove: id = " + id);
    }

    @Override
    public void onSpeedUpdated(int id, long speedBytePerSec) {
        Log.d(TAG, "onSpeedUpdated: id = " + id + ", speedBytePerSec = " + speedBytePerSec);
    }

    private LiveEmotionManager() {
    }

    /**
     * Holder-class idiom: the JVM creates the single instance lazily and thread-safely on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        static LiveEmotionManager instance = new LiveEmotionManager();
    }
}
