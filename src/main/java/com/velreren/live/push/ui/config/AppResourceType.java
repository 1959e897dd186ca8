package com.velreren.live.push.ui.config;

/**
 * The resources that the app downloads after start. value names each one in file and folder names
 * and in the saved version key (app_resource_config_ + value).
 */
public enum AppResourceType {
    /** the face-detection model, unzipped as value + "_5.4.0.model" */
    RESOURCE_MODEL("M_SenseME_Action"),
    /** the beauty filters, unzipped under value + "_" + filter version */
    RESOURCE_FILTER("filter"),
    /** the player's native libraries */
    RESOURCE_PLAYER("playerLib"),
    /** the RTC native libraries */
    RESOURCE_RTC("rtcLib");

    private final String value;

    AppResourceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
