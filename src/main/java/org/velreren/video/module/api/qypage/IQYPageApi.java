/*
 * Declares one broad contract for page-level features. These cover creating card, Baike,
 * discovery, picture and other fragments, and showing dialogs, tips, popups and web views. They
 * also cover reporting pingbacks, clicks, behaviors and traces, following users and subscribing to
 * movies, red dots, menus and skins, and opening other pages from a Context or Activity. Many
 * members take or return plain Object values, so callers compile without the concrete types and
 * must cast to use anything beyond Object. Several values are exposed as setter and getter pairs,
 * such as the BI params, search source type, hot launch flag and card trial watch state.
 */
package org.velreren.video.module.api.qypage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.mymain.exbean.MinAppInfo;
import org.velreren.video.module.qypage.exbean.BizTraceInfo;
import org.velreren.video.module.qypage.exbean.CardPage;
import org.velreren.video.module.qypage.exbean.MainPageLaunchState;
import org.velreren.video.module.qypage.exbean.MaxAdPlayerController;
import org.velreren.video.module.qypage.exbean.MovieInfo;
import org.velreren.video.module.qypage.exbean.PageIntentHelper;
import org.velreren.video.module.qypage.exbean.PageStorage;
import org.velreren.video.module.qypage.exbean.QyPageExBean;
import org.velreren.video.module.qypage.exbean.ResultListener;
import org.velreren.video.module.qypage.exbean.ServiceCardOrderInfo;
import org.velreren.video.module.qypage.exbean.SubscriptionCallback;
import org.velreren.video.module.qypage.exbean.discovery.DiscoveryMsgInfo;
import org.velreren.video.navigation.listener.INavigationLifecycle;
import org.velreren.video.navigation.listener.INavigationPage;

@Keep
public interface IQYPageApi {

    void checkScoreIcon(INavigationPage page);

    /**
     * createCardFragment needs a FragmentActivity and a URL, while createCardV3Page takes an rpage
     * name and flags and no activity.
     */
    Fragment createCardFragment(final FragmentActivity activity,String url);

    boolean isFirstTab(INavigationPage page);

    void initHomeDataController();

    void showNegativeDialog(final Context context, Map<String, Object> eventData, Callback<Object> consumerDialogSetupCallBack);

    /**
     * Takes the same three arguments as showNegativeDialog plus a fourth Callback.
     */
    void showNegativeDialogWithListener(Context context, Map<String, Object> eventData, Callback<Object> consumerDialogSetupCallBack, Callback<Object> listener);

    /**
     * Takes the same onlineRoomId, scheduleId and bizData strings as showFilmTicketsActionWebview,
     * plus a from string.
     */
    void showRewardDialog(Activity context, final String from, final String onlineRoomId, final String scheduleId, final String bizData);

    void naviTabClickPingback(String naviTabId, String rPage);

    void prepareLayout();

    Fragment createCardV3Page(String card_rpage, boolean needHotLive, boolean needDarkTheme);

    boolean isPlayForIMaxAd();

    MaxAdPlayerController getIMaxAdPlayerController(Context context, boolean needDarkTheme);

    /**
     * Takes the same arguments as getIMaxAdPlayerController; the overlay variant is a separate
     * method rather than a flag.
     */
    MaxAdPlayerController getIMaxAdPlayerControllerOverLayer(Context context, boolean needDarkTheme);

    void setHomeDataCacheTime(String tabid, String time);

    void sendBatchPingback(Activity activity, Object eventData, Bundle args);

    void handleClickAd(Activity activity, View view, Object event);

    void notifyDiscoveryMsgInfoList(List<DiscoveryMsgInfo> list);

    void collectPushBehavior(String load);

    void collectSearchBehavior(String behavior);

    /**
     * Overloaded for a single parameter map or a list of maps, while bizTrace takes a typed
     * BizTraceInfo instead.
     */
    void collectBizTrace(HashMap<String, Object> param);

    void collectBizTrace(List<HashMap<String, Object>> params);

    void notifyDiscoveryMsgInfoFromPush(DiscoveryMsgInfo msgInfo);

    void gotoIshowPage(final Context context, String url, String cUrl);

    boolean hasFollowed();

    /**
     * The per-user form is keyed by a long uid, the same id type that addFollowedUserToList and
     * removeFollowedUserFromList take.
     */
    boolean hasFollowed(long mUid);

    void addFollowedUserToList(long uid);

    void removeFollowedUserFromList(long uid);

    void resetTopMenuCacheInfo();

    void openCategoryRecommendPage(Context context, Object card, Boolean needAnimation);

    void openPlayer(Context context, Object data, int type);

    void onAdErrorPopLow();

    boolean isCardVideoInTrialWatchEndState();

