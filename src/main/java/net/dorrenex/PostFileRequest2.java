/*
 * Sends a multipart-style file post by passing the query and body maps together with a map of
 * named files to the HttpApi's doPostFile. It extends AbstractRequest, whose doRequest throws, so
 * the override here is what makes it usable.
 */
package net.dorrenex;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import app.json.NamedFile;
import app.json.TypeReference;

import okhttp3.ResponseBody;

public class PostFileRequest2<T> extends AbstractRequest<T> {

    private Map<String, NamedFile> files;

    public PostFileRequest2(String url, TypeReference<T> type) {
        super(url, type);
        this.files = new LinkedHashMap<>();
    }

    @Override
    protected Observable<ResponseBody> doRequest(final String url, final Map<String, Object> query, final Map<String, Object> body) {
        return getHttpClient().doPostFile(url, query, body, files);
    }

    /**
     * Ignores the file when the key or filename is empty or the file is null; a repeated key
     * replaces the earlier file.
     */
    public void addFile(final String key, final String filename, final File file) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(filename)) {
            return;
        }
        if (file == null) {
            return;
        }

        files.put(key, new NamedFile(filename, file));
    }
}
