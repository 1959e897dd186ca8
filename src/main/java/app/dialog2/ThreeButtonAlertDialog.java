/*
 * A three-button alert whose builder uses theme id 1 through the two-argument parent constructor,
 * so no darkTheme flag is passed. It seeds cancel, neutral and confirm style names.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;

public class ThreeButtonAlertDialog extends BaseAlertDialog {

    public ThreeButtonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ThreeButtonAlertDialogBuilder extends BaseAlertDialogBuilder<ThreeButtonAlertDialog> {

        public ThreeButtonAlertDialogBuilder(Activity context) {
            super(context, 1);
        }

        @Override
        protected void initDefaults() {
            // Title, message and button area get no default name, so bindTexts skips their views.
            cancelText = "base_view_alert_n3_cancel_black";
            neutralText2 = "base_view_alert_n3_neutral_black";
            confirmText = "base_view_alert_n3_confirm_black";
        }

        @Override
        public ThreeButtonAlertDialog create() {
            // Delegates unchanged to the generic create.
            return super.create();
        }

        @Override
        ThreeButtonAlertDialog createDialog(Activity context, int themeId) {
            return new ThreeButtonAlertDialog(context, themeId);
        }
    }
}
