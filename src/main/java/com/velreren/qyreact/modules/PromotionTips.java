package com.velreren.qyreact.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The event module's receiver of the native notices that JS observes: each goes to JS by name. */
final class PromotionTips extends BroadcastReceiver {
    private final QYEventModule module;

    PromotionTips(QYEventModule module) {
        this.module = module;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            module.sendMessage(intent.getAction());
        }
    }
}
