package app.callback;

import com.tencent.open.utils.HttpUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks for the outcomes of an HTTP request.
 */
public interface HttpErrorHandler {

    /** Handle a generic exception */
    void handleError(Exception e);

    /** Handle JSON parsing error */
    void handleJsonError(JSONException e);

    /** Handle connection timeout */
    void handleConnectTimeout(ConnectTimeoutException e);

    /** Handle response data */
    void handleResponse(JSONObject response);

    /** Handle no network connection */
    void handleNetworkUnavailable(HttpUtils.NetworkUnavailableException e);

    /** Handle malformed URL */
    void handleMalformedUrl(MalformedURLException e);

    /** Handle socket timeout */
    void handleSocketTimeout(SocketTimeoutException e);

    /** Handle IO error */
    void handleIoError(IOException e);

    /** Handle HTTP status error */
    void handleHttpStatus(HttpUtils.HttpStatusException e);
}
