package com.velreren.qyreact.utils;

import android.content.Context;

import java.io.File;

/**
 * Where each React business keeps its bundle: a folder per biz id under the app's files.
 */
public class BizPathProvider {
    private static final String ROOT = "rn_bundles";

    private final File root;

    private BizPathProvider(File root) {
        this.root = root;
    }

    public static BizPathProvider get(Context context) {
        return new BizPathProvider(new File(context.getApplicationContext().getFilesDir(), ROOT));
    }

    public String resolve(Context context, String bizId) {
        File folder = new File(root, bizId);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
