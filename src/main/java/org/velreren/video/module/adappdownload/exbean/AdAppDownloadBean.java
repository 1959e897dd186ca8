package org.velreren.video.module.adappdownload.exbean;

import java.io.Serializable;

/**
 * The state of one ad app download that the ad-app download module reports to its callers; the
 * module's interfaces read none of its keys.
 */
public class AdAppDownloadBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
