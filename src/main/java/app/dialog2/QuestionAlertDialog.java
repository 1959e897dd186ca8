/*
 * A two-button question alert whose builder uses theme id 0 with the dark flag set. It seeds
 * cancel, confirm, button-area, message and title style names, and ignores neutral buttons.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class QuestionAlertDialog extends BaseAlertDialog {

    public QuestionAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class QuestionAlertDialogBuilder extends BaseAlertDialogBuilder<QuestionAlertDialog> {

        public QuestionAlertDialogBuilder(Activity context) {
            // Unlike TwoButtonAlertDialog, this builder goes through the three-argument parent
            // constructor, passing theme id 0 and true for darkTheme.
            super(context, 0, true);
        }

        @Override
        protected void initDefaults() {
            cancelText = "base_view_alert_q2_cancel_black";
            // Confirm uses a green style name while cancel uses a black one.
            confirmText = "base_view_alert_q2_confirm_green";
            buttonAreaText = "base_view_alert_n2_button_area";
            messageText3 = "base_view_alert_n2_message";
            titleText2 = "base_view_alert_n2_title";
        }

        @Override
        QuestionAlertDialog createDialog(Activity context, int themeId) {
            return new QuestionAlertDialog(context, themeId);
        }

        /**
         * Don't Support Neutral Button
         */
        @Override
        public QuestionAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            // Ignored: nothing is stored and this is returned, so chained calls still run.
            return this;
        }
        /**
         * Don't Support Neutral Button
         */
        @Override
        public QuestionAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return this;
        }
    }
}
