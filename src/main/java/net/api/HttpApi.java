package net.api;

import java.util.Map;

import app.json.NamedFile;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * The HTTP calls of the typed requests in net.dorrenex: each answers the response body.
 */
public interface HttpApi {

    /** A GET to url with the query parameters and the body parameters both in its query. */
    Observable<ResponseBody> get(String url, Map<String, Object> query, Map<String, Object> body);

    /** A multipart POST to url: the query parameters in its query, the body parameters and files as parts. */
    Observable<ResponseBody> doPostFile(String url, Map<String, Object> query, Map<String, Object> body,
                                        Map<String, NamedFile> files);
}
