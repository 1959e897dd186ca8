/*
 * Sends the request through the shared HttpApi's get method, passing the URL, query and body maps
 * unchanged; parsing comes from BaseRequest.
 */
package net.dorrenex;

import io.reactivex.Observable;

import java.util.Map;

import app.json.TypeReference;

import okhttp3.ResponseBody;

public class GetRequest2<T> extends BaseRequest<T> {

    public GetRequest2(String url, TypeReference<T> type) {
        super(url, type);
    }

    @Override
    protected Observable<ResponseBody> doRequest(final String url, final Map<String, Object> query, final Map<String, Object> body) {
        return getHttpClient().get(url, query, body);
    }
}
