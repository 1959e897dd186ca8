package com.velreren.qyreact.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.velreren.context.QyContext;
import org.velreren.context.theme.DarkThemeChecker;

import prefs.PrefUtil;

/**
 * The event module's receiver of the app's notices to React pages: login, logout and user info
 * changes go to JS as their events; a skin or dark theme notice goes on when the dark mode changed.
 */
final class TextDic extends BroadcastReceiver {
    private static final String KEY_DARK = "rn_dark_theme";

    private final QYEventModule module;

    TextDic(QYEventModule module) {
        this.module = module;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (QYEventModule.ACTION_LOGIN.equals(action)) {
            module.sendMessage(QYEventModule.EVENT_USER_LOGIN);
        } else if (QYEventModule.ACTION_LOGOUT.equals(action)) {
            module.sendMessage(QYEventModule.EVENT_USER_LOGOUT);
        } else if (QYEventModule.ACTION_USERINFO_CHANGE.equals(action)) {
            module.sendMessage(QYEventModule.EVENT_USERINFO_CHANGE);
        } else if (QYEventModule.ACTION_SKIN_CHANGE.equals(action) || QYEventModule.ACTION_DARK_THEME.equals(action)) {
            Context app = QyContext.getAppContext() != null ? QyContext.getAppContext() : context;
            boolean dark = DarkThemeChecker.isDarkMode(app);
            if (dark != PrefUtil.getBoolean(app, KEY_DARK, false)) {
                PrefUtil.putBoolean(app, KEY_DARK, dark);
                module.sendMessage(action);
            }
        }
    }
}
