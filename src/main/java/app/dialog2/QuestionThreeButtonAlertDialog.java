/*
 * A three-button question alert whose builder uses theme id 1 with darkTheme true. It seeds
 * cancel, neutral and confirm style names.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;

public class QuestionThreeButtonAlertDialog extends BaseAlertDialog {

    public QuestionThreeButtonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class QuestionThreeButtonAlertDialogBuilder extends BaseAlertDialogBuilder<QuestionThreeButtonAlertDialog> {

        public QuestionThreeButtonAlertDialogBuilder(Activity context) {
            super(context, 1, true);
        }

        @Override
        protected void initDefaults() {
            // No title, message or button-area name is seeded, so bindTexts leaves those views
            // unstyled unless withMessage or a setter supplies one.
            cancelText = "base_view_alert_q3_cancel_black";
            neutralText2 = "base_view_alert_q3_neutral_black";
            confirmText = "base_view_alert_q3_confirm_black";
        }

        @Override
        QuestionThreeButtonAlertDialog createDialog(Activity context, int themeId) {
            return new QuestionThreeButtonAlertDialog(context, themeId);
        }
    }
}
