/*
 * Turns a TrialMaskInfo's buy info into the trial-end text. When a price can be found, the
 * cheapest item's price is put into the text.
 */
package com.velreren.zt.live.player.masklayer.layer;

import android.app.Activity;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.masklayer.MaskLayer;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;
import com.velreren.zt.live.player.masklayer.info.TrialMaskInfo;
import com.velreren.zt.live.player.model.BuyItem;
import com.velreren.zt.live.player.model.LiveBuyInfo;

/** The free trial is over; the lowest price of the content, when the player could tell it. */
public class PayMaskLayer extends MaskLayer {
    public PayMaskLayer(Activity activity) {
        super(activity, MaskInfo.TYPE_PAY);
    }

    @Override
    protected void onShow(MaskInfo info) {
        LiveBuyInfo buyInfo = info instanceof TrialMaskInfo ? ((TrialMaskInfo) info).getBuyInfo() : null;
        // -1 means no price was found, and it stays that way when the buy info or its item list is
        // null or the list is empty.
        int price = -1;
        if (buyInfo != null && buyInfo.getBuyItems() != null) {
            for (BuyItem item : buyInfo.getBuyItems()) {
                // The first item always sets the price, and later items can only lower it: items
                // priced 1990 and 990 give 990.
                if (price < 0 || item.getPrice() < price) {
                    price = item.getPrice();
                }
            }
        }
        String message = price < 0 ? activity.getString(R.string.player_trial_end)
                : activity.getString(R.string.player_trial_end_price, price / 100f);
        setContent(message, false, 0);
    }
}