    /**
     * Setter for the boolean that isCardVideoInTrialWatchEndState returns.
     */
    void setCardVideoInTrialWatchEndState(boolean isCardVideoInTrialWatchEndState);

    /**
     * This Baike overload has six flags, and the later overload adds a pingback Callback;
     * createBaikeAnchorCardV3Page has no isAnchor or hasMask flags.
     */
    Fragment createBaikeCardV3Page(String key, boolean isInSearchList, boolean isShowFollowTips, boolean needBlockCache, boolean isAnchor, boolean hasMask);

    Fragment createBaikeAnchorCardV3Page(String key, boolean isInSearchList, boolean isShowFollowTips, boolean needBlockCache);

    void notifyBaikeCardV3PagePlayerVisibilityChanged(boolean isVisible, String pageUUID);

    void onClickForBaseCard(Activity activity, Object eventData, Bundle args);

    View getPreloadXmlView(int resId, View root, int index, int type);

    CardPage createCardPage(Activity activity, String url, Object card_info, View.OnClickListener clickListener);

    void notifyServiceCardOrderChange(ServiceCardOrderInfo cardOrderInfo);

    void setServiceOrderChangeStr(String serviceOrderChangeStr);

    Fragment createBaikeCardV3Page(String key, boolean isInSearchList, boolean isShowFollowTips, boolean needBlockCache, boolean isAnchor, boolean hasMask, Callback<String> pagePingbackCallback);

    Object newInstanceCardV3ActionFinder();

    void hugeAdsRegisterNaviChange(Boolean isAdded);

    void flushHugeScreenAdUi();

    void setSearchResult(boolean isSearchResult);

    Object newInstanceRecAppDownloadDialog(Activity activity, Object recAppDialogInfo);

    void clearRedDot(String eName);

    void notifyReddot(String tag, boolean show);

    void notifyLiveCenterIconState(String fromType, String isIcon);

    /**
     * Unlike the TKUri methods below, which pass all ids as strings, this takes an int state.
     */
    void jump2BaiduTicketPageWithPassPortState(Context context, final int state, String cinemaId, String movieId);

    void jump2CinemaDetailTKUri(Context context, String cinemaId, String msHeight, String msWidth, String movieId, String movieName);

    void jump2MovieDetailTKUri(Context context, String movieId, String movieName, String status, String mMWidth);

    void jump2CinemaListByMovieIdTKUri(Context context, String gRpcUrl, String movieId, String movieName);

    /**
     * The only TKUri method with an int argument, the current tab index.
     */
    void jump2MainTKUri(Context context, int currentTabIndex, String movieIds, String movieName);

    Fragment createDiscoveryFragment(String channelId, Callback<String> pagePingbackCallback, int type);

    Fragment createJPFragment(String url, int type, Bundle args);

    String getSearchFromType();

    String getCurPageId();

    /**
     * Pairs with getSearchFromType, whereas getCurPageId and getLastFromRpage have no setter here.
     */
    void setSearchFromType(String fromType);

    String getLastFromRpage();

    boolean isForwardToSwan(Context context, final String url);

    void setFromS2(String value);

    void notifyInvitation(String content);

    void notifyUpdateAdId(String adId);

    void notifySecondFloorAnimFinish();

    void triggerDatasetObserverChanged();

    /**
     * Pause and resume for huge ads are both keyed by the same String id.
     */
    void hugeAdsVideoPause(String id);

    void hugeAdsVideoResume(String id);

    boolean isHttpDnsAbTestCategory(String category);

    /**
     * Image flow has its own domain map getter, domain list request and version save.
     */
    Map<String, String> getDomainMapForImageFlow();

    String buildPingbackSourceUrl(Context context, String url);

    void requestDomainListIfNeedForImageFlow();

    void saveVersionForImageFlow(String version);

    /**
     * Returns an int rather than a boolean, while add and cancel report through a
     * SubscriptionCallback and take a needUpdateUI flag.
     */
    int isMovieSubscription(String id);

    void cancelMovieSubscription(boolean needUpdateUI, MovieInfo movieInfo, SubscriptionCallback callback);

    Fragment createPictureFragment(ArrayList<String> listString, String s);

    void addMovieSubscription(boolean needUpdateUI, MovieInfo movieInfo, SubscriptionCallback callback);

    void initHugeScreenAdUiData(String s);

    void reportMsg(String msg);

    void updateBookInfo(String s);

    boolean canShowRecAppDownloadDialog();

    boolean hasPopShowing();

    String getFollowFlowUrl(String url, String type);

    void sendPingbackForBiSwitch(boolean isOpen);

    void sendRewardPayResult(Context context, Intent eventData);

    Object initCardApplication();

