/*
 * Starts and stops the analytics pipeline and keeps the pingback queue's offline flag in step with
 * connectivity. start registers the three senders, fetches the event config, initializes
 * PingbackManager, registers a connectivity receiver and then sets up the pingback SDK. stop
 * unregisters the receiver and quits PingbackManager. The receiver field doubles as the started
 * flag that stop checks.
 */
package app.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pingback4.PingbackManager;

/**
 * 打点启动与网络状态监测
 */
public class NetworkMonitor2 {

  /**
   * Non-null only between start and stop.
   */
  private ConnectionReceiver receiver;

  /**
   * get NetworkMonitor instance.
   *
   * @return NetworkMonitor
   */
  public static NetworkMonitor2 getInstance() {
    return SingletonHolder.instance;
  }

  private void registerReceiver(Context context) {
    receiver = new ConnectionReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    context.registerReceiver(receiver, filter);
  }

  /**
   * start
   *
   * @param context context
   */
  public void start(Context context) {
    PingbackManager.setDebug(false);
    MessageReporter.getInstance().registerSender();
    StatisticsReporter.getInstance().registerSender();
    FileUploader.getInstance().registerSender();
    EventTracker.instance.fetchConfig();
    PingbackManager.getInstance().init(context);
    // Once this call sets receiver, a later stop will proceed.
    registerReceiver(context);
    PingbackSetup.initPingback(context, new PingbackConfigImpl());
    org.velreren.android.pingback.PingbackFacade.start();
  }

  /**
   * stop
   *
   * @param context context
   */
  public void stop(Context context) {
    // Without a prior start (the privacy consent not given yet) there is nothing to stop.
    if (receiver == null) {
      return;
    }
    context.unregisterReceiver(receiver);
    receiver = null;
    PingbackManager.getInstance().quit();
  }

  private NetworkMonitor2() {
  }

  private static class SingletonHolder {

    private static NetworkMonitor2 instance = new NetworkMonitor2();
  }

  private class ConnectionReceiver extends BroadcastReceiver {

    /**
     * Any exception while querying connectivity counts as disconnected.
     */
    private boolean isNetworkConnected(Context context) {
      try {
        ConnectivityManager manager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
          return true;
        }
      } catch (Exception ignored) {

      }
      return false;
    }

    @Override public void onReceive(Context context, Intent intent) {
      // Every connectivity broadcast sets offline mode to the inverse of the current connected
      // state, so pingbacks are held offline while no network is active.
      PingbackManager.getInstance().setOfflineMode(!isNetworkConnected(context));
    }
  }
}
