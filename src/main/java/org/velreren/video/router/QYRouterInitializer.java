/*
 * Applies the settings held in a Builder to the router's global singletons in a single init()
 * call. The call covers logging, an optional thread pool, the activity router with or without a
 * scheme, extra business routers, the multiple-task flag and route caching. When auto-registration
 * is on, the maps held by RouterTable are passed to GlobalRouterAutoRegister. This happens right
 * away, or, if RouterTableLoader.asyncInit is set, from a callback installed before
 * RouterTableScanner.scan() is queued on a background task.
 */
package org.velreren.video.router;

import annotation.KeepAnnotation;

import android.content.Context;

import dynamicrouter.DynamicRouter;

import java.util.List;

import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.router.InitCallback;
import org.velreren.video.router.router.RouterTable;
import org.velreren.video.router.router.RouterTableLoader;
import org.velreren.video.router.router.RouterTableScanner;
import org.velreren.video.router.utils.Callbacks;
import org.velreren.video.router.utils.LogConfig;
import org.velreren.video.router.utils.ThreadUtils;

@KeepAnnotation
public class QYRouterInitializer {

    /**
     * Holds every setting that init() reads.
     */
    private Builder mBuilder;

    public QYRouterInitializer(Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * Passes the maps returned by the RouterTable singleton: the router table first, then the
     * mapping table.
     */
    private void initRouterTable() {
        GlobalRouterAutoRegister.initRouterTable(RouterTable.getInstance().getRouterTable());
        GlobalRouterAutoRegister.initMappingTable(RouterTable.getInstance().getMappingTable());
    }

    /**
     * The thread pool is set before the scan below is queued through ThreadUtils.execute, so a
     * custom pool is already in place when that task is scheduled.
     */
    public void init() {
        //日志初始化
        LogConfig.setDebug(mBuilder.debug);
        // A null logger leaves LogConfig's current logger as it is.
        if (mBuilder.logger != null) {
            LogConfig.setLogger(mBuilder.logger);
        }
        Callbacks.Callback callback = mBuilder.callback;
        //初始化线程池
        if (mBuilder.threadPool != null) {
            ThreadUtils.setThreadPool(mBuilder.threadPool);
        }
        //初始化activity Route
        if (mBuilder.scheme != null && !mBuilder.scheme.isEmpty()) {
            ActivityRouter.getInstance().init(mBuilder.context, mBuilder.scheme);
        } else {
            ActivityRouter.getInstance().init(mBuilder.context);
        }
        //初始化非activity Route
        if (mBuilder.extendBizRouters != null) {
            ActivityRouter.getInstance().initExtendBizRouters(mBuilder.extendBizRouters);
        }
        if (mBuilder.dynamicRouterEnabled) {
            ActivityRouter instance = ActivityRouter.getInstance();
            DynamicRouter dynamicRouter = mBuilder.dynamicRouter;
            instance.setDynamicRouter(null);
        }
        ActivityRouter.getInstance().setMultipleTaskFlag(mBuilder.multipleTask);
        //初始化是否开启缓存
        RouterTable.getInstance().setCacheEnabled(mBuilder.enableRouterCache);
        //初始化注册模块
        if (mBuilder.autoRegister) {
            if (RouterTableLoader.asyncInit) {
                // The callback is stored before the scan task is queued, so it is already set when
                // the scan can start; registration then runs in onReady and may happen after
                // init() returns.
                RouterTableLoader.callback = new InitCallback() {
                    @Override
                    public void onReady() {
                        initRouterTable();
                    }
                };
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        RouterTableScanner.scan();
                    }
                }, "initRouter");
            } else {
                // Synchronous path: both tables are registered before init() returns.
                initRouterTable();
            }
        }
    }

    /**
     * Each field defaults to false or null, so every optional step in init() is skipped unless its
     * field is set.
     */
    public static class Builder {
        private boolean debug;
        private LogConfig.Logger logger;
        private boolean enableRouterCache;
        private boolean autoRegister;
        private Callbacks.Callback callback;
        private ThreadUtils.IThreadPool threadPool;
        private String scheme;
        private Context context;
        private List extendBizRouters;
        private boolean dynamicRouterEnabled;
        private DynamicRouter dynamicRouter;
        private boolean multipleTask;
    }
}
