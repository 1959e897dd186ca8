/*
 * Maps size keys to per-mode font sizes and decides once which mode the app uses. The constructor
 * fills the table, then calls initFontSizeType. Elder mode wins first, then a size the user chose
 * and stored in preferences, then a mode derived by comparing the system fontScale with medium and
 * large thresholds. getFontSize looks up the key and picks the value for the cached mode,
 * returning 0 for unknown keys. The mode is never recomputed once set, so a settings change takes
 * effect only with a new provider.
 */
package org.velreren.context.font;

import app.device.RomDetector;

import prefs.PrefUtil;

import com.velreren.baselib.utils.NumberUtils;
import com.velreren.baselib.utils.StringUtils2;

import java.util.HashMap;

import org.velreren.context.QyContext;

import elder.ElderModeUtils;

public class DefaultFontSizeProvider implements FontSizeProvider {
    /**
     * Keys are matched case-sensitively, so the upper-case entry must be requested exactly as
     * written. Entries built with four sizes reuse the extra-large size for elder mode.
     */
    private HashMap<String, FontSizeConfig> sizeMap = new HashMap<>();

    private FontUtils.FontSizeType fontSizeType = null;

    DefaultFontSizeProvider() {
        sizeMap.put("base_font_size_1", new FontSizeConfig(12f, 12f, 12f, 12f));
        sizeMap.put("base_font_size_1-1", new FontSizeConfig(12f, 12f, 14f, 14f, 18f));
        sizeMap.put("BASE_FONT_SIZE_1-2", new FontSizeConfig(12f, 12f, 14f, 16f, 18f));
        sizeMap.put("base_font_size_2", new FontSizeConfig(12f, 13f, 13f, 13f, 19f));
        sizeMap.put("base_font_size_2-1", new FontSizeConfig(13f, 13f, 15f, 15f));
        sizeMap.put("base_font_size_2-2", new FontSizeConfig(12f, 13f, 15f, 17f, 19f));
        sizeMap.put("base_font_size_3", new FontSizeConfig(14f, 15f, 15f, 15f, 21f));
        sizeMap.put("base_font_size_3-1", new FontSizeConfig(15f, 15f, 17f, 17f, 21f));
        sizeMap.put("base_font_size_3-2", new FontSizeConfig(14f, 15f, 17f, 19f, 21f));
        sizeMap.put("base_font_size_4", new FontSizeConfig(17f, 17f, 17f, 17f, 25f));
        sizeMap.put("base_font_size_4-1", new FontSizeConfig(17f, 17f, 19f, 19f));
        sizeMap.put("base_font_size_4-2", new FontSizeConfig(16f, 17f, 19f, 21f, 30f));
        sizeMap.put("base_font_size_4-3", new FontSizeConfig(17f, 17f, 17f, 17f, 25f));
        sizeMap.put("base_font_size_5", new FontSizeConfig(11f, 11f, 11f, 11f, 15f));
        sizeMap.put("base_font_size_6", new FontSizeConfig(19f, 19f, 19f, 19f));
        sizeMap.put("base_font_size_6-1", new FontSizeConfig(19f, 19f, 21f, 21f));
        sizeMap.put("base_font_size_6-2", new FontSizeConfig(19f, 19f, 21f, 23f, 27f));
        sizeMap.put("base_font_size_7-2", new FontSizeConfig(21f, 21f, 23f, 25f, 31f));
        sizeMap.put("base_font_size_8", new FontSizeConfig(22f, 22f, 22f, 22f));

        initFontSizeType();
    }

    /**
     * A stored value of 1 means large and 2 means extra large. 0 and any other value map to
     * standard.
     */
    private FontUtils.FontSizeType toFontSizeType(int type) {
        switch (type) {
            case 1:
                return FontUtils.FontSizeType.LARGE;
            case 2:
                return FontUtils.FontSizeType.EXTRALARGE;
            default:
                return FontUtils.FontSizeType.STANDARD;
        }
    }

    /**
     * With thresholds 1.25 and 1.5, a scale of 1.25 gives 0, 1.3 gives 1, and 1.5 or more gives 2.
     * The result goes to toFontSizeType as if it were the stored user setting.
     */
    private int selectScaleIndex(float scale, float mediumThreshold, float largeThreshold) {
        if (scale <= mediumThreshold) {
            return 0;
        }
        if (scale < largeThreshold) {
            return 1;
        }
        return 2;
    }

