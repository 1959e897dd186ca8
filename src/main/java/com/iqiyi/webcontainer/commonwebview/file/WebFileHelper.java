/*
 * Answers a WebView request from a local folder when the request's last path segment names a file
 * in it, with a MIME type guessed from the extension; null lets the WebView load the request
 * normally.
 */
package com.iqiyi.webcontainer.commonwebview.file;

import android.app.Activity;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Serves a page the files kept in the page's folder: a request whose file name is there gets it. */
public class WebFileHelper {
    private final Activity activity;
    private final File dir;

    public WebFileHelper(Activity activity, String dir) {
        this.activity = activity;
        this.dir = new File(dir);
    }

    public WebResourceResponse intercept(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name == null || name.contains("..")) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(name);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            // The WebView reads the stream; an unknown extension falls back to
            // application/octet-stream, and the encoding is left unset.
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, null, new FileInputStream(file));
        } catch (IOException e) {
            // Opening the stream throws FileNotFoundException, an IOException, when the file
            // cannot be read.
            return null;
        }
    }
}
