/*
 * Gathers an ad request's settings through a chained Builder, whose setters each return the
 * builder. build copies all of them into the slot's final fields, defaulting to one ad and the
 * UNKNOWN load type. This stub offers no getters, so nothing here reads the values back.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ByteDance ad SDK's ad request slot (not served by any registry): which ad
 * unit, how many ads, their sizes, the bid and the orientation.
 */
public class AdSlot {
    private final String codeId;
    private final int adCount;
    private final float expressWidth;
    private final float expressHeight;
    private final int imageWidth;
    private final int imageHeight;
    private final TTAdLoadType loadType;
    private final String bidAdm;
    private final int orientation;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        adCount = builder.adCount;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        loadType = builder.loadType;
        bidAdm = builder.bidAdm;
        orientation = builder.orientation;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;
        private int imageWidth;
        private int imageHeight;
        private TTAdLoadType loadType = TTAdLoadType.UNKNOWN;
        private String bidAdm;
        private int orientation;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            this.loadType = loadType;
            return this;
        }

        public Builder withBid(String bidAdm) {
            this.bidAdm = bidAdm;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