    /**
     * BI params are set as a JSON string and read back by getBiParams as a String.
     */
    void setBiParams(String jsonString);

    String getBiParams();

    void setFinishedHugeScreenAdUiData(String id);

    void clearMessageRedDot();

    /**
     * Takes the tab path, type, data and name directly, whereas the three menu update calls below
     * take no arguments.
     */
    void updateTopMenuTab(String path, int type, String dataString, String showName);

    void updateMenuByLocalSiteInitChanged();

    void updateMenuByTimestampInitChanged();

    void pageTipsVisitTab(String tabId);

    void updateMenuByTimestampLocalSiteInitChanged();

    /**
     * The same call as reportClick with a leading int blockId.
     */
    void reportClickWithId(int blockId, Object obj, Object eventData, Bundle args);

    void bizTrace(BizTraceInfo bizTraceInfo);

    void reportClick(Object obj, Object eventData, Bundle args);

    void jumpToActionIndex(String place, Activity activity);

    void showJoinActionTips(View anchor, boolean isAbove, Activity activity, String param_rpage, String param_rseat);

    boolean isJoinActionTipsShowing();

    /**
     * Takes the same param_rseat string that showJoinActionTips receives.
     */
    void dismissJoinActionTips(String param_rseat);

    void setJumpPlugin();

    /**
     * Click and switch pingbacks take an id and rPage, while the double click pingback takes an id
     * and a tabId.
     */
    void naviTabSwitchPingback(String id, String rPage);

    void naviTabDoubleClickPingback(String id, String tabId);

    int getHotspotCurrentTabType();

    void showBillBoardWebView(Activity activity, String eventParams, int type);

    String getRecommendCacheKey();

    void saveOutPlayerAction();

    void handlePlayRecordPageGuide();

    String getLiveCategoryIds();

    void saveLiveCategoryIds(String liveCategoryIds);

    /**
     * Reports its outcome through a ResultListener, as downloadDubiSkinPkg does.
     */
    void requestMpLive(Activity activity, int sourceType, String qipuId, int refreshType, String from, ResultListener resultListener);

    void showFilmTicketsActionWebview(Activity activity, String onlineRoomId, String scheduleId, String bizData);

    void reportBizError(Throwable t, String errorMsg);
    
    PopupWindow getBDTaskTips(Activity mActivity, String frommovieid, String movieid,
            int type, View.OnClickListener listener);

    boolean isBindRecommendPageData();
    /**
     * PageIntentHelper and PageStorage are each obtained for a given Context.
     */
    PageIntentHelper getPageIntentHelper(Context mContext);
    PageStorage getPageStorage(Context mContext);
    List<INavigationLifecycle> getNavigationLifeCycle();
    void requestLocation(Context mContext);
    void intentToCategoryDetailActivity(Context mContext, String bizUrl);
    void openInsideWebView(Context context, String url, String title, boolean needChangeOrientation, Map<String, Object> eventData, boolean isFade);
    /**
     * Setter for the flag that isHotLaunch returns.
     */
    void setHotLaunch(boolean hotLaunch);
    boolean isHotLaunch();
    String getHotRecDiversionUrl(String channelId, String pageType, String section);
    boolean showPushSwitchDialogIfNeed(Context context, int switcherGuideType);
    boolean isShowRedDotOnServiceTab();
    List<MinAppInfo> getServiceCardOrder();
    void showIfNeedByIndexDelay(Activity activity);
    /**
     * Same Activity argument as showIfNeedByIndexDelay, without the Delay suffix.
     */
    void showIfNeedByIndex(Activity activity);
    void notifySecondFloorOnKeyback();
    void notifyHomePageTeenagerModeChanged(Context mContext);

    /**
     * Takes the mode as a boolean, whereas notifyHomePageTeenagerModeChanged takes only a Context.
     */
    void setTeenagerMode(boolean mode);
    void notifyHomeRedDot(int state);
    void inflateMainPageAsync(Context context);
    void tryMainPageLaunchNode(MainPageLaunchState shakeDialog);
    /**
     * Takes a MainPageLaunchState, the type tryMainPageLaunchNode receives, together with a
     * Runnable.
     */
    void removeMainPageLauchSyncBarrier(MainPageLaunchState launchState, Runnable runnable);
    void toVIPClubPage(Context context);
    void toVIPRecommendPage(Context context);
    int needUpdateVipTabRedDot();
    void downloadDubiSkinPkg(Context context, String skinName, String skinUrl, ResultListener resultListener);
    void clearSkin();
    /**
     * startArticlePublisher passes its from code, title and extra as separate values, while
     * startFeedPublisher takes a QyPageExBean.
     */
    void startArticlePublisher(Context context, int from, String title, String extra);
    void startFeedPublisher(Context context, QyPageExBean exBean);

}
