/*
 * Boots the app process: onCreate stores the application and its context in static fields, runs
 * synchronous setup, starts a background thread for directories, logging and networking, and then
 * wires QYLiveTool with anonymous callbacks. Those callbacks answer identity queries from
 * UserSession and AnchorInfoManager at call time, open the home, share and recording screens, and
 * forward recording and permission events to the analytics classes. Setup that depends on privacy
 * consent lives in initDeferred, which onCreate runs only when a privacy update time is stored. A
 * static ready flag is exposed through isReady and setReady.
 */
package com.velreren.game.live;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.iqiyi.passportsdk.PassportInit;
import account.UserInfoManager;
import com.velreren.game.live.activity.AnchorFeedbackActivity;
import com.velreren.game.live.activity.BanHistoryActivity;
import com.velreren.game.live.activity.MainActivity;
import com.velreren.game.live.expression.ExpResManager;
import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.QYLiveTool;
import com.velreren.live.push.ui.SNSShareLocation;
import com.velreren.live.push.ui.beauty.BeautyResourceLoader;
import com.velreren.live.push.ui.camera.CameraActivity;
import com.velreren.live.push.ui.common.LiveEndActivity;
import com.velreren.live.push.ui.config.LiveMode;
import com.velreren.data.result.broadcast.RecordConfig;
import com.velreren.live.push.ui.download.ResourceConfigManager;
import com.velreren.live.push.ui.interaction.IAuthCallback;
import com.velreren.live.push.ui.interaction.IBusinessCallback;
import com.velreren.live.push.ui.interaction.IPingbackCallback;
import com.velreren.live.push.ui.interaction.IUserInteraction;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;
import com.velreren.live.push.ui.screen.ScreenActivity;
import com.velreren.game.live.utils.SystemSettingsUtil;
import com.velreren.live.push.ui.widget.SingleConfirmDialog;
import com.velreren.live.push.utils.DirectoryUtils;
import com.velreren.net.adapter.NetAdapterManager;

import app.live.ui.AnchorAuthHelper;
import app.live.ui.AppVersionUtils;
import app.live.ui.SessionManager;

import java.util.concurrent.Executors;

import org.velreren.android.video.download.DownloadRecordOperatorExt;
import org.velreren.basecore.db.EndFakeTableRegistrar;
import org.velreren.context.QyContext;
import org.velreren.video.module.FingerprintModuleRegister;
import org.velreren.video.module.PassportExtraModuleRegister;
import org.velreren.video.module.PassportModuleRegister;
import org.velreren.video.module.icommunication.ModuleManager;

import livecard.LiveCardManager;

import app.analytics.EventSender;
import app.analytics.EventTracker;
import app.analytics.LogUploader;
import app.analytics.MessageReporter;
import app.analytics.NetworkMonitor2;
import app.analytics.StatisticsReporter;

import anchor.AnchorInfoManager;
import anchor.RtcParamsHelper;
import blockconfig.BlockMonitorConfig;
import blockconfig.BlockMonitorConfigBuilder;
import belvaren.BelvaRen;
import app.config.QiyiConfig;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import emotion.LiveEmotionManager;
import app.live.network.LiveHttpClient;
import network.NetInitializer;
import network.NetworkHandlerImpl;
import prefs.PrefUtil;
import app.passport2.PrivacyApiConfig;
import util.context.ContextUtils2;
import app.settings.FallbackRecordConfigProvider;
import app.settings.RecordConfigProvider;
import app.request.AppContextHolder;
import rx.RxErrorHandler;
import sns.share.ShareDialog;
import sns.share.ShareMenuSheet;
import sns.share.ShareReporter;
import account.UserSession;
import app.util.AppVersionUtil;
import app.util.DisplayUtils;

public class LiveApplication extends Application {

    private static final String TAG = "LiveApplication";
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static LiveApplication instance;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Set from getApplicationContext in onCreate and read by the init steps and callbacks below;
     * getAppContext returns null before onCreate.
     */
    private static Context appContext;
    /**
     * Target of IPingbackCallback.onError in the callback set registered with QYLiveTool.
     */
    private LogUploader errorReporter = new LogUploader();
    /**
     * Starts true and onCreate sets it true again; apart from that only setReady changes it.
     */
    private static boolean ready = true;

