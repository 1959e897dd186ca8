package org.velreren.video.module.adappdownload.exbean;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * A request to the ad-app download module (which download to register for, pause, resume,
 * delete or install).
 */
public class AdAppDownloadExBean extends ModuleBean {
}
