package org.velreren.android.coreplayer.bigcore.update;

/** The state listener that a library download is handed with its job. */
public interface DownloadCallback {
}