    public static LiveApplication getInstance() {
        return instance;
    }

    /**
     * MultiDex.install has to run here, before onCreate, so classes in secondary dex files can be
     * loaded by the rest of startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Runs in onCreate whether or not privacy consent was given. The two constructed objects are
     * not kept, so only the work done by their constructors matters.
     */
    private void initPassportAndDb() {
        PassportInit.initDB(this);
        new DownloadRecordOperatorExt(this);
        new EndFakeTableRegistrar(this);
    }

    /**
     * Order matters: the privacy API is set up and marked checked before the modules and SDKs
     * below start, and the WebView data directory is fixed before anything here can create a
     * WebView.
     */
    public void initDeferred() {
        PrivacyApiConfig.initPrivacyApi();
        boolean isDebug = false;
        // isDebug is a fixed false, so debugging of WebView contents stays off.
        WebView.setWebContentsDebuggingEnabled(isDebug);
        PrivacyApiConfig.privacyChecked = true;
        // setDataDirectorySuffix only takes effect before the first WebView in the process is
        // created, so this call must stay ahead of any WebView use.
        initWebView();
        initModules(appContext);
        PassportInit.init(appContext);
        initStatistics();
        initPingback(appContext);
        ResourceConfigManager.INSTANCE.initConfig();

        // ShareReporter starts on a new single-thread executor, so initDeferred returns without
        // waiting for it.
        Executors.newSingleThreadExecutor().execute(() -> {
            ShareReporter.initialize(appContext);
        });
    }

    public void initPingback(Context context) {
        // The user id is read once here, and a null or empty id is sent as an empty string, so the
        // config carries the session state at this call. The type, subtype and source values are
        // fixed strings.
        BlockMonitorConfigBuilder configBuilder = new BlockMonitorConfigBuilder();
        BlockMonitorConfig config = configBuilder.setPackageName("com.velreren.game.live")
                .setType("2").setSubType("22").setSource("240")
                .setUserId(!TextUtils.isEmpty(UserSession.getUserId()) ? UserSession.getUserId() : "")
                .setVersion(AppVersionUtil.getVersionName(context)).build();
        BelvaRen.getInstance().init(context, config);
    }

