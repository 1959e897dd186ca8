/*
 * Declares, with no implementation, the calls other modules make on the client application:
 * startup tracking, activity and splash state, push and notification dialogs, limitation time,
 * skin switching, plugin download checks, signing and log retrieval. Callers depend only on these
 * signatures. Every implementing class must supply each method, so adding one here breaks existing
 * implementers until they supply it. Many methods take a Bundle or several positional Strings
 * instead of typed parameters, so the compiler checks neither Bundle keys nor argument order.
 */
package org.velreren.video.module.api.client;

import annotation.KeepAnnotation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Map;

import notification.NotificationView;

import tips.IndexTipsHelper;

import notification.NotificationDataCallback;

import initproxy.InitProxyResponse;

import org.velreren.video.qyskin.base.PrioritySkin;

@KeepAnnotation
public interface IClientApi {
    void addAppLaunchPoint(String str);

    void addDownloadTask(Bundle bundle);

    void appLaunchStatistics(Bundle bundle);

    boolean canShowAppInPushOrPriorityPopupByMyMain();

    boolean checkCurrentChannelInUseDefaultSkin();

    void cleanTinkerStorage();

    void closeDownloadRewardPopup();

    void createNotificationForAPP(String str);

    void downloadAppNew(String str, String str2, String str3);

    void exitOrRestartApp(boolean z);

    void flushPingbackInfo();

    String getAdLog();

    String getBdTaskToken(String str);

    Bitmap getBottomNaviScreenShoot();

    String getBuildBranchTimeStamp();

    Activity getCurrentActivity();

    String getDiagnoseLog();

    String getDiscoveryTopMenuTime();

    /**
     * Both signing methods take a String-to-String map and return a String, and their signatures
     * set no rule on what the map must contain.
     */
    String getFeigeServerSign(Map<String, String> map);

    String getFeigeSign(Map<String, String> map);

    IndexTipsHelper getIndexTipsHelper();

    long getMainShowTime();

    String getNetworkAbtest();

    Bitmap getPhoneIndexUINewScreenShoot();

    String getPopLog(Bundle bundle);

    int getRestLimitationTime();

    long getSpecialPluginStorageSize(String str);

    String getVipMenuTime();

    int getVtrainStatus();

    boolean handleScanResult(Activity activity, String str);

    void handleThirdPartLaunchForLicenseConfirm(Activity activity);

    void handleVerifyPhone();

    boolean isMainActivityExist();

    boolean isMainActivityRunning();

    boolean isMiniModeMainActivityRunning();

    boolean isShowingAppInPush();

    boolean isShowingLicense();

    boolean isSplashPage();

    boolean isTaskDegraded();

    boolean isTeensLimitationDuration();

    boolean isTeensMode();

    boolean isWorkFragment(Fragment fragment);

    boolean needPreDownloadPlugin(String str);

    boolean needUninstallOldPlugin(String str);

    void notifyCupidHasInit();

    void notifyHighSpeedRailModelChange(boolean z, Bundle bundle);

    void notifyOpenOrInstallDialogClicked(Map<String, String> map);

    void notifyYouthModelChange(boolean z, Bundle bundle);

    void onVerifyLibItemFailed();

    void onVerifyPrivatePermission(Activity activity);

    void openDialogByPop(String str, String str2, int i);

    void openMainActivity(Activity activity);

    void operateDownlaodTask(Bundle bundle);

    void pushJumpReturnHostSplash(Activity activity);

    /**
     * The method returns void, so the signature hands results back only through the callback
     * argument. Because the element type is List<Object>, the compiler accepts elements of any
     * type.
     */
    void pushNotificationData(List<Object> list, NotificationDataCallback notificationDataCallback);

    void registerDownloadRewardPopup(boolean z);

    void registerInitProxyResponse(InitProxyResponse initProxyResponse);

    void reportLargeBitmapEx(Bitmap bitmap, String str);

    void resetLimitationTime(boolean z);

    void restoreMainContainerLayerType();

    void sendHotspotPingbackForPush(String str, String str2, String str3);

    void sendImageError(String str);

    void setAppWithinPushShowRate(int i, int i2);

    boolean shouldShowGuideEntrance();

    void showLocalPush(Bundle bundle);

    void showLoginGuideForMyMain();

    void showLowPlayVideoView();

    void showMainContent(Bundle bundle);

    void showNavigationBar();

    void showNotificationBottomView(NotificationView notificationView);

    void showNotificationTopView(NotificationView notificationView);

    void showNotificationVideoView(String str, String str2, String str3, long j);

    /**
     * These two methods take a bare Object, so the compiler accepts any argument. Whether the
     * argument matches what the implementation expects is found out only at runtime.
     */
    void showNotifyDismissOpenOrInstallDialog(Object obj);

    void showNotifyShowOpenOrInstallDialog(Object obj);

    /**
     * These three push-dialog calls return a boolean, unlike the void
     * showPushNotificationEnableRemainder, so the caller gets a result it can branch on.
     */
    boolean showPushDialog(Activity activity, Bundle bundle);

    boolean showPushDialogAction(Activity activity, String str, String str2, String str3, String str4, int i);

    boolean showPushDialogIfNeedByPlayer(Context context, int i, int i2);

    void showPushNotificationEnableRemainder(Activity activity, String str, String str2, String str3);

    void skinNavigationApplyDefaultSkin();

    void skinNavigationApplyThemeSkin(PrioritySkin prioritySkin);

    String startJsonFuzzing(String str, String str2);

    void trackAdFinishTime(int i);

    void trackAdStartTime(String str);

    void trackMainBuildContent();

    void trackStartupTime();

    void triggerEventsForLaunch();

    void triggerNetworkDiagnose(int i);

    /**
     * The time is a boxed Long rather than the primitive long that getMainShowTime returns, so the
     * parameter type allows null.
     */
    void updatePluginLauncherSpecialTime(String str, Long l);

    void updatePluginLauncherTime(String str);

    void updateRestLimitationTime(int i);

    void updateWidget(int i);
}
