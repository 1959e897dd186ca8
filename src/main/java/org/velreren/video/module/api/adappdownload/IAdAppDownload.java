/*
 * Declares the full ad app download contract: listing and updating task data, looking up one task,
 * and starting, pausing, resuming, deleting and installing. It also has a mobile network flag with
 * a setter and getter. Updates reach a listener through either a Callback or an IBinder, and each
 * has its own register and unregister pair taking the same AdAppDownloadExBean. Start and resume
 * each come in a plain form and in a form that adds a biz_type string and an Activity.
 */
package org.velreren.video.module.api.adappdownload;

import android.app.Activity;
import android.os.IBinder;

import androidx.annotation.Keep;

import java.util.List;

import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

@Keep
public interface IAdAppDownload {

    List<AdAppDownloadBean> getAllAdAppList();

    void updateAllData(PluginCenterExBean exBean);

    void updateData(PluginCenterExBean exBean);

    AdAppDownloadBean registerCallback(AdAppDownloadExBean exBean, Callback<AdAppDownloadBean> callback);

    void unRegisterCallback(AdAppDownloadExBean exBean, Callback<AdAppDownloadBean> callback);

    AdAppDownloadBean registerCallbackNew(AdAppDownloadExBean exBean, IBinder binder);

    void unRegisterCallbackNew(AdAppDownloadExBean exBean, IBinder binder);

    AdAppDownloadBean getDataByUrlOrPackageName(AdAppDownloadExBean exBean);

    void startDownloadTask(String url, Game game);

    void pauseDownloadTask(AdAppDownloadExBean exBean);

    void resumeDownloadTask(AdAppDownloadExBean exBean);

    void deleteDownloadTask(AdAppDownloadExBean exBean);

    void installApp(AdAppDownloadExBean exBean);

    void setAllowMobile(boolean allow);

    boolean getAllowMobile();

    void startDownloadTask(String url, Game game, String biz_type, Activity activity);

    void resumeDownloadTask(AdAppDownloadExBean exBean, String biz_type, Activity activity);
}
