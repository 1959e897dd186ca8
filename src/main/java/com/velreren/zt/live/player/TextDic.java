package com.velreren.zt.live.player;

import android.app.Activity;
import android.view.ViewGroup;

import com.velreren.zt.live.base.log.Log;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.api.PlayerFactory;

/**
 * Finds the player implementation by its class name, sets it up once, and makes the players of
 * the video views. No player is made when the implementation is not in the app.
 */
public final class TextDic {
    private static final String FACTORY_CLASS = "com.velreren.zt.live.player.impl.qy.QYPlayerAdapter";
    private static final TextDic INSTANCE = new TextDic();

    private PlayerFactory factory;

    private TextDic() {
    }

    public static TextDic getInstance() {
        return INSTANCE;
    }

    public synchronized LivePlayer createPlayer(Activity activity, ViewGroup parent, int typeValue) {
        if (factory == null) {
            try {
                PlayerFactory created = (PlayerFactory) Class.forName(FACTORY_CLASS).newInstance();
                created.init(activity.getApplication());
                factory = created;
            } catch (Exception e) {
                Log.error("TextDic", "no player: " + e);
                return null;
            }
        }
        return factory.createPlayer(activity, parent, typeValue);
    }
}
