/*
 * Adds file uploads to the core chrome client. When uploads are enabled, a file field stores the
 * WebView's callback and opens a picker for any openable file; the result that the host activity
 * passes to onActivityResult answers the callback with the picked Uri or null.
 */
package com.iqiyi.webcontainer.interactive;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCoreChromeClient;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * The panel's WebChromeClient: the core client's progress, title and console handling, and the
 * page's file chooser (an upload field opens the system's picker; its result goes back to the
 * page through onActivityResult).
 */
public class CommonWebChromeClient extends QYWebviewCoreChromeClient {
    /**
     * onActivityResult matches this request code and ignores all others.
     */
    public static final int REQUEST_FILE_CHOOSER = 6429;

    private final QYWebviewCorePanel panel;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * False until setIsNeedSupportUploadForKitKat(true), so by default onShowFileChooser declines.
     */
    private boolean supportUpload;

    public CommonWebChromeClient(QYWebviewCorePanel panel) {
        super(panel.getWebCore());
        this.panel = panel;
    }

    /** Lets the page's upload fields open the file picker. */
    public void setIsNeedSupportUploadForKitKat(boolean supportUpload) {
        this.supportUpload = supportUpload;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        Activity host = panel.hostActivity;
        if (!supportUpload || host == null) {
            return false;
        }
        // A callback that is still waiting is answered with null first, so each callback the
        // WebView hands over gets exactly one answer.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            host.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // With no picker app, the callback is dropped, and false tells the WebView the chooser
            // was not shown.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // A cancelled pick, or a result without a data Uri, reaches the page as null, meaning no
        // file.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        filePathCallback.onReceiveValue(result);
        // Cleared so a repeated result cannot answer the same callback twice.
        filePathCallback = null;
    }
}
