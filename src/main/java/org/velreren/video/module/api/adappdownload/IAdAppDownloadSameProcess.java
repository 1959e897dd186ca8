/*
 * Declares only the two download calls that take a biz_type and an Activity, with the same
 * signatures as the matching methods of IAdAppDownload.
 */
package org.velreren.video.module.api.adappdownload;

import android.app.Activity;

import androidx.annotation.Keep;

import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;

@Keep
public interface IAdAppDownloadSameProcess {
    void startDownloadTask(String url, Game game, String biz_type, Activity activity);

    void resumeDownloadTask(AdAppDownloadExBean exBean, String biz_type, Activity activity);
}
