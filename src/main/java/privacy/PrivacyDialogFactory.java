package privacy;

import app.privacy.PrivacyDialog;
import com.velreren.game.live.ui.dialog.BaseDialog;

/**
 * Makes the privacy-terms dialog: firstShow picks the first-install text, otherwise the text of
 * an updated policy.
 */
public final class PrivacyDialogFactory {

    private PrivacyDialogFactory() {
    }

    public static BaseDialog newInstance(boolean firstShow) {
        return PrivacyDialog.newInstance(firstShow);
    }

    public static BaseDialog create(boolean firstShow) {
        return newInstance(firstShow);
    }
}
