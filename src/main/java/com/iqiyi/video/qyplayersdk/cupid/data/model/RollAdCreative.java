package com.iqiyi.video.qyplayersdk.cupid.data.model;

/** What a roll ad shows in its banner: title, description, logo and the detail line. */
public class RollAdCreative {
    private String title;
    private String description;
    private String logoUrl;
    private String detailText;

    public RollAdCreative(String title, String description, String logoUrl, String detailText) {
        this.title = title;
        this.description = description;
        this.logoUrl = logoUrl;
        this.detailText = detailText;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDetailText() {
        return detailText;
    }
}
