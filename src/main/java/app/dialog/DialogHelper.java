/*
 * Static helpers that build and show the sign-in flow's alert dialogs on top of the dialog2
 * builders. The two-button and three-button builders wire each button to a View.OnClickListener
 * through runClick. The public show methods then send a pingback, stop outside touches from
 * closing the dialog and restyle the text views of the dialog returned by show(). Every method
 * that takes a pingback source sends that source, or "psprt_pop" when it is empty, before the
 * dialog appears.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.dialog2.BaseAlertDialog;
import app.dialog2.ConfirmAlertDialog;
import app.dialog2.ThreeButtonAlertDialog;
import app.dialog2.TwoButtonAlertDialog;

import app.passport.switchlogin.PingbackSender;

import org.velreren.android.video.ui.account.R;

public class DialogHelper {

    /**
     * Lets callers pass a null listener. The listener receives a null View, so listeners given to
     * these helpers must not rely on the view argument.
     */
    public static void runClick(View.OnClickListener clickListener) {
        if(clickListener != null) clickListener.onClick(null);
    }

    /**
     * The positive button carries confirmText and cLis, and the negative button carries cancelText
     * and gclis. Each handler dismisses the dialog first and then runs its listener. The builder
     * is returned unshown, so callers can adjust it before calling show().
     */
    private static BaseAlertDialog.BaseAlertDialogBuilder<TwoButtonAlertDialog> buildTwoButtonDialog(Activity activity,
                        String title, String message, String confirmText, final View.OnClickListener cLis,
                        String cancelText, final View.OnClickListener gclis) {
        final TwoButtonAlertDialog.TwoButtonAlertDialogBuilder builder = new TwoButtonAlertDialog.TwoButtonAlertDialogBuilder(activity);
        builder.setTitle(title) .setMessage(message).withConfirm("base_view_alert_n2_confirm_green")
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        runClick(cLis);
                    }
                });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                runClick(gclis);
            }
        });
        return builder;
    }

    /**
     * Here confirmText goes on the negative button and cancelText on the positive one, with
     * neutralText on the neutral button. Each handler just passes the click on to its listener
     * through runClick.
     */
    private static BaseAlertDialog.BaseAlertDialogBuilder<ThreeButtonAlertDialog> buildThreeButtonDialog(Activity activity,
                            String title, String message, String confirmText, String neutralText, String cancelText,
                            final View.OnClickListener cLis, final View.OnClickListener nLis, final View.OnClickListener cancelLis) {
        final ThreeButtonAlertDialog.ThreeButtonAlertDialogBuilder builder = new ThreeButtonAlertDialog.ThreeButtonAlertDialogBuilder(activity);
        builder.setTitle(title).setMessage(message).withConfirm("base_view_alert_n3_confirm_green").withCancel("base_view_alert_n3_neutral_black");
        builder.withCancel("base_view_alert_n3_neutral_black");
        builder.setNegativeButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runClick(cLis);
            }
        });
        builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runClick(nLis);
            }
        });
        builder.setPositiveButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runClick(cancelLis);
            }
        });
        return builder;
    }

    /**
     * Shows the two-button dialog and returns it without the large-font sizing that
     * showConfirmDialog applies.
     */
    public static Dialog buildConfirmDialog(Activity activity, String title, String message, String confirmText, final View.OnClickListener cLis,
                                    String cancelText, final View.OnClickListener gclis, String rPingbackSource) {
        // An empty source falls back to the generic pop-up pingback.
        if (!app.passport.switchlogin.StringUtils2.isEmpty(rPingbackSource)) {
            PingbackSender.sendActPingbackSimple(rPingbackSource);
        } else {
            PingbackSender.sendActPingbackSimple("psprt_pop");
        }
        BaseAlertDialog.BaseAlertDialogBuilder<TwoButtonAlertDialog> builder = buildTwoButtonDialog(activity, title, message, confirmText, cLis, cancelText, gclis);
        builder.withConfirm("base_view_alert_n2_confirm_green");
        Dialog dialog = builder.show();
        // Tapping outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The size is given in dp and converted with dpToPx, then set in pixels, so it stays the same
     * physical size on screens of any density. A null view is ignored.
     */
    public static void setTextSizeDp(TextView textView, int size) {
        if (textView == null) return;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, app.passport.switchlogin.StringUtils2.dpToPx(size));
    }

    /**
     * Sends the same pingback and shows the same dialog as buildConfirmDialog. It keeps the
     * concrete TwoButtonAlertDialog so the message and button views can be resized.
     */
    public static Dialog showConfirmDialog(Activity activity, String title, String message, String confirmText, final View.OnClickListener cLis,
                                        String cancelText, final View.OnClickListener gclis, String rPingbackSource) {
        if (!app.passport.switchlogin.StringUtils2.isEmpty(rPingbackSource)) {
            PingbackSender.sendActPingbackSimple(rPingbackSource);
        } else {
            PingbackSender.sendActPingbackSimple("psprt_pop");
        }
        // The cast matches the builder, because buildTwoButtonDialog always starts from a
        // TwoButtonAlertDialogBuilder.
        TwoButtonAlertDialog dialog = (TwoButtonAlertDialog)buildTwoButtonDialog(activity, title, message, confirmText, cLis, cancelText, gclis).show();
        dialog.setCanceledOnTouchOutside(false);

        // With large fonts on, the message goes to 21 dp and both buttons to 25 dp.
        if(app.ui.FontSizeHelper.isLargeFontEnabled()) {
            setTextSizeDp(dialog.getMessageView(), 21);
            setTextSizeDp(dialog.getConfirmButton(), 25);
            setTextSizeDp(dialog.getCancelButton(), 25);
        }
        return dialog;
    }

    /**
     * Does nothing when the activity is null or finishing. An empty text is replaced by the
     * default sign-in failure string. Because setCancelable(false) is set, back and outside
     * touches cannot close the dialog, so OK is the only way out; dismissListener runs when it
     * closes.
     */
    public static void showSignInFailed(Activity activity, String text, DialogInterface.OnDismissListener dismissListener) {
        if(activity == null || activity.isFinishing()) return;

        if(app.passport.switchlogin.StringUtils2.isEmpty(text)){
            text = activity.getString(R.string.psdk_member_sign_in_failed);
        }

        ConfirmAlertDialog.ConfirmAlertDialogBuilder builder = new ConfirmAlertDialog.ConfirmAlertDialogBuilder(activity);
        builder.setMessage(text).setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false);
        ((BaseAlertDialog.BaseAlertDialogBuilder)builder.setOnDismissListener(dismissListener)).show();
        // The pingback is sent after show(), and only this variant sends it.
        PingbackSender.sendActPingbackSimple("psprt_pop");
    }

    /**
     * Shows the same dialog as showSignInFailed but sends no pingback.
     */
    public static void showSignInFailedSilently(Activity activity, String text, DialogInterface.OnDismissListener dismissListener) {
        if(activity == null || activity.isFinishing()) return;

        if(app.passport.switchlogin.StringUtils2.isEmpty(text)){
            text = activity.getString(R.string.psdk_member_sign_in_failed);
        }

        ConfirmAlertDialog.ConfirmAlertDialogBuilder builder = new ConfirmAlertDialog.ConfirmAlertDialogBuilder(activity);
        builder.setMessage(text).setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false);
        ((BaseAlertDialog.BaseAlertDialogBuilder)builder.setOnDismissListener(dismissListener)).show();
    }

    /**
     * The title and message come from string resources. The psdk_receive_no text goes on the
     * confirm button and psdk_receive_ok on the cancel button. Both button callbacks forward to
     * nLis, and the empty source makes showConfirmDialog send the default pingback. The activity
     * must not be null, since getString is called on it first.
     */
    public static void showRegisterDialog(Activity activity, View.OnClickListener cLis, View.OnClickListener nLis) {
        String dr_title = activity.getString(R.string.psdk_try_to_register_new_account);
        String dr_info = activity.getString(R.string.psdk_register_new_account_dialog_info);
        String dr_confirm = activity.getString(R.string.psdk_receive_no);
        String dr_cancel = activity.getString(R.string.psdk_receive_ok);
        showConfirmDialog(activity, dr_title, dr_info, dr_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nLis.onClick(view);
            }
        }, dr_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nLis.onClick(view);
            }
        }, "");
    }

    /**
     * The pingback is sent before the null check, so it goes out even when no dialog is shown.
     * After show(), the message is set to 16 dp and every button to 17 dp. The confirm button is
     * bold, while the cancel and neutral buttons are normal weight.
     */
    public static void showThreeButtonDialog(final Activity activity, String pingbackSource, String title, String message, String confirmText, String neutralText,
                                             String cancelText,final View.OnClickListener cLis, final View.OnClickListener nLis, final View.OnClickListener cancelLis) {
        if (!app.passport.switchlogin.StringUtils2.isEmpty(pingbackSource)) {
            PingbackSender.sendActPingbackSimple(pingbackSource);
        } else {
            PingbackSender.sendActPingbackSimple("psprt_pop");
        }
        if (activity == null) return;
        ThreeButtonAlertDialog dialog = (ThreeButtonAlertDialog)buildThreeButtonDialog(activity, title, message, confirmText, neutralText, cancelText, cLis, nLis, cancelLis).show();
        dialog.setCanceledOnTouchOutside(false);
        // In day mode the three buttons also get explicit text colors. Night mode keeps whatever
        // colors the dialog already has.
        if (!theme.ThemeUtils.isNightMode(activity)) {
            dialog.getMessageView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            dialog.getConfirmButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            dialog.getConfirmButton().setTextColor(-16731347);
            dialog.getConfirmButton().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            dialog.getCancelButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            dialog.getCancelButton().setTextColor(-16511194);
            dialog.getCancelButton().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dialog.getNeutralButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            dialog.getNeutralButton().setTextColor(-16511194);
            dialog.getNeutralButton().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            dialog.getMessageView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            dialog.getConfirmButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            dialog.getConfirmButton().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            dialog.getCancelButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            dialog.getCancelButton().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dialog.getNeutralButton().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            dialog.getNeutralButton().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
