package elder;

import org.velreren.context.QyContext;

import prefs.PrefUtil;

/** Elder mode: a user setting kept in the "font" preferences beside the chosen font size. */
public class ElderModeUtils {
    public static final String KEY_ELDER_MODE = "ELDER_MODE_ON";

    public static boolean isElderMode() {
        return QyContext.getAppContext() != null
                && PrefUtil.getBoolean(QyContext.getAppContext(), KEY_ELDER_MODE, false, "font");
    }
}
