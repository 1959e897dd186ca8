/*
 * A single-button alert. Its builder seeds confirm, button-area, message and title style names. It
 * ignores any negative or neutral button the caller asks for, so only the positive button can be
 * configured.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmAlertDialog extends BaseAlertDialog {

    public ConfirmAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ConfirmAlertDialogBuilder extends BaseAlertDialogBuilder<ConfirmAlertDialog> {

        public ConfirmAlertDialogBuilder(Activity context) {
            // The one-argument parent constructor leaves the theme choice to
            // BaseAlertDialog2.Builder.
            super(context);
        }

        @Override
        protected void initDefaults() {
            // No cancel or neutral name is seeded, so bindTexts leaves those views unstyled.
            confirmText = "base_view_alert_n1_confirm_black";
            buttonAreaText = "base_view_alert_n2_button_area";
            messageText3 = "base_view_alert_n2_message";
            titleText2 = "base_view_alert_n2_title";
        }

        @Override
        public ConfirmAlertDialog create() {
            // Delegates unchanged; the generic create already returns ConfirmAlertDialog.
            return super.create();
        }

        @Override
        protected ConfirmAlertDialog createDialog(Activity context, int themeId) {
            return new ConfirmAlertDialog(context, themeId);
        }

        /**
         * Don't Support Negative Button
         */
        @Override
        public ConfirmAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            // Drops both the text and the listener, and returns this so call chains keep working.
            return this;
        }

        /**
         * Don't Support Negative Button
         */
        @Override
        public ConfirmAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return this;
        }

        /**
         * Don't Support Neutral Button
         */
        @Override
        public ConfirmAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            // Ignored like the negative button: nothing is stored and this is returned.
            return this;
        }
        /**
         * Don't Support Neutral Button
         */
        @Override
        public ConfirmAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return this;
        }
    }
}
