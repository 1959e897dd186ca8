/*
 * Holds display and behaviour options for a web container page on top of the inherited
 * QYWebContainerConf settings, and carries them between components as a Parcelable. Fields can be
 * set directly, all at once through the long positional constructor, or restored by CREATOR, which
 * calls the Parcel constructor. That constructor and writeToParcel must handle the same fields in
 * the same order after the superclass's data. A Parcel has no field names, so any mismatch shifts
 * every later value. toString lists most values as text.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.webcontainer.interactive.QYWebContainerConf;

public class CommonWebViewConfiguration extends QYWebContainerConf{
    /**
     * Each boolean in this group is parcelled as 1 or 0; filterToNativePlayer, showOrigin and
     * useOldJavaScriptOrScheme default to true.
     */
    public boolean finishToMainActivity = false;
    public boolean disableAutoAddParams = false;

    public boolean filterToNativePlayer = true;
    public boolean showOrigin = true;
    public boolean useOldJavaScriptOrScheme = true;
    public boolean isImmersion = false;

    public String screenOrientation;
    public String playSource;
    public String packageNameExtra;
    public String serverId;
    public String adAppName;
    public String adAppIconUrl;
    public boolean isShouldAddJs = false;
    /**
     * Defaults to the literal text "undefined", so an unset value is that text rather than null or
     * empty.
     */
    public String navigationBarFinishBtnText = "undefined";
    public String titleBarRightText;
    public String titleBarRightAction;
    /**
     * These three start as empty strings, unlike the null-default strings above, though a parcel
     * round trip returns null if null was stored.
     */
    public String injectJsUrl = "";
    public String downloadUrl = "";
    public String appUa = "";

    public boolean isOnlyInvokeVideo = false;
    /**
     * Not a constructor parameter and not parcelled, so a copy rebuilt from a Parcel always has
     * false here.
     */
    public boolean isSkipLoading =false;
    public boolean disableHardwareAcceleration =false;
    public boolean shouldLoadPageInBg = false;

    /**
     * Kept as ints, so any numeric value survives parceling unchanged.
     */
    public int isCommercial;
    public int forbidScheme;

    public String packageName = "";
    /**
     * Defaults to -1 and is parcelled as a plain int.
     */
    public int navigationBarFinishBtnDrawableLeft = -1;
    public boolean isPortrait;

    public String experienceTitle = "";
    /**
     * May be null; writeBundle and readBundle carry null through as null.
     */
    public Bundle actionParameters;
    public boolean showCloseBtn = false;
    public boolean showBottomBtn = false;
    public String adExtrasInfo="";

    public boolean isImmersionMode = false;
    public boolean isOnlineService = false;
    //是否禁止js报错
    public boolean isCatchJsError = true;
    public boolean needAudio = true;
    public boolean statusBarSameColor = false;
    public boolean needFinishWebKit = false;
    public boolean useNewMenuColor = false;

    public String entrancesClass="";

    public String firstEntrance="";
    public String secondEntrance="";

    /**
     * An int defaulting to -1 rather than a boolean, so it is carried through the parcel as a
     * number.
     */
    public int  statusBarFontBlack = -1;
    /**
     * These start at 0, as does titleBarIconColor below.
     */
    public int statusBarStartColor = 0;
    public int statusBarEndColor = 0;
    public int titleBarIconColor = 0;
    public boolean themeTransparent = false;
    public String experienceUrl="";
    public boolean hideShareBtn = false;
    public boolean shouldDownLoadAuto = false;
    public boolean forbidDownLoadOrJump = false;
    public int enterAnimAnimal = 0;
    public int exitAnim = 0;
    public String negativeFeedBackData="";
    public boolean hidePregessBar = false;
    /**
     * Defaults to -1 and is written after appUa, just before fitSideScroll.
     */
    public int jumpType = -1;
    public boolean  fitSideScroll = false;
    /**
     * Like isSkipLoading, neither a constructor parameter nor parcelled, so it is null in any copy
     * made from a Parcel.
     */
    public String delayedAction;

    /**
     * Leaves every field at its declared default, inherited ones included.
     */
    public CommonWebViewConfiguration() {
    }

    /**
     * Reads values back in exactly the order writeToParcel writes them; adding, removing or moving
     * a field in one method without the other misaligns every value that follows.
     */
    protected CommonWebViewConfiguration(Parcel in) {
        // The superclass reads its part first, matching writeToParcel, which writes it first.
        super(in);
        // Only 1 decodes as true; any other int decodes as false.
        finishToMainActivity = in.readInt() == 1;
        disableAutoAddParams = in.readInt() == 1;
        filterToNativePlayer = in.readInt() == 1;
        showOrigin = in.readInt() == 1;
        // lockTitleText is inherited but sits here in the sequence, between showOrigin and
        // useOldJavaScriptOrScheme.
        lockTitleText = in.readInt() == 1;
        useOldJavaScriptOrScheme = in.readInt() == 1;
        isImmersion = in.readInt() == 1;
        isShouldAddJs = in.readInt() == 1;
        isOnlyInvokeVideo = in.readInt() == 1;
        disableHardwareAcceleration = in.readInt() == 1;
        shouldLoadPageInBg =  in.readInt() == 1;
        isCatchJsError = in.readInt() == 1;

        // readString gives null where null was written, so declared defaults such as "" are not
        // guaranteed after unparcelling.
        screenOrientation = in.readString();
        // loadUrl, titleText and the two bridger class name fields are inherited; titleSuffix and
        // titlePrefix are not read here.
        loadUrl = in.readString();
        titleText = in.readString();
        playSource = in.readString();
        packageNameExtra = in.readString();
        serverId = in.readString();
        adAppName = in.readString();
        adAppIconUrl = in.readString();
        bridgerClassName = in.readString();
        bridgerClassPackageClassName = in.readString();

        navigationBarFinishBtnText = in.readString();
        titleBarRightText = in.readString();
        titleBarRightAction = in.readString();
        injectJsUrl = in.readString();
        downloadUrl = in.readString();
        isCommercial = in.readInt();
        forbidScheme = in.readInt();
        packageName = in.readString();
        // titleBarStyle and navigationBarCloseBtnColor are inherited; titleBarFlags,
        // titleBarHeight and navigationBarStyle are not read here.
        titleBarStyle = in.readInt();
        navigationBarFinishBtnDrawableLeft = in.readInt();
        navigationBarCloseBtnColor = in.readInt();
        // Passes this class's loader so that Parcelable values inside the Bundle can be resolved
        // when unparcelled.
        actionParameters = in.readBundle(getClass().getClassLoader());
        isPortrait = in.readInt() == 1;
        showCloseBtn = in.readInt() == 1;
        showBottomBtn = in.readInt() == 1;
        adExtrasInfo = in.readString();
        needAudio = in.readInt() == 1;
        statusBarSameColor = in.readInt() == 1;
        needFinishWebKit = in.readInt() == 1;
        useNewMenuColor = in.readInt() == 1;
        entrancesClass = in.readString();
        firstEntrance = in.readString();
        secondEntrance = in.readString();
        isImmersionMode = in.readInt() == 1;
        isOnlineService = in.readInt() == 1;

        // Copied as raw ints, so the -1 and 0 defaults survive unchanged.
        statusBarFontBlack = in.readInt();
        statusBarStartColor = in.readInt();
        statusBarEndColor = in.readInt();
        titleBarIconColor = in.readInt();
        themeTransparent = in.readInt() == 1;
        experienceUrl = in.readString();
        experienceTitle = in.readString();
        hideShareBtn = in.readInt() == 1;
        shouldDownLoadAuto = in.readInt() == 1;
        forbidDownLoadOrJump = in.readInt() == 1;
        enterAnimAnimal = in.readInt();
        exitAnim = in.readInt();
        negativeFeedBackData = in.readString();
        hidePregessBar = in.readInt() == 1;
        appUa = in.readString();
        jumpType = in.readInt();
        // Last value in the stream; a new field goes after it here and after the matching write.
        fitSideScroll = in.readInt() == 1;
    }



    /**
     * Assigns each argument to the field of the same name, inherited ones included. Every argument
     * is positional and many neighbours share a type, so swapped arguments compile without
     * complaint. isSkipLoading and delayedAction are not parameters and keep their defaults.
     */
    public CommonWebViewConfiguration( boolean finishToMainActivity, boolean disableAutoAddParams
                                        , boolean filterToNativePlayer, boolean showOrigin, boolean lockTitleText
                                        , boolean useOldJavaScriptOrScheme, boolean isImmersion
                                        , boolean isShouldAddJs, boolean isOnlyInvokeVideo
                                        , boolean disableHardwareAcceleration, boolean shouldLoadPageInBg
                                        , boolean isCatchJsError, String screenOrientation, String loadUrl
                                        , String titleText, String titleSuffix, String titlePrefix
                                        , String playSource, String packageNameExtra, String serverId
                                        , String adAppName, String adAppIconUrl, String bridgerClassName
                                        , String bridgerClassPackageClassName
                                        , String navigationBarFinishBtnText
                                        , String titleBarRightText, String titleBarRightAction
                                        , String injectJsUrl, String downloadUrl, int isCommercial
                                        , int forbidScheme, String packageName, int titleBarStyle
                                        , int titleBarFlags, int titleBarHeight
                                        , int navigationBarFinishBtnDrawableLeft
                                        , int navigationBarStyle, int navigationBarCloseBtnColor
                                        , Bundle actionParameters, boolean isPortrait
                                        , boolean showCloseBtn, boolean showBottomBtn
                                        , String adExtrasInfo
                                        , boolean needAudio
                                        , boolean statusBarSameColor, boolean needFinishWebKit
                                        , boolean useNewMenuColor
                                        , String entrancesClass, String firstEntrance
                                        , String secondEntrance
                                        , boolean isImmersionMode
                                        , boolean isOnlineService
                                        , int statusBarFontBlack
                                        , int statusBarStartColor, int statusBarEndColor
                                        , int titleBarIconColor
                                        , boolean themeTransparent
                                        , String experienceUrl
                                        , String experienceTitle, boolean hideShareBtn
                                        , boolean shouldDownLoadAuto
                                        , boolean forbidDownLoadOrJump
                                        , int enterAnimAnimal, int exitAnim
                                        , String negativeFeedBackData
                                        , boolean hidePregessBar, String appUa
                                        , int jumpType, boolean fitSideScroll) {
        this.finishToMainActivity = finishToMainActivity;
        this.disableAutoAddParams = disableAutoAddParams;

        this.filterToNativePlayer = filterToNativePlayer;
        this.showOrigin = showOrigin;
        this.lockTitleText = lockTitleText;
        this.useOldJavaScriptOrScheme = useOldJavaScriptOrScheme;
        this.isImmersion = isImmersion;
        this.isShouldAddJs = isShouldAddJs;
        this.isOnlyInvokeVideo = isOnlyInvokeVideo;
        this.disableHardwareAcceleration = disableHardwareAcceleration;
        this.shouldLoadPageInBg =  shouldLoadPageInBg;
        this.isCatchJsError = isCatchJsError;
        this.screenOrientation = screenOrientation;
        this.loadUrl = loadUrl;
        this.titleText = titleText;
        // titleSuffix and titlePrefix, like titleBarFlags, titleBarHeight and navigationBarStyle
        // below, are set here but not written by this class's writeToParcel.
        this.titleSuffix = titleSuffix;
        this.titlePrefix = titlePrefix;
        this.playSource  = playSource;
        this.packageNameExtra = packageNameExtra;
        this.serverId = serverId;
        this.adAppName = adAppName;
        this.adAppIconUrl = adAppIconUrl;
        this.bridgerClassName = bridgerClassName;
        this.bridgerClassPackageClassName = bridgerClassPackageClassName;

        this.navigationBarFinishBtnText = navigationBarFinishBtnText;
        this.titleBarRightText = titleBarRightText;
        this.titleBarRightAction = titleBarRightAction;
        this.injectJsUrl = injectJsUrl;
        this.downloadUrl = downloadUrl;
        this.isCommercial  = isCommercial;
        this.forbidScheme = forbidScheme;

        this.packageName = packageName;
        this.titleBarStyle = titleBarStyle;
        this.titleBarFlags = titleBarFlags;
        this.titleBarHeight = titleBarHeight;
        this.navigationBarFinishBtnDrawableLeft = navigationBarFinishBtnDrawableLeft;
        this.navigationBarStyle = navigationBarStyle;
        this.navigationBarCloseBtnColor = navigationBarCloseBtnColor;

        // Stores the caller's Bundle reference, so later changes to that Bundle show through this
        // object.
        this.actionParameters = actionParameters;
        this.isPortrait = isPortrait;
        this.showCloseBtn = showCloseBtn;
        this.showBottomBtn = showBottomBtn;
        this.adExtrasInfo = adExtrasInfo;
        this.needAudio = needAudio;
        this.statusBarSameColor = statusBarSameColor;
        this.needFinishWebKit = needFinishWebKit;
        this.useNewMenuColor = useNewMenuColor;
        this.entrancesClass = entrancesClass;
        this.firstEntrance = firstEntrance;
        this.secondEntrance = secondEntrance;
        this.isImmersionMode = isImmersionMode;
        this.isOnlineService = isOnlineService;

        this.statusBarFontBlack = statusBarFontBlack;
        this.statusBarStartColor = statusBarStartColor;
        this.statusBarEndColor = statusBarEndColor;
        this.titleBarIconColor  = titleBarIconColor;
        this.themeTransparent = themeTransparent;
        this.experienceUrl = experienceUrl;

        this.experienceTitle = experienceTitle;
        this.hideShareBtn = hideShareBtn;
        this.shouldDownLoadAuto = shouldDownLoadAuto;
        this.forbidDownLoadOrJump = forbidDownLoadOrJump;
        this.enterAnimAnimal = enterAnimAnimal;
        this.exitAnim = exitAnim;
        this.negativeFeedBackData = negativeFeedBackData;
        this.hidePregessBar = hidePregessBar;
        this.appUa = appUa;
        this.jumpType = jumpType;
        this.fitSideScroll = fitSideScroll;
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CommonWebViewConfiguration> CREATOR = new Parcelable.Creator<CommonWebViewConfiguration>() {
        @Override
        public CommonWebViewConfiguration createFromParcel(Parcel in) {
            return new CommonWebViewConfiguration(in);
        }

        @Override
        public CommonWebViewConfiguration[] newArray(int size) {
            return new CommonWebViewConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0, declaring no file descriptors in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, and the order of every write below must match the reads in
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        // Booleans become 1 or 0 ints.
        dest.writeInt(finishToMainActivity ? 1 : 0);
        dest.writeInt(disableAutoAddParams ? 1 : 0);
        dest.writeInt(filterToNativePlayer ? 1 : 0);
        dest.writeInt(showOrigin ? 1 : 0);
        // The inherited lockTitleText is written between showOrigin and useOldJavaScriptOrScheme,
        // matching the read order.
        dest.writeInt(lockTitleText ? 1 : 0);
        dest.writeInt(useOldJavaScriptOrScheme ? 1 : 0 );
        dest.writeInt(isImmersion ? 1 : 0);
        dest.writeInt(isShouldAddJs ? 1 : 0);
        dest.writeInt(isOnlyInvokeVideo ? 1 : 0);
        dest.writeInt(disableHardwareAcceleration ? 1 : 0);
        dest.writeInt(shouldLoadPageInBg ? 1 : 0);
        dest.writeInt(isCatchJsError ? 1 : 0);
        // Null strings are allowed and come back as null.
        dest.writeString(screenOrientation);
        dest.writeString(loadUrl);
        dest.writeString(titleText);
        dest.writeString(playSource);
        dest.writeString(packageNameExtra);
        dest.writeString(serverId);
        dest.writeString(adAppName);
        dest.writeString(adAppIconUrl);
        dest.writeString(bridgerClassName);
        dest.writeString(bridgerClassPackageClassName);

        dest.writeString(navigationBarFinishBtnText);
        dest.writeString(titleBarRightText);
        dest.writeString(titleBarRightAction);
        dest.writeString(injectJsUrl);
        dest.writeString(downloadUrl);
        dest.writeInt(isCommercial);
        dest.writeInt(forbidScheme);
        dest.writeString(packageName);
        dest.writeInt(titleBarStyle);
        dest.writeInt(navigationBarFinishBtnDrawableLeft);
        dest.writeInt(navigationBarCloseBtnColor);
        // writeBundle accepts null, which readBundle turns back into null.
        dest.writeBundle(actionParameters);
        dest.writeInt(isPortrait ? 1 : 0);
        dest.writeInt(showCloseBtn ? 1 : 0);
        dest.writeInt(showBottomBtn ? 1 : 0);
        dest.writeString(adExtrasInfo);
        dest.writeInt(needAudio ? 1 : 0);
        dest.writeInt(statusBarSameColor ? 1 : 0);
        dest.writeInt(needFinishWebKit ? 1 : 0);
        dest.writeInt(useNewMenuColor ? 1 : 0);
        dest.writeString(entrancesClass);
        dest.writeString(firstEntrance);
        dest.writeString(secondEntrance);
        dest.writeInt(isImmersionMode ? 1 : 0);
        dest.writeInt(isOnlineService ? 1 : 0);
        dest.writeInt(statusBarFontBlack);
        dest.writeInt(statusBarStartColor);
        dest.writeInt(statusBarEndColor);
        dest.writeInt(titleBarIconColor);
        dest.writeInt(themeTransparent ? 1 : 0);
        dest.writeString(experienceUrl);
        dest.writeString(experienceTitle);
        dest.writeInt(hideShareBtn? 1 : 0);
        dest.writeInt(shouldDownLoadAuto? 1 : 0);
        dest.writeInt(forbidDownLoadOrJump ? 1 : 0);
        dest.writeInt(enterAnimAnimal);
        dest.writeInt(exitAnim);
        dest.writeString(negativeFeedBackData);
        dest.writeInt(hidePregessBar ? 1 : 0);
        dest.writeString(appUa);
        dest.writeInt(jumpType);
        // Last write; it pairs with the final read of fitSideScroll.
        dest.writeInt(fitSideScroll? 1 : 0);
    }

    @Override
    public String toString() {
        // Builds one line of labels and values. Labels carry an m prefix and differ from field
        // names in places, and separators vary, so the text suits reading rather than parsing.
        StringBuilder sb = new StringBuilder();

        sb.append("mFinishToMainActivity:").append(finishToMainActivity).append(";");
        sb.append("mDisableAutoAddParams:").append(disableAutoAddParams).append(";");
        sb.append("mFilterToNativePlayer:").append(filterToNativePlayer).append(";");
        sb.append("mShowOrigin:").append(showOrigin).append(";");
        sb.append("mLockTitleText:").append(lockTitleText).append(";");
        sb.append("mUseOldJavaScriptOrScheme:").append(useOldJavaScriptOrScheme).append(";");
        sb.append("mIsImmersion:").append(isImmersion).append(";");
        sb.append("mIsShouldAddJs:").append(isShouldAddJs).append(";");
        sb.append("mIsOnlyInvokeVideo:").append(isOnlyInvokeVideo).append(";");
        sb.append("mDisableHardwareAcceleration:").append(disableHardwareAcceleration).append(";");
        sb.append("mShouldLoadPageInBg:").append(shouldLoadPageInBg).append(";");
        sb.append("mIsCatchJSError").append(isCatchJsError).append(";");
        sb.append("mScreenOrientation:").append(screenOrientation).append(";");
        sb.append("mLoadUrl:").append(loadUrl).append(";");
        sb.append("mTitleText:").append(titleText).append(";");
        sb.append("mPlaySource:").append(playSource).append(";");
        sb.append("mDownloadUrl:").append(downloadUrl).append(";");
        sb.append("mADMonitorExtra:").append(";");
        sb.append("mServerId:").append(serverId).append(";");
        sb.append("mADAppName:").append(adAppName).append(";");
        sb.append("mADAppIconUrl:").append(adAppIconUrl).append(";");
        sb.append("mIsCommercial:").append(isCommercial).append(";");
        sb.append("mForbidScheme:").append(forbidScheme).append(";");
        sb.append("mPackageName:").append(packageName).append(";");
        sb.append("mBridgerClassName:").append(bridgerClassName).append(";");
        sb.append("mBridgerClassPackageClassName:").append(bridgerClassPackageClassName).append(";");
        sb.append("mInjectJSUrl:").append(injectJsUrl).append(";");
        sb.append("mNavigationBarFinishBtnText:").append(navigationBarFinishBtnText).append(";");
        sb.append("mTitleBarRightText:").append(titleBarRightText).append(";");
        sb.append("mTitleBarRightAction:").append(titleBarRightAction).append(";");
        sb.append("mTitleBarStyle:").append(titleBarStyle).append(";");
        sb.append("mNavigationBarFinishBtnDrawableLeft:").append(navigationBarFinishBtnDrawableLeft).append(";");
        sb.append("mNavigationBarCloseBtnColor:").append(navigationBarCloseBtnColor).append(";");
        sb.append("mActionParaMeters").append(actionParameters).append(";");
        sb.append("mShowCloseBtn").append(showCloseBtn).append(";");
        sb.append("mShowBottomBtn").append(showBottomBtn).append("");
        sb.append("mNeedAudio").append(needAudio).append(";");
        sb.append("mIsPortrait ").append(isPortrait).append("");
        sb.append("mStatusBarSameColor ").append(statusBarSameColor).append(";");
        sb.append("mNeedFinishWebKit ").append(needFinishWebKit).append(";");
        sb.append("mUseNewMenuColor ").append(useNewMenuColor).append(";");
        sb.append("mEntrancesClass ").append(entrancesClass).append(";");
        sb.append("mFirstEntrance ").append(firstEntrance).append(";");
        sb.append("mSecondEntrance ").append(secondEntrance).append(";");
        sb.append("mImmersion").append(isImmersionMode).append(";");
        sb.append("mIsOnlineServie ").append(isOnlineService).append(";");
        sb.append(";");
        sb.append("mStatusbarFontBlack ").append(statusBarFontBlack).append(";");
        sb.append("mStatusBarStartColor ").append(statusBarStartColor).append(";");
        sb.append("mStatusBarEndColor ").append(statusBarEndColor).append(";");
        sb.append("mTitleBarIconColor ").append(titleBarIconColor).append(";");
        sb.append("mThemeTransparent ").append(themeTransparent).append(";");
        sb.append("mExperienceUrl ").append(experienceUrl).append(";");
        sb.append("mExperienceTitle ").append(experienceTitle).append(";");
        sb.append("mHideShareBtn ").append(hideShareBtn).append(";");
        sb.append("mShouldDownLoadAuto ").append(shouldDownLoadAuto).append(";");
        sb.append("mForbidDownLoadOrJump ").append(forbidDownLoadOrJump).append(";");
        sb.append("mEnterAnimAnimal ").append(enterAnimAnimal).append(";");
        sb.append("mExitAnim ").append(exitAnim).append(";");
        sb.append("mNegativeFeedBackData").append(negativeFeedBackData).append(";");
        sb.append("mHidePregessBar").append(hidePregessBar).append(";");
        sb.append("mAPPUA").append(appUa).append(";");
        sb.append("mJumpType").append(jumpType).append("");
        sb.append("mFitSideScroll").append(fitSideScroll).append("");

        // adExtrasInfo comes last here, although it sits mid-list in the parcel order.
        sb.append("mAdExtrasInfo ").append(adExtrasInfo).append(";");
        return sb.toString();
    }
}
