/*
 * Carries one ad load's parameters to IAdLoader.loadAd. The type and unit are fixed by the
 * constructor, and the other values can be changed through setters, keeping their defaults until
 * set.
 */
package app.ads.api;

/**
 * What an ad loader is asked for: the ad type (1 stream, 2 feed, 3 draw feed, 4, 5 express), the
 * ad unit and count, the accepted sizes, the bid and the screen orientation.
 */
public class AdRequest {
    private int adType;
    private String codeId;
    /**
     * Asks for one ad unless setAdCount changes it. The other numbers in this class start at 0.
     */
    private int adCount = 1;
    private float expressWidth;
    private float expressHeight;
    private int imageWidth;
    private int imageHeight;
    private String bidAdm;
    private int orientation;

    public AdRequest(int adType, String codeId) {
        this.adType = adType;
        this.codeId = codeId;
    }

    public int getAdType() {
        return adType;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public float getExpressWidth() {
        return expressWidth;
    }

    public float getExpressHeight() {
        return expressHeight;
    }

    /**
     * Sets both express dimensions in one call; until it is called, both stay 0.
     */
    public void setExpressSize(float width, float height) {
        this.expressWidth = width;
        this.expressHeight = height;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Sets both image dimensions together, like the express size; both start at 0.
     */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public String getBidAdm() {
        return bidAdm;
    }

    /**
     * The bid stays null until this is called, and nothing here checks its value.
     */
    public void setBidAdm(String bidAdm) {
        this.bidAdm = bidAdm;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
