package stack;

import java.io.IOException;
import java.util.Map;

import org.velreren.net.Request;
import org.velreren.net.exception.AuthFailureException;

import http.NetworkResponse;

/**
 * Sends one attempt of a request over the network and hands back the answer, its body unread.
 */
public interface HttpStack {

    NetworkResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureException;
}
