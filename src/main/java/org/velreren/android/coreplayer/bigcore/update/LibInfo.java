package org.velreren.android.coreplayer.bigcore.update;

/** One player library package that the server offers: what it is and where to download it. */
public class LibInfo {

    public String libName;
    public String zipId;
    public String version;
    public String url;
    public long size;
    public String md5;

    @Override
    public String toString() {
        return "LibInfo{libName='" + libName + "', zipId='" + zipId + "', version='" + version
                + "', url='" + url + "', size=" + size + ", md5='" + md5 + "'}";
    }
}
