package org.velreren.android.coreplayer.bigcore.update;

/** Which build of the big player core the library list is for. */
public enum ApiType {
    FULL, SIMPLIFIED
}
