/*
 * Turns an AdRequest into an SDK AdSlot and maps request ad types to SDK slot type numbers. Both
 * builders give ad type 5 the express-view size, the image size and the LOAD load type, and give
 * other types only the code id and ad count. The bidding variant also attaches the request's bid
 * adm and orientation, and AdLoader uses it.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;

import app.ads.api.AdRequest;

public class AdSlotFactory {
    // 创建对应的ad_slot
    public static AdSlot buildAdSlot(AdRequest request) {
        AdSlot adSlot;
        // Only type 5 uses the request's widths and heights; for every other type they are
        // ignored.
        if (request.getAdType() == 5) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(request.getCodeId())
                    .setAdCount(request.getAdCount())
                    .setExpressViewAcceptedSize(request.getExpressWidth(), request.getExpressHeight())
                    .setImageAcceptedSize(request.getImageWidth(), request.getImageHeight())
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(request.getCodeId())
                    .setAdCount(request.getAdCount())
                    .build();
        }
        return adSlot;
    }

    /**
     * Uses the same type-5 split as buildAdSlot, but both branches add withBid and setOrientation,
     * so every slot it builds carries the bid payload.
     */
    public static AdSlot buildBiddingAdSlot(AdRequest request) {
        AdSlot adSlot;
        if (request.getAdType() == 5) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(request.getCodeId())
                    .withBid(request.getBidAdm())
                    .setAdCount(request.getAdCount())
                    .setOrientation(request.getOrientation())
                    .setExpressViewAcceptedSize(request.getExpressWidth(), request.getExpressHeight())
                    .setImageAcceptedSize(request.getImageWidth(), request.getImageHeight())
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(request.getCodeId())
                    .withBid(request.getBidAdm())
                    .setAdCount(request.getAdCount())
                    .setOrientation(request.getOrientation())
                    .build();
        }
        return adSlot;
    }

    /**
     * Maps 1 to 6, 3 to 9, 4 to 7 and 5 to 3, and every other value, including 2, to 5. For
     * example, a draw-feed request, which is type 3 in AdLoader, maps to 9.
     */
    public static int mapAdSlotType(int adType) {
        if (adType == 1) {
            return 6;
        } else if (adType == 3) {
            return 9;
        } else if (adType == 4) {
            return 7;
        } else if (adType == 5) {
            return 3;
        } else {
            return 5;
        }
    }
}
