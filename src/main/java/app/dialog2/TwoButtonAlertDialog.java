/*
 * A two-button alert built with the parent builder's default theme. Its builder seeds cancel,
 * confirm, button-area, message and title style names and ignores neutral buttons.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class TwoButtonAlertDialog extends BaseAlertDialog {

    public TwoButtonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class TwoButtonAlertDialogBuilder extends BaseAlertDialogBuilder<TwoButtonAlertDialog> {

        public TwoButtonAlertDialogBuilder(Activity context) {
            // The one-argument parent constructor leaves the theme choice to
            // BaseAlertDialog2.Builder.
            super(context);
        }

        @Override
        protected void initDefaults() {
            // These differ from the QuestionAlertDialog defaults only in cancel and confirm: n2
            // names instead of q2, and a black confirm instead of a green one.
            cancelText = "base_view_alert_n2_cancel_black";
            confirmText = "base_view_alert_n2_confirm_black";
            buttonAreaText = "base_view_alert_n2_button_area";
            messageText3 = "base_view_alert_n2_message";
            titleText2 = "base_view_alert_n2_title";
        }

        @Override
        public TwoButtonAlertDialog create() {
            return super.create();
        }

        @Override
        TwoButtonAlertDialog createDialog(Activity context, int themeId) {
            return new TwoButtonAlertDialog(context, themeId);
        }

        /**
         * Don't Support Neutral Button
         */
        @Override
        public TwoButtonAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            // Ignored: nothing is stored and this is returned so call chains keep working.
            return this;
        }

        /**
         * Don't Support Neutral Button
         */
        @Override
        public TwoButtonAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return this;
        }
    }
}
