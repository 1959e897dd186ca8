/*
 * Downloads an update package from a URL into the app's external cache and shows its progress in a
 * notification. When the download ends, it installs the package only if the package has this app's
 * name and signatures. startDownload stores the URL and listener, derives the file name and builds
 * the notification. It then starts a background thread that streams the response to disk and posts
 * a finish message to the handler. The handler marks the notification finished, tells the listener
 * and calls installUpdate. installUpdate either opens the system installer or, without install
 * permission, sends an Activity to the unknown-sources settings screen.
 */
package app.live.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import app.update.UpdateRequest;
import com.velreren.data.result.UpdateInfo;
import com.velreren.game.live.R;

import files.FileUriHelper;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class AppUpdater {

    /**
     * onProgress runs on the download thread with a percentage of the reported content length.
     * onFinished runs from the handler once the file is fully written.
     */
    public interface UpdateListener {
        public void onFinished();
        public void onProgress(float progress);
    }

    /**
     * Only message 2 is handled, posted one second after the last byte is written. The finished
     * text and the cleared progress bar reach the status bar only when installApk calls notify.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    //下载任务执行完毕
                    notificationBuilder
                            .setContentTitle(context.getString(R.string.update_finished_title))
                            .setContentText(context.getString(R.string.update_finished))
                            .setProgress(0, 0, false);
                    notifyFinished();
                    installUpdate();
                }
            }
        }
    };

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private UpdateListener listener;
    private String downloadUrl;
    private String downloadDir; //下载文件的目录
    private String fileName;

    private Context context;

    public AppUpdater(Context context) {
        this.context = context;
        // DownloadThread and installApk both combine this directory with fileName, so they address
        // the same file.
        downloadDir = context.getExternalCacheDir() + File.separator + "download" + File.separator;
    }

    private void showDownloadNotification() {
        //创建通知
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Progress, finished and install states all change this one builder and post it under
        // notification id 1, so each update replaces the previous one.
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder
                .setContentTitle(context.getString(R.string.update_title))
                .setContentText(context.getString(R.string.update_content_txt))
                .setTicker(context.getString(R.string.update_ticker))
                .setSmallIcon(R.drawable.icon_common_app_launcher)
                .setAutoCancel(true);
        new DownloadThread().start();
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            if (null != downloadUrl) {
                String httpUrl = downloadUrl;
                String path = downloadDir;
                File dir = new File(path);
                // mkdir creates only the final "download" level under the external cache
                // directory.
                if (!dir.exists()) {//判断文件目录是否存在
                    dir.mkdir();
                }
                URL url = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    url = new URL(httpUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    //不使用压缩传输
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.connect();
                    int responseLength = connection.getContentLength();
                    //下载到的输入流
                    in = connection.getInputStream();
                    //建立一个保存在本地的文件
                    File file = new File(path, fileName);
                    //写入到文件中
                    out = new FileOutputStream(file);
                    byte[] b = new byte[1024];
                    int len = 0;
                    int progress = 0;
                    long lastPublishTime = -1;
                    while ((len = in.read(b)) != -1) {
                        progress += len;
                        // For example, 512 of 2048 bytes read gives 25.0, and value is its
                        // truncated int for the bar.
                        float percent = (float) progress / responseLength * 100.0f;
                        int value = (int) percent;
                        // Publishes on the first chunk, then at most once per 30 ms, so fast reads
                        // do not flood the notification manager or listener.
                        if (lastPublishTime == -1 || (System.currentTimeMillis() - lastPublishTime) >= 30) {
                            notificationBuilder.setProgress(100, value, false);
                            if (listener != null) {
                                listener.onProgress(percent);
                            }
                            notificationManager.notify(1, notificationBuilder.build());
                            lastPublishTime = System.currentTimeMillis();
                        }
                        out.write(b, 0, len);
                    }
                    // Reached only when the stream ends without an exception. Any failure is
                    // printed, no message is sent and nothing is installed.
                    handler.sendMessageDelayed(handler.obtainMessage(2), 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void installApk() {
        try {
            File file = new File(downloadDir, fileName);
            if (file.exists() && context != null) {
                // A package failing the check is deleted and a failure toast replaces the
                // installer launch.
                if (!hasSameSignature(file)) {
                    file.delete();
                    ToastUtils2.showToastMessage(context, context.getString(R.string.install_update_apk_fail));
                    return;
                }
                //点击安装
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the receiving installer read the Uri built by FileUriHelper.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileUriHelper.getUriForFile(context, file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
                // 修改状态
                notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
                notificationManager.notify(1, notificationBuilder.build());    //更改通知栏内容
            }
        } catch (Exception e) {
            ToastUtils2.showToastMessage(context, context.getString(R.string.install_update_apk_fail));
        }
    }

    private boolean hasSameSignature(File file) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects archives that cannot be parsed, carry no signatures or declare another
            // package name.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // True only when the installed signatures equal the archive's element by element, same
            // count and order.
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    private void openUnknownSourcesSettings() {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        // Installation continues only after the user grants the permission; the result returns to
        // the Activity under request code 1000.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, 1000);
    }

    /**
     * 判断更新apk
     */
    public void installUpdate() {
        if (context.getPackageManager().canRequestPackageInstalls()) {
            installApk();
        } else {
            // The cast in openUnknownSourcesSettings needs an Activity; with any other context and
            // no permission nothing happens.
            if (context instanceof Activity) {
                openUnknownSourcesSettings();
            }
        }
    }

    public void startDownload(String url, UpdateListener updateListener) {
        this.downloadUrl = url;
        this.listener = updateListener;
        if (downloadUrl != null) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
            if (context != null) {
                showDownloadNotification();
            }

        }
    }

    public Observable<UpdateInfo> requestUpdateInfo() {
        // Builds the request for a fixed init endpoint and returns its Observable of update info.
        UpdateRequest updateRequest = new UpdateRequest("http://api.example/control/3.0/common/init", context);
        return updateRequest.requestUpdate();
    }
}
