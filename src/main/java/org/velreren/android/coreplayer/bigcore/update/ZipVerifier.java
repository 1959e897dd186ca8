package org.velreren.android.coreplayer.bigcore.update;

/** Checks a downloaded library package before it is used. */
public interface ZipVerifier {
    boolean verify(String filePath, LibInfo libInfo);
}
