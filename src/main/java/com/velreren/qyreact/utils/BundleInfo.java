/*
 * Holds the version and split flag of a React bundle, read from the first 50 bytes or characters
 * of a header. loadInfo picks the header source and reads it. For an asset it prefers a .headinfo
 * sibling of a .js asset, and for a file it prefers index.android.headinfo over index.android.js.
 * It then passes the text to parseHeader. The result can cross process boundaries as a Parcelable.
 */
package com.velreren.qyreact.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * BundleInfo parsed from bundle file header.
 */
public class BundleInfo implements Parcelable {

    /**
     * The factory that Parcelable requires; BundleInfoCreator builds instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BundleInfo> CREATOR = new BundleInfoCreator();

    /**
     * Version of this bundle which can be got from the bundle file.
     */
    long version = 0;

    /**
     * Split flag read from the bundle header; 0 when the header
     * does not mark the bundle as split.
     */
    int split = 0;

    public BundleInfo() {
    }

    /**
     * Reads version, then split, the same order in which writeToParcel writes them.
     */
    BundleInfo(Parcel in) {
        this.version = in.readLong();
        this.split = in.readInt();
    }

    public long getVersion() {
        return version;
    }

    public void setVersion( long version) {
        this.version = version;
    }

    public int getSplit() {
        return split;
    }

    public void setSplit( int split) {
        this.split = split;
    }

    /**
     * Only a header that starts with the split marker is parsed. It is split on ';' and '=' into
     * alternating keys and values, so keys sit at even indexes. For example,
     * "__BUNDLE_SPLITED__=1;__BUNDLE_VERSION__=7" gives split 1 and version 7. Unknown keys are
     * skipped, a key with no value after it is ignored, and a non-numeric value throws
     * NumberFormatException.
     */
    private static BundleInfo parseHeader(String header) {
        BundleInfo info = new BundleInfo();
        if (header.startsWith("__BUNDLE_SPLITED__")) {
            String[] data = header.split(";|=");
            for (int i = 0; i < data.length; i += 2) {
                switch (data[i]) {
                    case "__BUNDLE_SPLITED__":
                        if ((i + 1) < data.length) {
                            info.setSplit(Integer.parseInt( data[i + 1]));
                        }
                        break;
                    case "__BUNDLE_VERSION__":
                        if ((i + 1) < data.length) {
                            info.setVersion(Long.parseLong( data[i + 1]));
                        }
                        break;
                }
            }
        } else {
            info.setSplit( 0);
        }
        return info;
    }

    /**
     * load bundle info from bundle path
     * @param ctx context used to open assets
     * @param path bundle path, either assets:// or a file path
     * @return bundle info, or null if the header could not be read
     */
    public static BundleInfo loadInfo(Context ctx, String path) {
        BundleInfo info = null;
        if (path.startsWith("assets://")) {
            if (path.contains(".js")) {
                String headerPath = path.replace( ".js",
                        ".headinfo");
                if (BundleChecker.isAssetExist(ctx,
                        headerPath.substring( 9))) {
                    path = headerPath;
                }
            }

            InputStream is = null;
            try {
                AssetManager assets = ctx.getAssets();
                if( assets == null )
                {
                    return null;
                }
                is = assets.open(path.substring(9));
                // A single read of up to 50 bytes is made, so the header must sit at the start of
                // the asset. Bytes are decoded with the platform default charset.
                byte[] data = new byte[50];
                is.read(data, 0, data.length);
                String header = new String(data);
                info = parseHeader(header);
            } catch (IOException e) {
                // unreadable asset header leaves info as null
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (path.startsWith("file://")) {
                path = path.substring( 7);
            }
            File headerFile = new File(path.replace( "index.android.js",
                    "index.android.headinfo"));
            if (!headerFile.exists()) {
                headerFile = new File(path);
            }

            FileReader reader = null;
            try {
                reader = new FileReader(headerFile);

                char[] data = new char[50];
                reader.read(data);
                String header = new String(data);
                info = parseHeader(header);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Logs only on success; a null result means the header could not be read.
        if (info != null) {
            RnLogger.log( "BundleInfo", ", parse end, splited:", info.getSplit(),
                    ",version:", info.getVersion());
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.version);
        dest.writeInt(this.split);
    }

}
