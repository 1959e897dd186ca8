package com.iqiyi.hcim.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.http.EnvironmentHelper;
import com.iqiyi.hcim.utils.ContextHelper;
import com.iqiyi.hcim.utils.DeviceUtils;
import com.iqiyi.hcim.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM SDK's set-up: the app's context and config. init stores the config, so that IMService,
 * which may start on its own, reads it again (fillStoreConfig); the connector is set up by the
 * service.
 */
public enum HCSDK {
    INSTANCE;

    private volatile Context context;
    private volatile HCConfig config = new HCConfig();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HCSDK getInstance() {
        return INSTANCE;
    }

    /** Sets the SDK up for the app and stores the config for the IM service. */
    public void init(Context context, HCConfig config) {
        setContext(context);
        this.config = config;
        DeviceUtils.saveStoredConfig(this.context, config.toJson());
        Logger.info("HCSDK init, domain: " + config.getConnectorAddress());
    }

    private void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ContextHelper.init(this.context);
        EnvironmentHelper.setContext(this.context);
    }

    /** Whether the connector is set up. */
    public boolean hasInit() {
        return Connector.INSTANCE.hasInit();
    }

    /** Reads the stored config; false when there is none. */
    public boolean fillStoreConfig(Context context) {
        String stored = DeviceUtils.getStoredConfig(context);
        if (TextUtils.isEmpty(stored)) {
            return false;
        }
        try {
            HCConfig storedConfig = HCConfig.fromJson(stored);
            setContext(context);
            config = storedConfig;
            return true;
        } catch (Exception e) {
            Logger.error("HCSDK fillStoreConfig", e);
            return false;
        }
    }

    public HCConfig getConfig() {
        return config;
    }

    public Context getSDKContext() {
        return context;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