    /**
     * instance and appContext are assigned first because getInstance, getAppContext and every
     * later step read them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this.getApplicationContext();
        UserInfoManager.init(this.getApplicationContext());
        QyContext.bindAppContext(this);
        ready = true;
        // From here any uncaught exception on any thread goes to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        // getDeviceId in the callbacks below reads the context stored here.
        AppContextHolder.setContext(appContext);
        initPassportAndDb();
        DisplayUtils.init(appContext);
        // Hands the client a method reference to SessionManager.notifyTokenExpired.
        LiveHttpClient.getInstance().initialize(appContext, SessionManager::notifyTokenExpired);
        // Runs on the main thread and starts fetchEmotions before the privacy check at the end of
        // onCreate.
        initExpression();
        QiyiConfig.getInstance(appContext);
        AppVersionUtils.initVersionName(appContext);
        // Errors given to this handler are only logged under the tag RxJava Error.
        RxErrorHandler.setErrorHandler(throwable -> Log.e("RxJava Error", "throwable:", throwable));

        // Nothing waits for this thread, so code after this line cannot assume directories,
        // logging or the network adapter are ready.
        startBackgroundInit();

        QYLiveTool tool = QYLiveTool.INSTANCE;
        // appContext comes from getApplicationContext and is cast to Application for the tool.
        tool.init((Application) appContext, false, new IUserInteraction() {
            // Each getter reads the current value at call time rather than a copy taken during
            // onCreate, so later login or anchor changes are seen.
            @Override
            public long geLiveStudioId() {
                return AnchorInfoManager.getInstance().getLiveStudioId();
            }

            @NonNull
            @Override
            public String getAgoraAppId() {
                return AnchorInfoManager.getInstance().getAgoraAppId();
            }

            @NonNull
            @Override
            public String getAuthCookie() {
                return UserSession.getAuthCookie();
            }

            @NonNull
            @Override
            public String getDeviceId() {
                return QyContext.getQiyiId(AppContextHolder.getContext());
            }

            @NonNull
            @Override
            public String getDfpString() {
                return SensitiveApi.getDfp(QyContext.getAppContext());
            }

            @Override
            public long getPartnerId() {
                return AnchorInfoManager.getInstance().getPartnerId();
            }

            @NonNull
            @Override
            public String getUserAvatar() {
                return UserSession.getUserAvatar();
            }

            @NonNull
            @Override
            public String getUserId() {
                return UserSession.getUserId();
            }

            @NonNull
            @Override
            public String getUserName() {
                return UserSession.getUserName();
            }
        }, new IBusinessCallback() {
            @NonNull
            @Override
            public String getRtcParameters() {
                return RtcParamsHelper.getInstance().getRtcParameters();
            }

            // LiveMode here is the enum imported from the push UI config package, not
            // com.velreren.data.result.live.LiveMode. SCREEN takes the fallback provider's config
            // or its default, and every other mode reads RecordConfigProvider; LiveCardManager
            // turns the chosen config into JSON, returned as a string.
            @NonNull
            @Override
            public String getTargetLiveConfig(@NonNull LiveMode liveMode) {
                RecordConfig config;

                if (liveMode == LiveMode.SCREEN) {
                    config = FallbackRecordConfigProvider.getInstance().getConfigOrDefault();
                } else {
                    config = RecordConfigProvider.getInstance().getConfig();
                }
                return LiveCardManager.INSTANCE.toRecordConfigJson(config).toString();
            }

            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity, finishing the activities
            // above it and delivering the intent to onNewIntent instead of making a new instance.
            @Override
            public void goHome(@NonNull FragmentActivity activity) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Only a return from LiveEndActivity sets the refresh_card extra.
                if (activity instanceof LiveEndActivity) {
                    intent.putExtra("refresh_card", true);
                }
                activity.startActivity(intent);
            }

            @Override
            public void onShare(Activity activity, boolean isPosterShare, @NonNull SNSShareLocation shareLocation) {
                // isPosterShare is true in portrait: the share dialog, in the dark theme of the
                // live screens. In landscape the share menu slides in from the right.
                if (!isPosterShare) {
                    new ShareMenuSheet(activity, shareLocation).show();
                } else {
                    ShareDialog shareDialog = new ShareDialog(activity, shareLocation);
                    shareDialog.applyNightTheme();
                    shareDialog.showDialog();
                }
            }

            // Camera and screen recording pass the same JSON under the same extras_recordinfo_json
            // key; only the target activity differs.
            @Override
            public void startProgrammeCameraRecord(@NonNull Context context, @NonNull String recordinfoJson) {
                Intent intent = new Intent();
                intent.putExtra("extras_recordinfo_json", recordinfoJson);
                intent.setClass(context, CameraActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void startProgrammeScreenRecord(@NonNull Context context, @NonNull String recordinfoJson) {
                Intent intent = new Intent();
                intent.putExtra("extras_recordinfo_json", recordinfoJson);
                intent.setClass(context, ScreenActivity.class);
                context.startActivity(intent);
            }

            // Stores the anchor info in the same AnchorInfoManager singleton that the
            // IUserInteraction getters query.
            @Override
            public void updateZTAnchorInfo(@NonNull ZTAnchorInfo ztAnchorInfo) {
                AnchorInfoManager.getInstance().setAnchorInfo(ztAnchorInfo);
            }
        }, new IPingbackCallback() {
            // Both strings go unchanged to the errorReporter field.
            @Override
            public void onError(@NonNull String errorMessage, @NonNull String data) {
                errorReporter.submitLogs(errorMessage, data);
            }

            @Override
            public void onRecordConnected() {
                StatisticsReporter.getInstance().reportConnected();
            }

            @Override
            public void onRecordStarted() {
                StatisticsReporter.getInstance().reportStarted();
            }

            // Broadcast events map to numbered reports: start sends 100, success 101 and failure
            // 102, so the failure and success methods do not follow numeric order.
            @Override
            public void onStartBroadcast(int primaryKeyId) {
                StatisticsReporter.getInstance().reportEvent100(primaryKeyId);
            }

            @Override
            public void onStartBroadcastFailed(int primaryKeyId) {
                StatisticsReporter.getInstance().reportEvent102(primaryKeyId);
            }

            @Override
            public void onStartBroadcastSucceed(int primaryKeyId) {
                StatisticsReporter.getInstance().reportEvent101(primaryKeyId);
            }

            @Override
            public void onStartRecord() {
                StatisticsReporter.getInstance().reportRecordStart();
            }

            // Walks permissions and permissionResults as parallel arrays by index, so
            // permissionResults needs at least as many entries. Both storage permissions report as
            // photos_permission, and a permission matching no branch sends nothing. Example:
            // CAMERA granted and RECORD_AUDIO denied send camera_permission with contract_y and
            // voice_permission with contract_n.
            @Override
            public void permissionCallback(@NonNull String[] permissions, @NonNull int[] permissionResults) {
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.CAMERA.equals(permissions[i])) {
                        EventSender.instance.send2("20", "private_pop", "camera_permission", permissionResults[i] == PackageManager.PERMISSION_GRANTED ? "contract_y" : "contract_n", null);
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])
                            || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                        EventSender.instance.send2("20", "private_pop", "photos_permission", permissionResults[i] == PackageManager.PERMISSION_GRANTED ? "contract_y" : "contract_n", null);

                    } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                        EventSender.instance.send2("20", "private_pop", "voice_permission", permissionResults[i] == PackageManager.PERMISSION_GRANTED ? "contract_y" : "contract_n", null);
                    } else if (SystemSettingsUtil.SettingType.FLOAT_WINDOW.name().equals(permissions[i])) {
                        // The float window entry is not a manifest permission; it matches the name
                        // of SettingType.FLOAT_WINDOW and reports contract_setting or
                        // contract_cancel instead of contract_y or contract_n.
                        EventSender.instance.send2("20", "private_pop", "float_permission", permissionResults[i] == PackageManager.PERMISSION_GRANTED ? "contract_setting" : "contract_cancel", null);
                    }
                }
            }

            // Same permission mapping as permissionCallback, sent with first argument 21 instead
            // of 20 and with no outcome.
            @Override
            public void showPermissionDialog(@NonNull String[] permissions) {
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.CAMERA.equals(permissions[i])) {
                        EventSender.instance.send2("21", "private_pop", "camera_permission", null, null);
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])
                            || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                        EventSender.instance.send2("21", "private_pop", "photos_permission", null, null);
                    } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                        EventSender.instance.send2("21", "private_pop", "voice_permission", null, null);
                    } else if (SystemSettingsUtil.SettingType.FLOAT_WINDOW.name().equals(permissions[i])) {
                        EventSender.instance.send2("21", "private_pop", "float_permission", null, null);
                    }
                }
            }
        });

        // noLiveAuth builds its own confirm dialog; the other outcomes go through AnchorAuthHelper
        // or start an activity on the given activity.
        tool.setAuthCallback(new IAuthCallback() {
            @Override
            public void noLiveAuth(@NonNull FragmentActivity activity) {
                // Button text and message are resolved through appContext rather than the
                // activity.
                SingleConfirmDialog dialog = SingleConfirmDialog.Companion.newInstance(appContext.getString(R.string.btn_dlg_ok),
                        appContext.getString(R.string.no_live_auth), "", null, true);
                dialog.show(activity.getSupportFragmentManager(), "");
            }

            @Override
            public void onAuditing(@NonNull FragmentActivity activity) {
                AnchorAuthHelper.showAuthingDialog(activity);
            }

            @Override
            public void onAuthFail(@NonNull FragmentActivity activity) {
                AnchorAuthHelper.showAuthFailedDialog(activity);
            }

            @Override
            public void onNoAuth(@NonNull FragmentActivity activity) {
                AnchorAuthHelper.showNoAuthDialog(activity);
            }

            @Override
            public void onShowBanHistory(@NonNull FragmentActivity activity) {
                activity.startActivity(new Intent(activity, BanHistoryActivity.class));
            }

            @Override
            public void onShowFeedBack(@NonNull FragmentActivity activity) {
                activity.startActivity(AnchorFeedbackActivity.createFeedbackIntent(activity, false));
            }

            @Override
            public void onTokenExpired() {

            }
        });

        // Runs whether or not privacy consent was given.
        BeautyResourceLoader.init();

        // A stored privacy update time of 0 means consent has not been given yet. Deferred init is
        // then skipped until initDeferred is called again.
        long start = PrefUtil.getLong(AppContextHolder.getContext(), "prefer_privacy_update_time", 0L);
        if (start != 0L) {
            initDeferred();
        }
    }

    /**
     * DirectoryUtils.init runs first because initLog reads the uploads directory from it;
     * initNetwork follows on the same thread.
     */
    private void startBackgroundInit() {
        Executors.newSingleThreadExecutor().execute(() -> {
            DirectoryUtils.init(appContext);
            initLog();
            initNetwork();
        });
    }