    private int computeScaleIndex() {
        float fontScale = QyContext.getAppContext().getResources().getConfiguration().fontScale;
        // The defaults 1.25 and 1.5 apply unless preferences hold other thresholds.
        float fontScaleM = PrefUtil.getFloat(QyContext.getAppContext(), "font_scale_m", 1.25f);
        float fontScaleL = PrefUtil.getFloat(QyContext.getAppContext(), "font_scale_l", 1.5f);
        String scales = "";
        // Only the first matching ROM family is used, and each family reads its own preference
        // key.
        if (RomDetector.isMiuiRom()) {
            scales = PrefUtil.getString(QyContext.getAppContext(), "xiaomi_font_scale", "");
        } else if (RomDetector.isOppoRom()) {
            scales = PrefUtil.getString(QyContext.getAppContext(), "oppo_font_scale", "");
        } else if (RomDetector.isVivoRom()) {
            scales = PrefUtil.getString(QyContext.getAppContext(), "vivo_font_scale", "");
        } else if (RomDetector.isEmuiRom()) {
            scales = PrefUtil.getString(QyContext.getAppContext(), "huawei_font_scale", "");
        }

        // ROM-specific override in the form "medium,large"
        if (!StringUtils2.isEmpty(scales)) {
            // Parts beyond the second are ignored, and fewer than two parts leaves both thresholds
            // untouched. Each part is parsed with the current threshold passed as the fallback.
            String[] scaleArray = scales.split(",");
            if (scaleArray != null && scaleArray.length >= 2) {
                fontScaleM = NumberUtils.parseFloat(scaleArray[0], fontScaleM);
                fontScaleL = NumberUtils.parseFloat(scaleArray[1], fontScaleL);
            }
        }
        fontScaleM = fontScaleM > 0 ? fontScaleM : 1.25f;
        return selectScaleIndex(fontScale, fontScaleM, fontScaleL);
    }

    /**
     * Returns 0 for unknown keys. FontSizeTextView replaces a non-positive result with 13 dp.
     */
    private float getFontSizeFor(String sizeKey, FontUtils.FontSizeType fontSizeType) {
        FontSizeConfig fontSizeConfig = sizeMap.get(sizeKey);
        if (fontSizeConfig != null) {
            return resolveSize(fontSizeConfig, fontSizeType);
        }
        return 0f;
    }

    private float resolveSize(FontSizeConfig fontSizeConfig, FontUtils.FontSizeType fontSizeType) {
        if (fontSizeConfig == null) {
            return 0f;
        }
        // A null type, as getFontSize passes, means the provider's current mode.
        if (fontSizeType == null) {
            fontSizeType = getCurrentFontSizeType();
        }
        // ELDER reads the elder size, which equals the extra-large size for four-argument entries.
        switch (fontSizeType) {
            case LARGE:
                return fontSizeConfig.getLargeSize();
            case EXTRALARGE:
                return fontSizeConfig.getExtraLargeSize();
            case ELDER:
                return fontSizeConfig.getElderSize();
            case STANDARD:
            default:
                return fontSizeConfig.getStandardSize();
        }
    }

    /**
     * Returns the cached mode. If it is still null, initialization is retried once, and standard
     * is the last fallback.
     */
    private FontUtils.FontSizeType getCurrentFontSizeType() {
        FontUtils.FontSizeType fontSize = fontSizeType;
        if (fontSize != null) {
            return fontSize;
        }
        initFontSizeType();
        fontSize = fontSizeType;
        if (fontSize != null) {
            return fontSize;
        }
        return FontUtils.FontSizeType.STANDARD;
    }

    private void initFontSizeType() {
        if (ElderModeUtils.isElderMode()) {
            fontSizeType = FontUtils.FontSizeType.ELDER;
        } else {
            int fontTypeByUser = PrefUtil.getInt(QyContext.getAppContext(), "PHONE_SETTING_TYPE_BY_USER", -1, "font");
            // -1 means the user never chose a size, so the system scale is used instead. That
            // happens only when an app context exists, because computeScaleIndex reads its
            // resources.
            if (fontTypeByUser == -1 && QyContext.getAppContext() != null) {
                fontTypeByUser = computeScaleIndex();
            }
            fontSizeType = toFontSizeType(fontTypeByUser);
        }
    }


    @Override
    public float getFontSize(String sizeKey) {
        return getFontSizeFor(sizeKey, null);
    }

    @Override
    public FontUtils.FontSizeType getFontSizeType() {
        return getCurrentFontSizeType();
    }

}
