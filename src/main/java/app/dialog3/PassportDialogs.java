/*
 * Nearly every public method ends in the private show, which builds an AlertDialog, shows it at
 * once and returns it; the rest go through showMessageDialog, which calls show too. Many public
 * methods only pass their arguments on to another one. The methods check gone first, so for a null
 * or finishing activity nothing is shown: the Dialog-returning ones give null and the void ones do
 * nothing. Buttons use the negative, positive and neutral slots of AlertDialog.
 */
package app.dialog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import org.velreren.android.video.ui.account.R;

/**
 * The passport pages' dialogs: messages, errors and confirmations with one, two or three
 * buttons. Each button closes the dialog and runs its click listener (with no view, as the
 * other dialog helpers do); a null listener only closes it.
 */
public class PassportDialogs {

    /**
     * The class has only static helpers and is never instantiated.
     */
    private PassportDialogs() {
    }

    /**
     * Wraps a View listener as a button callback; the dialog is asked to close before the listener
     * runs, so closing happens even when the listener is null.
     */
    private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        };
    }

    /**
     * True for a null or finishing activity; no dialog is built for such an activity.
     */
    private static boolean gone(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /** A dialog with a title (none when empty), a message and up to three buttons; null texts leave a button out. */
    private static Dialog show(Activity activity, String title, CharSequence message,
                               String negative, View.OnClickListener negativeListener,
                               String positive, View.OnClickListener positiveListener,
                               String neutral, View.OnClickListener neutralListener,
                               boolean cancelable, DialogInterface.OnDismissListener dismissListener) {
        // Callers that return a Dialog pass this null straight to their own callers.
        if (gone(activity)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable);
        // Null and an empty title both leave the title out.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Only null leaves a button out; an empty string still adds a button with blank text.
        if (negative != null) {
            builder.setNegativeButton(negative, click(negativeListener));
        }
        if (positive != null) {
            builder.setPositiveButton(positive, click(positiveListener));
        }
        if (neutral != null) {
            builder.setNeutralButton(neutral, click(neutralListener));
        }
        if (dismissListener != null) {
            builder.setOnDismissListener(dismissListener);
        }
        AlertDialog dialog = builder.create();
        // Touching outside never closes the dialog, even when cancelable is true; then only back
        // cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * A null or empty message becomes the generic login-failure text; the activity must be live,
     * which callers check first with gone.
     */
    private static String orDefault(Activity activity, String message) {
        return TextUtils.isEmpty(message) ? activity.getString(R.string.psdk_login_failure) : message;
    }

    /** The server's message (or a plain failure text) with an OK button; code and page name the case. */
    public static void showMessageDialog(Activity activity, String message, String code, String rpage) {
        // Checked here as well as in show, because orDefault and getString run before show and
        // need a live activity.
        if (gone(activity)) {
            return;
        }
        // Cancelable: back closes it, and OK only closes it.
        show(activity, null, orDefault(activity, message), null, null,
                activity.getString(R.string.psdk_btn_OK), null, null, null, true, null);
    }

    /**
     * Same dialog as showMessageDialog; the same goes for showTipsDialog and the four-argument
     * showErrorDialog.
     */
    public static void showCodeErrorDialog(Activity activity, String message, String code, String rpage) {
        showMessageDialog(activity, message, code, rpage);
    }

    public static void showTipsDialog(Activity activity, String message, String code, String rpage) {
        showMessageDialog(activity, message, code, rpage);
    }

    public static void showErrorDialog(Activity activity, String message, String code, String rpage) {
        showMessageDialog(activity, message, code, rpage);
    }

    /** An error that the page goes on from once the user has closed it. */
    public static void showErrorDialog(Activity activity, String message, String code, String rpage,
                                       DialogInterface.OnDismissListener dismissListener) {
        // Unlike the four-argument showErrorDialog, this dialog is not cancelable, and
        // dismissListener is passed to the dialog.
        showRetryDialog(activity, message, code, rpage, dismissListener);
    }

    public static void showErrorDialog(Activity activity, String title, String message,
                                       DialogInterface.OnDismissListener dismissListener) {
        showTipDialog(activity, title, message, dismissListener);
    }

    public static void showRetryDialog(Activity activity, String message, String code, String rpage,
                                       DialogInterface.OnDismissListener dismissListener) {
        if (gone(activity)) {
            return;
        }
        // Not cancelable, so only OK closes it, and then dismissListener runs.
        show(activity, null, orDefault(activity, message), null, null,
                activity.getString(R.string.psdk_btn_OK), null, null, null, false, dismissListener);
    }

    public static void showTipDialog(Activity activity, String title, String message,
                                     DialogInterface.OnDismissListener dismissListener) {
        if (gone(activity)) {
            return;
        }
        // The message is shown as given, with no fallback text for an empty one.
        show(activity, title, message, null, null, activity.getString(R.string.psdk_btn_OK), null,
                null, null, false, dismissListener);
    }

    public static void showExitConfirmDialog(Activity activity, String message,
                                             DialogInterface.OnDismissListener dismissListener) {
        // Despite the name, only an OK button; the page goes on in dismissListener.
        showTipDialog(activity, null, message, dismissListener);
    }

    /** One button, whose listener runs when it is pressed. */
    public static Dialog createSimpleDialog(Activity activity, String message, String buttonText,
                                            View.OnClickListener listener) {
        // Not cancelable, so only the button closes it; the result is null when the activity is
        // gone.
        return show(activity, null, message, null, null, buttonText, listener, null, null, false, null);
    }

    public static Dialog showConfirmDialog(Activity activity, String message, String buttonText,
                                           View.OnClickListener listener) {
        return createSimpleDialog(activity, message, buttonText, listener);
    }

    /** Cancel (only closes) and confirm; cancelable says whether back closes it too. */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, String cancelText,
                                           String confirmText, View.OnClickListener confirmListener,
                                           boolean cancelable) {
        // The cancel button takes the negative slot with a null listener, so it only closes the
        // dialog.
        return show(activity, title, message, cancelText, null, confirmText, confirmListener,
                null, null, cancelable, null);
    }

    public static Dialog createDialogWithButtons(Activity activity, String message,
                                                 String leftText, View.OnClickListener leftListener,
                                                 String rightText, View.OnClickListener rightListener) {
        // Left goes in the negative slot and right in the positive slot, and both listeners are
        // passed on.
        return show(activity, null, message, leftText, leftListener, rightText, rightListener, null, null, false, null);
    }

    public static Dialog showConfirmDialog(Activity activity, String message,
                                           String leftText, View.OnClickListener leftListener,
                                           String rightText, View.OnClickListener rightListener) {
        return createDialogWithButtons(activity, message, leftText, leftListener, rightText, rightListener);
    }

    public static Dialog showChoiceDialog(Activity activity, String message,
                                          String firstText, View.OnClickListener firstListener,
                                          String secondText, View.OnClickListener secondListener) {
        return createDialogWithButtons(activity, message, firstText, firstListener, secondText, secondListener);
    }

    public static Dialog createTitledDialog(Activity activity, String title, String message,
                                            String leftText, View.OnClickListener leftListener,
                                            String rightText, View.OnClickListener rightListener) {
        return show(activity, title, message, leftText, leftListener, rightText, rightListener, null, null, false, null);
    }

    public static Dialog showConfirmDialog(Activity activity, String title, String message,
                                           String leftText, View.OnClickListener leftListener,
                                           String rightText, View.OnClickListener rightListener) {
        return createTitledDialog(activity, title, message, leftText, leftListener, rightText, rightListener);
    }

    public static Dialog showWarningDialog(Activity activity, String title, String message,
                                           String leftText, View.OnClickListener leftListener,
                                           String rightText, View.OnClickListener rightListener) {
        return createTitledDialog(activity, title, message, leftText, leftListener, rightText, rightListener);
    }

    public static Dialog showAlertDialog(Activity activity, String title, String message,
                                         String leftText, View.OnClickListener leftListener,
                                         String rightText, View.OnClickListener rightListener) {
        return createTitledDialog(activity, title, message, leftText, leftListener, rightText, rightListener);
    }

    /** Two buttons with a title; rpage names the page that shows it. */
    public static Dialog showTitleDialog(Activity activity, String title, String message,
                                         String leftText, View.OnClickListener leftListener,
                                         String rightText, View.OnClickListener rightListener, String rpage) {
        return createTitledDialog(activity, title, message, leftText, leftListener, rightText, rightListener);
    }

    public static Dialog showConfirmDialog(Activity activity, String title, String message,
                                           String leftText, View.OnClickListener leftListener,
                                           String rightText, View.OnClickListener rightListener, String rpage) {
        return createTitledDialog(activity, title, message, leftText, leftListener, rightText, rightListener);
    }

    public static Dialog showQuestionDialog(Activity activity, String message,
                                            String firstText, View.OnClickListener firstListener,
                                            String secondText, View.OnClickListener secondListener,
                                            String cancelText, View.OnClickListener cancelListener) {
        // Cancel takes the negative slot, first the positive and second the neutral; back does not
        // close it.
        return show(activity, null, message, cancelText, cancelListener, firstText, firstListener,
                secondText, secondListener, false, null);
    }

    /**
     * The choices after a phone check: the second and first ways, a third way when showThird,
     * and cancel. The special channel keeps the dialog open on back.
     */
    public static Dialog showVerificationDialog(Activity activity, String message,
                                                String secondText, View.OnClickListener secondListener,
                                                String firstText, View.OnClickListener firstListener,
                                                boolean showThird, String thirdText, View.OnClickListener thirdListener,
                                                boolean specialChannel, String cancelText, View.OnClickListener cancelListener) {
        // With showThird, the third option takes the neutral slot in place of the second. For
        // example, showThird true gives cancel, first and third, and secondText is never shown.
        if (showThird) {
            // Cancelable is the opposite of specialChannel: a special channel makes back do
            // nothing.
            return show(activity, null, message, cancelText, cancelListener, firstText, firstListener,
                    thirdText, thirdListener, !specialChannel, null);
        }
        return show(activity, null, message, cancelText, cancelListener, firstText, firstListener,
                secondText, secondListener, !specialChannel, null);
    }

    /** The user agreement, which the login goes on from only once it is agreed to. */
    public static Dialog showPrivacyAgreementDialog(Activity activity, CharSequence protocol,
                                                    View.OnClickListener cancelListener, View.OnClickListener agreeListener,
                                                    String rpage, int agreeTextId) {
        if (gone(activity)) {
            return null;
        }
        // A null protocol becomes an empty message. Cancelable, so back closes it without running
        // either listener.
        return show(activity, null, protocol == null ? "" : protocol,
                activity.getString(R.string.psdk_phone_my_account_cancel), cancelListener,
                activity.getString(agreeTextId), agreeListener, null, null, true, null);
    }

    public static Dialog showFingerprintRegisterGuide(Activity activity, View.OnClickListener cancelListener,
                                                      View.OnClickListener confirmListener) {
        if (gone(activity)) {
            return null;
        }
        // The guide text is fixed; cancel and OK each close the dialog before their listener runs.
        return show(activity, null, activity.getString(R.string.psdk_finger_register_guide),
                activity.getString(R.string.psdk_phone_my_account_cancel), cancelListener,
                activity.getString(R.string.psdk_btn_OK), confirmListener, null, null, false, null);
    }

    public static void showBindPhoneDialog(Activity activity) {
        // Checked before getString, which needs a live activity.
        if (!gone(activity)) {
            // Passes a null code and an empty page name.
            showMessageDialog(activity, activity.getString(R.string.psdk_bind_phone_required), null, "");
        }
    }

    public static void showRegisterDialog(Activity activity) {
        if (!gone(activity)) {
            showMessageDialog(activity, activity.getString(R.string.psdk_login_failed_register), null, "");
        }
    }

    public static void showLoginFailedDialog(Activity activity) {
        if (!gone(activity)) {
            showMessageDialog(activity, activity.getString(R.string.psdk_login_failure), null, "");
        }
    }
}