    private void initExpression() {
        // init returns the manager, which is what allows the chained fetchEmotions call.
        LiveEmotionManager.getInstance().init(appContext).fetchEmotions();
        ExpResManager.getInstance().init(appContext, null);
    }

    private void initNetwork() {
        // The initializer gets the context before its config is read, and both the handler and the
        // initializer are registered before NetAdapterManager.init runs.
        final NetInitializer initializer = new NetInitializer();
        initializer.setContext(getAppContext());
        final NetworkHandlerImpl networkHandler = new NetworkHandlerImpl(initializer.getConfig());
        NetAdapterManager.getInstance()
                .setNetworkHandler(networkHandler)
                .setInitializer(initializer)
                .init(getAppContext());
    }

    private void initLog() {
        // Needs DirectoryUtils.init to have run, which startBackgroundInit ensures by calling it
        // first.
        LogUtils.setLogDir(DirectoryUtils.getUploadsLocalDir(this), "_");
        LogUtils.setLogLevel(LogUtils.LogLevel.INFO);
        LogUtils.i(TAG, "initLogUtils");
    }

    /**
     * Called only from initDeferred, after the privacy setup; the Passport, Passport extra and
     * fingerprint modules are registered only after both module managers are initialized.
     */
    private void initModules(@NonNull Context context) {
        final String packageName = context.getPackageName();
        ModuleManager.getInstance().setUseEventMetroForBiz(true);
        // The v2 ModuleManager is written with its full name because ModuleManager alone refers to
        // the imported icommunication class.
        org.velreren.video.module.v2.ModuleManager.init(context, ContextUtils2.getContextValue(this));
        ModuleManager.getInstance().registerLifecycle(this);
        // Receives the current process name and whether this is the main process.
        ModuleManager.getInstance().init(this, ContextUtils2.getContextValue(this), isMainProcess(context), 5, true);
        PassportModuleRegister.registerPassportModule(context, packageName);
        PassportExtraModuleRegister.registerPassportExtraModule(context, packageName);
        FingerprintModuleRegister.registerFingerprintModule(context, packageName);
    }

