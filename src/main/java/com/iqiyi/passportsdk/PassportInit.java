/*
 * Sets up the passport SDK. The static init stores a new PassportInit in ResetFlags.instance,
 * installs the primary-device flow delegate and initializes DeviceListAdapter. realInit, which
 * overrides BaseInit, does the heavier setup in this order: it builds a LoginConfig, initializes
 * BitmapUtils with that config, a log callback and the process name, then starts the HTTP library
 * and the passport HTTP session. After that it starts the image loader and installs the login-flow
 * factory and the UI bridge. The context and processName that realInit reads are the fields set by
 * the constructors.
 */
package com.iqiyi.passportsdk;

import android.content.Context;

import annotation.KeepAnnotation;

import app.account.bridge.AccountDelegator;
import phoneaccount.PrimaryDeviceFlowCallbacks;

import app.passport2.AnchorAuthNavigator;
import app.passport2.AppInfoProvider;
import client.PassportCallbacks;
import app.passport2.PassportLogCallback;

import com.velreren.net.adapter.NetAdapterManager;

import app.userinfo.UserDb;

import app.login.LoginConfig;

import account.UserInfoManager;
import passport.net.PassportHttpProxy;

import app.account.bridge.LoginFlow;
import app.account.bridge.PsdkUiBridge;
import phoneaccount.AuthorizationFlowHandler;

import network.NetInitializer;
import network.NetworkHandlerImpl;

import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.context.QyContext;

@KeepAnnotation
public class PassportInit extends BaseInit {
    public static void init(Context context) {
        // The process name stays null on this path and is passed on as null to BitmapUtils in
        // realInit.
        init(context, null);
    }

    public static void initDB(Context context) {
        // The new UserDb is not kept; only the side effects of its constructor matter here.
        new UserDb(context);
    }

    public static void init(Context context, String processName) {
        // Each call replaces the stored instance, so a second init discards the first one's
        // context and process name.
        ResetFlags.instance = new PassportInit(context, processName);
        // The account pages' primary-device and phone-binding steps go through this delegate.
        AccountDelegator.instance = new PrimaryDeviceFlowCallbacks();
        DeviceListAdapter.initialize();
    }

    public PassportInit(){
        // Takes the context from QyContext and leaves processName unset, so realInit hands null to
        // BitmapUtils.
        context = QyContext.getAppContext();
    }

    public PassportInit(Context context, String processName) {
        this.context = context;
        this.processName = processName;
    }

    @Override
    public void realInit() {
        // The login config bundles the app-info actions, the auth navigator host and the passport
        // callbacks; BitmapUtils.init is the one step below that receives it.
        LoginConfig config = new LoginConfig.LoginConfigBuilder()
                .setActions(new AppInfoProvider())
                .setHost(new AnchorAuthNavigator())
                .setCallbacks(new PassportCallbacks())
                .build();
        BitmapUtils.init(context, config, new PassportLogCallback(), this.processName);
        initHttpLib(context);
        // The passport's API calls go out through that HTTP library.
        UserInfoManager.setHttpSession(new PassportHttpProxy());
        initImageLoader(context);
        // The account pages of a signed-in user and the app's dialogs for the passport layer.
        LoginFlow.factory = AuthorizationFlowHandler::new;
        PsdkUiBridge.install();
    }

    /**
     * The same NetInitializer supplies the handler config and is passed as the initializer, so
     * both share one context.
     */
    private void initHttpLib(Context context) {
        NetInitializer builder = new NetInitializer();
        builder.setContext(context);
        // The setters return the manager, so the handler and the initializer are both in place
        // before init runs.
        NetAdapterManager.getInstance()
                .setNetworkHandler(new NetworkHandlerImpl(builder.getConfig()))
                .setInitializer(builder)
                .init(context);
    }

    /**
     * This method is protected, so a subclass can replace the image-loader setup; the default
     * builds the config with Fresco enabled.
     */
    protected void initImageLoader(Context context) {
        ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context).setFrescoEnable(true).build();
        ImageLoader.init(config);
    }
}
