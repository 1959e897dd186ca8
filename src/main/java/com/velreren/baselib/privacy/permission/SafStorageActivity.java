/*
 * Lets the user pick a document to read, or a location to save one to, through the Storage Access
 * Framework, and broadcasts the outcome when the activity is destroyed. onNewIntent reads the
 * action and file parameters. onCreate validates them and launches the open-document or
 * create-document picker, and onActivityResult fills the shared result fields. onDestroy turns
 * those fields into the broadcast, so every exit path, including invalid parameters and a
 * cancelled picker, produces one.
 */
package com.velreren.baselib.privacy.permission;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import base.ErrorReporter2;

import com.velreren.baselib.privacy.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import log.Logger;

/**
 * 通过 SAF 读取或保存文件，结果以广播通知
 */
public class SafStorageActivity extends Activity {
    private String sceneType;
    private String bizName;
    private String moduleName;

    /**
     * A static request code shared by both pickers; onActivityResult ignores results carrying any
     * other code.
     */
    private static int requestCode = 1234;
    /**
     * Defaults to 1 (read) when the Intent omits the action extra.
     */
    private int action;   //1 读取文件，其他 保存文件
    private String mimeType;
    private String savedFileTitle;
    private String savedFilePath;

    /**
     * The messages stay "unkown" when the activity finishes before a result is recorded, for
     * example on invalid parameters.
     */
    private String readMessage = "unkown";
    private String writeMessage = "unkown";
    private boolean resultSuccess = false;
    private String resultFileName;
    private String resultMimeType;
    private Uri resultUri;
    /**
     * Projection for the read query; only the display name and MIME type are taken from the
     * returned row.
     */
    private final String[] queryColumns = new String[]{
            OpenableColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            BaseColumns._ID
    };

    /**
     * Reading needs only a MIME type. Saving also needs a title for the new document and a source
     * path to copy from.
     */
    private boolean hasRequiredParams() {
        if (action == 1) {
            return !TextUtils.isEmpty(mimeType);
        }
        return !TextUtils.isEmpty(savedFileTitle) && !TextUtils.isEmpty(savedFilePath) && !TextUtils.isEmpty(mimeType);
    }

    private boolean isReadAction() {
        //读取
        return action == 1;
    }

    private void setReadResult(boolean success, String fileName, String mimeType, String message) {
        this.resultSuccess = success;
        this.resultFileName = fileName;
        this.resultMimeType = mimeType;
        this.readMessage = message;
    }

    private void setWriteResult(boolean success, String message) {
        this.resultSuccess = success;
        this.writeMessage = message;
    }

    /**
     * 保存文件：将数据写入 uri 指向的文档
     */
    public void writeToUri(Uri uri, byte[] fileData) throws IOException {
        // Opens the chosen document in "w" mode and writes the whole array through the descriptor.
        // Any exception from opening or writing propagates to the caller.
        ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");
        FileDescriptor fd = pfd.getFileDescriptor();
        FileOutputStream fos = new FileOutputStream(fd);
        fos.write(fileData);
        fos.close();
        pfd.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == SafStorageActivity.requestCode) {
            if (resultData != null) {
                // The uri is kept even if the read or write later fails, so key_uri can carry a
                // uri alongside key_is_success false.
                resultUri = resultData.getData();
                if (resultUri == null) {
                    if (isReadAction()) {
                        setReadResult(false, null, null, "onActivityResult, uri is NULL");
                    } else {
                        setWriteResult(false, "onActivityResult, uri is NULL");
                    }
                    finish();
                    return;
                }
                if (isReadAction()) {
                    //读取
                    try {
                        // Any exception from the query or from reading the columns is caught below
                        // and reported as a failed read.
                        Cursor cursor = getContentResolver().query(resultUri, queryColumns, null, null, null, null);
                        cursor.moveToFirst();
                        setReadResult(true,
                                cursor.getString(cursor.getColumnIndexOrThrow(queryColumns[0])),
                                cursor.getString(cursor.getColumnIndexOrThrow(queryColumns[1])),
                                "onActivityResult, read success");
                        cursor.close();
                    } catch (Exception e) {
                        ErrorReporter2.report(e);
                        setReadResult(false, null, null, "onActivityResult, read exception:" + e.getMessage());
                    }
                } else {
                    // 保存文件
                    try {
                        // Loads the entire source file into memory before writing it to the chosen
                        // uri.
                        byte[] byteData = Files.readAllBytes(new File(savedFilePath).toPath());
                        writeToUri(resultUri, byteData);
                        setWriteResult(true, "onActivityResult, write success");
                    } catch (Exception e) {
                        ErrorReporter2.report(e);
                        setWriteResult(false, "onActivityResult, write exception:" + e.getMessage());
                    }
                }
                finish();
            } else {
                if (isReadAction()) {
                    setReadResult(false, null, null, "onActivityResult, data is NULL");
                } else {
                    setWriteResult(false, "onActivityResult, data is NULL");
                }
                finish();
            }
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_scene_permission);
        onNewIntent(getIntent());

        // 解析需要的参数，判断参数合法性
        if (hasRequiredParams()) {
            if (isReadAction()) {
                // 读取文件
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType(mimeType);
                if ("*/*".equals(mimeType)) {
                    //如果mime_type 是 */* 兼容文件选择器，将 mimeType 设置成 image/* ，video/*（避免这种需求应该尽量避免使用 */* 这种类型）
                    String[] mimeTypes = new String[]{"image/*", "video/*"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
                startActivityForResult(intent, SafStorageActivity.requestCode);
            } else {
                // 保存文件
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.setType(mimeType);
                intent.putExtra(Intent.EXTRA_TITLE, savedFileTitle);
                startActivityForResult(intent, SafStorageActivity.requestCode);
            }
        } else {
            // Invalid parameters finish without launching a picker; onDestroy then reports failure
            // with Uri.EMPTY.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A success recorded without a uri is reported as a failure.
        if (resultSuccess && resultUri == null) {
            // resultSuccess = true 但 resultUri 为 null 时视为失败
            resultSuccess = false;
        }
        boolean isRead = isReadAction();

        // 发送广播，告知页面，读取/保存 SAF 文件
        Intent intent = new Intent("qiyi.receiver.storage.permission.listener");
        intent.putExtra("key_is_success", resultSuccess);
        intent.putExtra("key_uri", resultUri == null ? Uri.EMPTY : resultUri);
        intent.putExtra("key_is_read", isRead);
        intent.putExtra("key_message", isRead ? readMessage : writeMessage);
        // File name and MIME type are sent only for reads; for writes they are left off the
        // Intent.
        if (isRead) {
            intent.putExtra("key_file_name", resultFileName);
            intent.putExtra("key_mime_type", resultMimeType);
        }

        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            sceneType = intent.getStringExtra("scene_type");
            bizName = intent.getStringExtra("biz_name");
            moduleName = intent.getStringExtra("module_name");

            // Any value other than 1 is treated as a save.
            action = intent.getIntExtra("action", 1);

            mimeType = intent.getStringExtra("mime_type");
            savedFileTitle = intent.getStringExtra("saved_file_title");
            savedFilePath = intent.getStringExtra("saved_file_path");

            if (Logger.isDebug()) {
                Logger.log("PrivacyPermission", "StorageConfig, action=", action,
                        " mimeType=", mimeType,
                        " savedFileTitle=", savedFileTitle,
                        " savedFilePath=", savedFilePath);
            }
        }
    }
}