    private void initWebView() { // 非主进程使用单独的 WebView 数据目录
        // Android does not let two processes share one WebView data directory, so any process not
        // named com.velreren.game.live uses its own process name as the suffix.
        String processName = ContextUtils2.getContextValue(this);
        if (!"com.velreren.game.live".equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    private void initStatistics() {
        // Started here and stopped in onTerminate.
        NetworkMonitor2.getInstance().start(appContext);

        MessageReporter.getInstance().sendMkey();
        EventTracker.instance.reportShow();
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * The main process is the one whose name equals the package name; TextUtils.equals returns
     * false rather than throwing when the process name is null.
     */
    private boolean isMainProcess(@NonNull Context context) {
        return TextUtils.equals(ContextUtils2.getContextValue(this), context.getPackageName());
    }

    public static void setReady(boolean pReady) {
        ready = pReady;
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices, so on a real device NetworkMonitor2 is not stopped here.
     */
    @Override
    public void onTerminate() {
        NetworkMonitor2.getInstance().stop(appContext);
        super.onTerminate();
    }

    /**
     * Logs the exception through LogUtils and to standard output; nothing else is done with it.
     */
    public class CrashHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            LogUtils.e(TAG, "UncaughtExceptionHandler-->", ex);
            System.out.println("捕获线程异常 --> " + ex);
        }
    }
}
