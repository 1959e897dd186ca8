/*
 * Declares ad app download operations: task listing and updates, lookup by url or package name,
 * callback registration, and start, pause, resume, delete and install. Start and resume come in
 * both the plain form and the form with biz_type and Activity. Unlike IAdAppDownload, it has no
 * IBinder registration and no mobile network flag.
 */
package org.velreren.video.module.api.adappdownload;

import android.app.Activity;

import androidx.annotation.Keep;

import java.util.List;

import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

@Keep
public interface IAdAppDownloadWebview {

    List<AdAppDownloadBean> getAllAdAppList();

    void updateAllData(PluginCenterExBean exBean);

    void updateData(PluginCenterExBean exBean);

    AdAppDownloadBean registerCallback(AdAppDownloadExBean exBean, Callback<AdAppDownloadBean> callback);

    /**
     * Takes the same exBean and Callback types that registerCallback takes.
     */
    void unRegisterCallback(AdAppDownloadExBean exBean, Callback<AdAppDownloadBean> callback);

    AdAppDownloadBean getDataByUrlOrPackageName(AdAppDownloadExBean exBean);

    void startDownloadTask(String url, Game game);

    void startDownloadTask(String url, Game game, String biz_type, Activity activity);

    void pauseDownloadTask(AdAppDownloadExBean exBean);

    void resumeDownloadTask(AdAppDownloadExBean exBean);

    void resumeDownloadTask(AdAppDownloadExBean exBean, String biz_type, Activity activity);

    void deleteDownloadTask(AdAppDownloadExBean exBean);

    void installApp(AdAppDownloadExBean exBean);
}
