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
}
