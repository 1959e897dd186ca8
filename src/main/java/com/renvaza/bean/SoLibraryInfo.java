package com.renvaza.bean;

/**
 * One downloadable native library of the RTC SDK: release version, installer url, checksum,
 * the .so file name, and the url of an external library listed by name.
 */
public class SoLibraryInfo {
    private String version;
    private String installerUrl;
    private String checksum;
    private String soName;
    private String soUrl;

    public SoLibraryInfo(String version, String installerUrl, String checksum, String soName, String soUrl) {
        this.version = version;
        this.installerUrl = installerUrl;
        this.checksum = checksum;
        this.soName = soName;
        this.soUrl = soUrl;
    }


    public String getInstallerUrl() {
        return installerUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getSoName() {
        return soName;
    }

}
