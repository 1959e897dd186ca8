package com.iqiyi.passportsdk;

import org.velreren.context.font.FontUtils;

/**
 * The host app's settings of the passport pages that the passport module hands out
 * (UserInfoManager.getModule().getConfig()). This app sizes the passport's texts by the font
 * size the user chose (FontUtils), and its elder font size is the passport's large-font mode.
 */
public class PassportConfig {

    public boolean isFontAdjustEnabled() {
        return true;
    }

    public boolean isLargeFontEnabled() {
        return FontUtils.getFontSizeType() == FontUtils.FontSizeType.ELDER;
    }

    /**
     * The value of an A/B experiment of the passport pages (login guides, half-page style); this
     * app runs none, so each page keeps its plain form.
     */
    public String getAbValue(String key) {
        return null;
    }

    /**
     * How the host logs in directly (1 and 2: by phone); 0, as this app opens the passport's
     * login pages (one-key, password, SMS) itself.
     */
    public int getDirectLoginType() {
        return 0;
    }

    /**
     * The half-screen (lite) login pages are this app's: the interflow screen falls back to
     * them.
     */
    public boolean isLiteLoginEnabled() {
        return true;
    }
}
