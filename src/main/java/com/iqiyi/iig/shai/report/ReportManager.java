/*
 * Runs a background loop that posts serialized report batches over HTTP. start initializes the
 * shared network adapter if needed, starts a HandlerThread named "worker" and posts messages 2 and
 * 3. WorkerHandler turns message 2 into a START batch and message 3 into a QOS batch, both taken
 * from the report2 ReportManager, and upload sends each one. Every outcome of upload (content too
 * short, failure or success) schedules the same message again after 10 seconds, so each batch type
 * keeps cycling while enabled is true.
 */
package com.iqiyi.iig.shai.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.iig.shai.report2.ReportManager.ReportType;
import com.iqiyi.iig.shai.util.LogUtil;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.net.body.UrlEncodedBody;
import httpclient.HttpEnvironmentInitializer;
import httpclient.NetworkClient;
import com.velreren.net.adapter.NetAdapterManager;

public class ReportManager {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ReportManager instance = null;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }

        return instance;
    }


    private boolean enabled = false;
    private HandlerThread workerThread;
    private Handler workerHandler;

    private void sendDelayed(int what, int delay) {
        // Before start has created workerHandler, enabled is false and this call does nothing.
        if (enabled) {
            workerHandler.sendEmptyMessageDelayed(what, delay);
        }
    }

    public void start(Context context) {
        if (enabled) {
            return;
        }

        if (!NetAdapterManager.getInstance().isInitialized()) {
            HttpEnvironmentInitializer.Builder builder = new HttpEnvironmentInitializer.Builder();
            // Sets core and maximum sizes of 2 and 4 for both the network pool and the pingback
            // pool.
            builder.netThreadPoolSize(2, 4).pingbackThreadPoolSize(2, 4);
            NetAdapterManager.getInstance().setNetworkHandler(new NetworkClient()).setInitializer(builder.build()).init(context);
        }

        enabled = true;
        workerThread = new HandlerThread("worker");
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());

        // The first uploads fire after 2 ms; after that, each message re-arms itself through
        // upload.
        workerHandler.sendEmptyMessageDelayed(2, 2);
        workerHandler.sendEmptyMessageDelayed(3, 2);
    }

    public void upload(String content, final int what, String url) {

        // 内容过短不上报，延时后重新检查
        if (TextUtils.isEmpty(content) || content.length() < 20) {
            // For example, an empty batch or one of 19 characters is not sent and is checked again
            // 10 seconds later.
            sendDelayed(what, 10000);
            return;
        }
        LogUtil.LogD("ARSDK","upload = "+content);

        Request<String> request = new Request.Builder<Void>()
                .method(Request.Method.POST)
                .setBody(new UrlEncodedBody(content))
                .url(url)
                .callBackOnWorkThread()
                .maxRetry(3)
                .build(String.class);
        // The callbacks run on a network work thread, but sendDelayed posts to workerHandler, so
        // the next cycle runs on workerThread.
        request.sendRequest(new IHttpCallback<String>() {

            @Override
            public void onErrorResponse(HttpException httpException) {
                sendDelayed(what, 10000);
            }

            @Override
            public void onResponse(String response) {
                onUploadSuccess(response);
            }

            private void onUploadSuccess(String response) {
                ReportManager.this.sendDelayed(what, 10000);
            }
        });
    }

    private class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    // The message code is passed on as upload's what, which lets each batch type
                    // reschedule itself.
                    ReportManager.this.upload(com.iqiyi.iig.shai.report2.ReportManager.getInstance().serialize(ReportType.START), 2, "http://msg.stats.example/b");
                    break;
                case 3:
                    // QOS日志
                    ReportManager.this.upload(com.iqiyi.iig.shai.report2.ReportManager.getInstance().serialize(ReportType.QOS), 3, "http://msg.stats.example/qos");
                    break;
                default:
                    break;
            }
        }
    }
}
