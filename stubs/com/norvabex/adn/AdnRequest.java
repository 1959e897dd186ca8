/* Stand-in for the ad networks' union SDK that the Cupid ad SDK loads third-party ads through (its classes came as scrambled adn.* names); no registry serves it. It has no ad network: every load answers no ad. */
package com.norvabex.adn;

/** One ad asked of an ad network: its ad type, code (slot) id, server answer and count. */
public class AdnRequest {
    private final int adType;
    private final String codeId;
    private final String adm;
    private final int adCount;

    private AdnRequest(Builder builder) {
        adType = builder.adType;
        codeId = builder.codeId;
        adm = builder.adm;
        adCount = builder.adCount;
    }

    public int getAdType() {
        return adType;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getAdm() {
        return adm;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private int adType;
        private String codeId = "";
        private String adm = "";
        private int adCount = 1;

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdm(String adm) {
            this.adm = adm;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdnRequest build() {
            return new AdnRequest(this);
        }
    }
}
