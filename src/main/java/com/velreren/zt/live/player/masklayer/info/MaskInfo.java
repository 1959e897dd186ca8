package com.velreren.zt.live.player.masklayer.info;

import android.content.Context;

import com.velreren.zt.live.player.masklayer.layers.MaskLayer;
import com.velreren.zt.live.player.masklayer.layers.TipMask;
import com.velreren.zt.live.player.masklayer.layers.VipMask;

/**
 * What the controller's mask layer is asked to show. Its type picks the layer; a type that no
 * layer has (PLAYING) takes every mask away.
 */
public class MaskInfo {
    public static final int TYPE_PLAYING = 0;
    public static final int TYPE_ERROR = 256;
    public static final int TYPE_LOADING = 257;
    public static final int TYPE_TIMED = 258;
    public static final int TYPE_NETWORK = 259;
    public static final int CODE_NO_NETWORK = 260;
    public static final int TYPE_EXPIRED = 261;
    public static final int TYPE_PAY = 262;
    public static final int TYPE_REPLAY = 263;
    public static final int TYPE_PREVIEW = 264;

    private final int maskType;

    public MaskInfo(int maskType) {
        this.maskType = maskType;
    }

    public int getMaskType() {
        return maskType;
    }

    /** Tells masks of one layer apart; the type unless the info says more. */
    public int getCode() {
        return maskType;
    }

    /** The text that the layer shows, or null for the layer's own. */
    public String getMessage(Context context) {
        return null;
    }

    /** The mask that the player asks for, as the controller shows it. */
    public static MaskInfo from(MaskLayer mask) {
        switch (mask.getType()) {
            case MaskLayer.TIP:
                TipMask tip = (TipMask) mask;
                return tip.getText() != null ? new ErrorMaskInfo(tip.getText(), tip.isCloseable())
                        : new ErrorMaskInfo(tip.getTextRes(), tip.isCloseable());
            case MaskLayer.NOT_BEGIN:
                return new MaskInfo(TYPE_PREVIEW);
            case MaskLayer.END:
                return new MaskInfo(TYPE_EXPIRED);
            case MaskLayer.VIP:
                return new TrialMaskInfo(((VipMask) mask).getBuyInfo());
            case MaskLayer.CHARGE:
                return new TrialMaskInfo(null);
            default:
                return new PlayingMaskInfo();
        }
    }
}
