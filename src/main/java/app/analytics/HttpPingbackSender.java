/*
 * Delivers queued pingback packages over HTTP using a ShenceApi service built on first use. A
 * package holding exactly one parameter map is sent as a GET, with those values as query
 * parameters. Any other count is serialized to JSON and posted as the single form field "msg".
 * Delivery reports true only for a successful HTTP response; failures and exceptions are logged
 * and report false.
 */
package app.analytics;

import com.velreren.live.push.log.LogUtils;

import java.util.Map;

import app.pingback.PingbackJson;
import app.live.network.LiveHttpClient;
import pingback4.DeliveryListener;
import pingback4.PbPackage;

/**
 * Pingback发送器，使用Retrofit
 */
public class HttpPingbackSender implements DeliveryListener {

  private static final String TAG = "h";

  private volatile ShenceApi api;

  private boolean sendBatch(PbPackage pb) {
    String msg = PingbackJson.toJson(pb.params);
    try {
      retrofit2.Response<Void> response = api.postMessage(pb.host + pb.path, msg).execute();
      if (response.isSuccessful()) {
        return true;
      }
    } catch (Exception e) {
      LogUtils.e(TAG, "deliver batch Pingback error: ", e);
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  private boolean sendSingle(PbPackage pb) {
    try {
      Map<String, Object> params = pb.params.get(0);
      retrofit2.Response<Void> response = api.queryStats(pb.host + pb.path, params).execute();
      if (response.isSuccessful()) {
        return true;
      }
    } catch (Exception e) {
      LogUtils.e(TAG, "deliver single Pingback error: ", e);
    }
    return false;
  }

  @Override public boolean deliver(PbPackage pb) {
    if (api == null) {
      // Double-checked locking on this sender; api is volatile, so other threads see the fully
      // built service.
      synchronized (this) {
        if (api == null) {
          api = LiveHttpClient.getInstance().createService(ShenceApi.class);
        }
      }
    }
    if (pb.params.size() == 1) {
      return sendSingle(pb);
    }
    return sendBatch(pb);
  }
}
