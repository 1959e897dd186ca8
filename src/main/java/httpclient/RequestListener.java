package httpclient;

import com.velreren.net.adapter.HttpRequest;

import java.io.IOException;
import java.util.Map;

/**
 * Hears how an HttpRequest ends (set with RequestBuilder.setListener), for tracing.
 */
public interface RequestListener {

    void onSuccess(HttpRequest request, Map<String, String> info);

    void onFailed(HttpRequest request, IOException e, Map<String, String> info);

    void setDNSIp(String ip);
}
