package com.velreren.zt.live.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the network changes that the controller sees to the player buttons that registered for
 * them: on a mobile network they show, elsewhere they hide.
 */
public final class PlayerEventManager {
    private static final PlayerEventManager INSTANCE = new PlayerEventManager();

    private final List<PlayerBtnComponent> components = new ArrayList<>();

    private PlayerEventManager() {
    }

    public static PlayerEventManager getInstance() {
        return INSTANCE;
    }

    public void register(PlayerBtnComponent component) {
        if (!components.contains(component)) {
            components.add(component);
        }
    }

    public void unregister(PlayerBtnComponent component) {
        components.remove(component);
    }

    public void onNetworkStatus(int oldNetwork, int newNetwork) {
        int subState = newNetwork == 1 ? 1 : 2;
        for (PlayerBtnComponent component : new ArrayList<>(components)) {
            component.onStateChanged(newNetwork, subState);
        }
    }
}
