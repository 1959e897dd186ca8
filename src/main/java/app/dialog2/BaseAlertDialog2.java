/*
 * Builds and shows a standard alert dialog from fluent settings. A Builder collects texts,
 * listeners, colors and flags, and its create() picks one of several layouts from the emotional
 * flag and dialog type. It then inflates that layout, sets visibility and click handling on the
 * icon, title, message, option row, buttons and close image, applies night or grayscale styling,
 * and hands the view to the dialog returned by createDialog. When the dialog is later shown,
 * onCreate looks the same views up again so the getters and setTitle reach them. Two posted
 * runnables adjust the message spacing and cap the content height once layout has happened.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import org.velreren.basecore.widget.dialog.R;

import app.display.DensityUtils;
import app.theme.ThemeNames;
import log.Logger;
import qyui.style.StyleManager;
import theme.ThemeUtils;

/**
 * Base alert dialog; instances are created through a {@link Builder} subclass.
 **/
public class BaseAlertDialog2 extends Dialog {

    /**
     * standard dialog icon view.
     */
    protected ImageView iconImage;

    /**
     * standard dialog title view.
     */
    protected TextView titleView;

    /**
     * standard dialog message view.
     */
    protected TextView messageView;

    /**
     * standard dialog confirm button.
     */
    protected Button confirmButton;

    /**
     * standard dialog cancel button.
     */
    protected Button cancelButton;

    /**
     * standard dialog neutral button.
     */
    protected Button neutralButton;

    /**
     * standard dialog divider line view.
     */
    protected View divider;

    /**
     * standard dialog single line view(three buttons dialog).
     */
    protected View singleLine;

    /**
     * standard dialog second line view.
     */
    protected View secondLine;

    /**
     * standard dialog close image.
     */
    protected ImageView closeImage;

    /**
     * standard dialog option views.
     */
    protected CheckBox optionCheckBox;
    /**
     * Text and arrow views of the option row; like every view field here they stay null until
     * bindViews runs in onCreate.
     */
    protected TextView optionButton;
    protected ImageView optionArrow;

    /**
     * standard dialog option layout view.
     */
    protected View optionLayout;

    /**
     * Bound from id_btn_area; the Builder's bindButtons hides the view it is given as its button
     * area, and create() passes the second line there, not this field.
     */
    protected View buttonArea;

    /**
     * Copied from the Builder in create(); the Builder itself uses its own flag to recolor views.
     */
    protected boolean darkTheme = false;

    /**
     * Copied from the Builder in create(); the grayscale layer is applied by the Builder, not read
     * here.
     */
    protected boolean grayscale = false;


    /**
     * Keeps the exact context passed to the constructor.
     */
    protected Context context;

    /**
     * Builder.create() reaches this through createDialog, passing R.style.standard_dialog_style as
     * the theme.
     */
    public BaseAlertDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * These lookups back the color comparisons in bindOptionRow and applyButtonColors;
     * getLevel1Color and getDefaultLevel1Color resolve the same resource.
     */
    private static int getLevel1Color(Context context) {
        return ContextCompat.getColor(context, R.color.base_level1_CLR);
    }

    private static int getGoldenTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.vip_golden_text3_CLR);
    }

    private static int getLevel2Color(Context context) {
        return ContextCompat.getColor(context, R.color.base_level2_CLR);
    }

    private static int getGreenColor(Context context) {
        return ContextCompat.getColor(context, R.color.base_green2_CLR);
    }

    private static int getDefaultLevel1Color(Context context) {
        return ContextCompat.getColor(context, R.color.base_level1_CLR);
    }

    private static int getLevel3Color(Context context) {
        return ContextCompat.getColor(context, R.color.base_level3_CLR);
    }

    /**
     * Looks up the views in whatever content Builder.create() set; an id missing from the chosen
     * layout leaves its field null.
     */
    protected void bindViews() {
        iconImage = (ImageView) findViewById(R.id.icon_img);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        neutralButton = (Button) findViewById(R.id.neutral_btn);
        divider = findViewById(R.id.divider);
        singleLine = findViewById(R.id.single_line);
        secondLine = findViewById(R.id.second_line);
        closeImage = (ImageView) findViewById(R.id.close_img);
        optionCheckBox = (CheckBox) findViewById(R.id.option_checkbox);
        optionButton = (TextView) findViewById(R.id.option_btn);
        optionArrow = (ImageView) findViewById(R.id.option_arrow);
        optionLayout = findViewById(R.id.option_ll);
        buttonArea = findViewById(R.id.id_btn_area);
    }

    public ImageView getIconImage() {
        return iconImage;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Dialog calls this on first show or create, after Builder.create() has already called
     * setContentView, so bindViews finds the inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getNeutralButton() {
        return neutralButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    /**
     * Sets the window title and, once bindViews has run, the in-layout title view too; before
     * onCreate titleView is null and only the window title changes.
     */
    @Override
    public void setTitle(CharSequence titleText) {
        super.setTitle(titleText);
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    /**
     * Self-typed builder: T is the dialog class and V the concrete builder, so each setter's
     * unchecked cast to V lets chained calls keep the subclass type.
     */
    public static class Builder<T extends BaseAlertDialog2, V extends Builder<T, V>> {
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private View.OnClickListener closeListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private int layoutId;
        private View contentView;
        private CharSequence titleText;
        private CharSequence messageText2;
        private CharSequence optionText;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private View customView;
        private Drawable iconDrawable;
        private Drawable optionIcon;
        private View.OnClickListener optionClickListener;
        /**
         * Style keys resolved by StyleManager only while applyNightMode temporarily switches to
         * the night style.
         */
        private String level1ColorKey = "$base_level1_CLR";
        private String level2ColorKey = "$base_level2_CLR";
        private String lineColorKey = "$base_line_CLR";
        private boolean wideLayout = false;
        private ViewGroup.LayoutParams customLayoutParams = null;
        /**
         * Applied to the message view only when a message text is set.
         */
        private int messageGravity = Gravity.CENTER;
        private boolean verticalClose = false;
        private boolean cancelable = true;
        /**
         * Defaults to false, so a touch outside does not cancel unless asked for.
         */
        private boolean canceledOnTouchOutside = false;
        /**
         * Read by dismissSafely after any button or close click.
         */
        private boolean autoDismiss = true;
        private boolean arrowVisible = true;
        private boolean checkBoxVisible = true;
        private Typeface titleTypeface = null;
        private Typeface positiveTypeface = null;
        private Typeface negativeTypeface = null;
        private Typeface neutralTypeface = null;
        /**
         * Applied to the dialog window in create(), together with windowGravity.
         */
        private float dimAmount = 0.6f;
        private int windowGravity = Gravity.CENTER;
        protected boolean darkTheme = false;
        protected boolean grayscale = false;
        private Activity activity;
        /**
         * Value 1 selects the vertical layouts; any other value selects the horizontal ones.
         */
        private int dialogType;
        /**
         * Selects the stand_emo layouts, forces the icon visible, and moves the main panel down by
         * closeTopMargin.
         */
        private boolean emotional;
        /**
         * Pixel top margin for the emotional layout; the constructor sets it to 25dp, e.g. 25 ×
         * 2.0 density + 0.5 = 50.5, truncated to 50 px.
         */
        private int closeTopMargin;
        /**
         * Color for the option text; bindOptionRow compares it against known resource colors to
         * pick drawable levels and tinting.
         */
        private int textColor;
        private int positiveTextColor;
        private int negativeTextColor;
        private int neutralTextColor;

        public Builder(Activity context) {
            this(context, 0);
        }

        public Builder(Activity context, int dialogType) {
            this(context, dialogType, false);
        }

        /**
         * Resolves every color default to base_level1_CLR, which applyButtonColors treats as
         * "leave the layout's color alone".
         */
        public Builder(Activity context, int dialogType, boolean emotional) {
            this.activity = context;
            this.dialogType = dialogType;
            this.emotional = emotional;
            closeTopMargin = dpToPx(context, 25);
            textColor = ContextCompat.getColor(context, R.color.base_level1_CLR);
            positiveTextColor = ContextCompat.getColor(context, R.color.base_level1_CLR);
            negativeTextColor = ContextCompat.getColor(context, R.color.base_level1_CLR);
            neutralTextColor = ContextCompat.getColor(context, R.color.base_level1_CLR);

        }

        /**
         * Text is stored as given; create() shows the message only when it is non-empty.
         */
        public V setMessage(CharSequence messageText) {
            this.messageText2 = messageText;
            return (V) this;
        }

        /**
         * The resource text is resolved now through the activity, not at create() time.
         */
        public V setMessage(int textResId) {
            this.messageText2 = activity.getText(textResId);
            return (V) this;
        }

        public V setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(activity.getText(textId), listener);
        }

        public V setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            this.negativeListener = listener;
            return (V) this;
        }

        public V setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(activity.getText(textId), listener);
        }

        public V setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            neutralText = text;
            this.neutralListener = listener;
            return (V) this;
        }

        public V setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return (V) this;
        }


        public V setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(activity.getText(textId), listener);
        }

        public V setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            this.positiveListener = listener;
            return (V) this;
        }

        public V setPositiveTextColor(int color) {
            positiveTextColor = color;
            return (V) this;
        }

        /**
         * Sets all three button colors; passing the base_level1 color leaves the layout's own
         * colors in place, since applyButtonColors skips that value.
         */
        public V setButtonTextColor(int color) {
            positiveTextColor = color;
            negativeTextColor = color;
            neutralTextColor = color;
            return (V) this;
        }

        public V setIconDrawable(Drawable drawable) {
            iconDrawable = drawable;
            return (V) this;
        }

        protected boolean isEmotional() {
            return emotional;
        }


        public V setTitle(int titleId) {
            titleText = activity.getText(titleId);
            return (V) this;
        }

        public V setTitle(CharSequence titleText) {
            this.titleText = titleText;
            return (V) this;
        }

        /**
         * Only dialogType 1 counts as vertical.
         */
        protected boolean isVertical() {
            return dialogType == 1;
        }

        /**
         * will dismiss after clicked button
         *
         * @return
         */
        public V setAutoDismiss(boolean autoDismissBySelf) {
            // With false, button and close clicks still call their listeners but leave the dialog
            // open for the caller to dismiss.
            this.autoDismiss = autoDismissBySelf;
            return (V) this;
        }

        public V setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (V) this;
        }

        /**
         * default false.
         *
         * @return
         */
        public V setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            // Copied onto the dialog by create() with setCanceledOnTouchOutside.
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return (V) this;
        }

        /**
         * custom content view, shown when no message is set.
         *
         * @return
         */
        public V setCustomView(View customView) {
            // Used only when the message text is empty; create() then replaces every child of the
            // content panel with this view.
            this.customView = customView;
            return (V) this;
        }

        /**
         * dialog icon.
         *
         * @param resId image id
         * @return
         */
        public V setIcon(int resId) {
            // Resolves the drawable immediately through the activity; it is shown by create()
            // whenever non-null.
            iconDrawable = activity.getDrawable(resId);
            return (V) this;
        }

        /**
         * create() obtains its dialog instance here, passing the activity and the standard dialog
         * style, then casts the result to T.
         */
        BaseAlertDialog2 createDialog(Activity activity, int theme) {
            throw null;
        }


        /**
         * Hides the option row when optionText is empty; otherwise sets its text, click listener,
         * color and the arrow and checkbox drawable states. E.g. with textColor equal to the
         * golden color both drawables get level 2 untinted; with a color matching none of the
         * resources the arrow gets level 1 and the checkbox level 0, both tinted with textColor.
         */
        private void bindOptionRow(View optionLayout) {
            CheckBox optionCheckBox = (CheckBox) optionLayout.findViewById(R.id.option_checkbox);
            TextView optionButton = (TextView) optionLayout.findViewById(R.id.option_btn);
            ImageView optionArrow = (ImageView) optionLayout.findViewById(R.id.option_arrow);
            if (!TextUtils.isEmpty(optionText)) {
                optionLayout.setVisibility(View.VISIBLE);
                optionButton.setText(optionText);
                optionLayout.setOnClickListener(optionClickListener);
                optionButton.setTextColor(this.textColor);
                if (titleTypeface != null) {
                    optionButton.setTypeface(titleTypeface);
                }
                // A caller-supplied icon always shows and is tinted with textColor, ignoring
                // arrowVisible.
                if (optionIcon != null) {
                    optionArrow.setVisibility(View.VISIBLE);
                    optionArrow.setImageDrawable(tintDrawable(optionIcon));
                } else {
                    optionArrow.setVisibility(arrowVisible ? View.VISIBLE : View.GONE);
                    // The existing arrow drawable from the layout is reused; setLevel changes its
                    // look only if that drawable varies by level.
                    Drawable arrowDrawable = optionArrow.getDrawable();
                    // Checks run in order, so if two of these resources resolve to the same color
                    // the earlier branch decides the level.
                    if (textColor == getGreenColor(activity)) {
                        arrowDrawable.setLevel(1);
                    } else if (textColor == getGoldenTextColor(activity)) {
                        arrowDrawable.setLevel(2);
                    } else if (textColor == getLevel2Color(activity)) {
                        arrowDrawable.setLevel(0);
                    } else if (textColor == getLevel1Color(activity)) {
                        arrowDrawable.setLevel(0);
                    } else {
                        arrowDrawable.setLevel(1);
                        optionArrow.setImageDrawable(tintDrawable(arrowDrawable));
                    }
                }

                // Without a listener the checkbox keeps its default behavior.
                if (this.checkedChangeListener != null) {
                    optionCheckBox.setOnCheckedChangeListener(this.checkedChangeListener);
                }

                optionCheckBox.setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
                // getButtonDrawable needs API 23; a null result skips the level and tint step.
                Drawable drawable = getCheckBoxDrawable(optionCheckBox);
                if (drawable != null) {
                    // Unlike the arrow, level3 joins green and level2 here, and level1 falls into
                    // the tinted default branch.
                    if (textColor == getGreenColor(activity) || textColor == getLevel2Color(activity) || textColor == getLevel3Color(activity)) {
                        drawable.setLevel(1);
                    } else if (textColor == getGoldenTextColor(activity)) {
                        drawable.setLevel(2);
                    } else {
                        drawable.setLevel(0);
                        optionCheckBox.setButtonDrawable(tintDrawable(drawable));
                    }
                }
            } else {
                optionLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Dismisses only when autoDismiss is set, and ignores BadTokenException, which the window
         * manager raises when the dialog's window token is no longer valid.
         */
        private void dismissSafely(Dialog dialog) {
            if (autoDismiss) {
                try {
                    dialog.dismiss();
                } catch (WindowManager.BadTokenException e) {
                    // the window is already gone; nothing to dismiss
                }
            }
        }

        /**
         * An empty positive or negative text hides that button and also btnArea, which create()
         * passes as the second separator line. With a null dialog the texts are set but no click
         * handling is attached.
         */
        private void bindButtons(BaseAlertDialog2 dialog, Button confirmButton, Button cancelButton, View btnArea) {
            if (!TextUtils.isEmpty(positiveText)) {
                confirmButton.setText(positiveText);
                if (dialog != null) {
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener runs before dismissal, so it still sees the dialog
                            // open; a null listener still dismisses.
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                            dismissSafely(dialog);
                        }
                    });
                }
            } else {
                confirmButton.setVisibility(View.GONE);
                btnArea.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(negativeText)) {
                cancelButton.setText(negativeText);
                if (dialog != null) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                            dismissSafely(dialog);
                        }
                    });
                }
            } else {
                cancelButton.setVisibility(View.GONE);
                btnArea.setVisibility(View.GONE);
            }
        }

        /**
         * Only colors that differ from the base_level1 default are applied, so a button left at
         * the default keeps whatever color its layout declares.
         */
        private void applyButtonColors(Button confirmButton, Button cancelButton, Button neutralButton) {
            if (positiveTextColor != getDefaultLevel1Color(activity)) {
                confirmButton.setTextColor(positiveTextColor);
            }
            if (negativeTextColor != getDefaultLevel1Color(activity)) {
                cancelButton.setTextColor(negativeTextColor);
            }
            if (neutralTextColor != getDefaultLevel1Color(activity)) {
                neutralButton.setTextColor(neutralTextColor);
            }
        }

        /**
         * When the title is empty and a message view exists, sets the message's top margin to 9dp
         * in place; the change takes effect because create() calls this before setContentView lays
         * the view out.
         */
        private void adjustTopMargin(CharSequence title, TextView message, CharSequence subtitle, LinearLayout contentpanel) {
            if (message != null) {
                if (TextUtils.isEmpty(title)) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) message.getLayoutParams();
                    params.topMargin = DensityUtils.dpToPx(message.getContext(), 9);
                }
            }
        }

        /**
         * Rounds half up: e.g. 340dp at density 2.75 gives 935 + 0.5 = 935.5, truncated to 935 px.
         */
        private int dpToPx(Context context, float dp) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5);
        }

        /**
         * Runs only when a dark dialog is requested and the system is not already in night mode,
         * since create() handles the night-mode background itself. It switches StyleManager to the
         * night theme to resolve the three color keys, then restores the saved style name; the
         * restore must come after every lookup.
         */
        private void applyNightMode(TextView titleView, TextView messageView, View contentViewRes, View divider, View singleLine, View secondLine) {
            if (darkTheme && !ThemeUtils.isNightMode(activity)) {
                if (contentViewRes != null) {
                    contentViewRes.setBackgroundResource(R.drawable.stand_dialog_bg_dark);
                }
                String styleName = StyleManager.getStyleName(activity);
                StyleManager.setStyle(activity, ThemeNames.nightTheme);
                if (titleView != null) {
                    titleView.setTextColor(StyleManager.resolveColor(activity, level1ColorKey));
                }
                if (messageView != null) {
                    messageView.setTextColor(StyleManager.resolveColor(activity, level2ColorKey));
                }
                if (divider != null) {
                    divider.setBackgroundColor(StyleManager.resolveColor(activity, lineColorKey));
                }
                if (singleLine != null) {
                    singleLine.setBackgroundColor(StyleManager.resolveColor(activity, lineColorKey));
                }
                if (secondLine != null) {
                    secondLine.setBackgroundColor(StyleManager.resolveColor(activity, lineColorKey));
                }
                StyleManager.setStyle(activity, styleName);
            }
        }

        /**
         * Saturation 0 strips all color, and putting the filter on a hardware layer paint draws
         * the whole content view in gray.
         */
        private void applyGrayscale() {
            if (grayscale && contentView != null) {
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                contentView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }

        private Drawable getCheckBoxDrawable(CompoundButton cb) {
            return cb.getButtonDrawable();
        }

        /**
         * Wraps with DrawableCompat so the tint works across API levels; callers must set the
         * returned wrapper on the view, not the original drawable.
         */
        private Drawable tintDrawable(Drawable drawable) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, textColor);
            return drawable;
        }

        /**
         * The neutral button is shown only when all three texts are non-empty.
         */
        private boolean hasThreeButtons() {
            return !TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText) && !TextUtils.isEmpty(neutralText);
        }


        /**
         * If the window token is invalid, show() raises BadTokenException; it is passed to
         * Logger.e and the dialog is still returned, unshown.
         */
        public T show() {
            T dialog = create();
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                Logger.e("GeneralAlertDialog", e);
            }
            return dialog;
        }


        /**
         * Builds the dialog in steps: pick and inflate the layout, set up the window, bind each
         * view section, apply theming, copy flags and listeners, then set the content view.
         */
        public T create() {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final T dialog = (T) createDialog(activity, R.style.standard_dialog_style);
            // E.g. emotional and dialogType 1 with verticalClose yields
            // stand_emo_dialog_vertical_close; not emotional and dialogType 0 yields
            // stand_noti_dialog.
            if (isEmotional()) {
                if (isVertical()) {
                    layoutId = verticalClose ? R.layout.stand_emo_dialog_vertical_close : R.layout.stand_emo_dialog_vertical;
                } else {
                    layoutId = R.layout.stand_emo_dialog;
                }
            } else {
                layoutId = isVertical() ? R.layout.stand_noti_dialog_vertical : R.layout.stand_noti_dialog;
            }
            // Inflated with no parent, so the root's layout attributes are not turned into layout
            // params here; the same builder field is overwritten on each create().
            contentView = inflater.inflate(layoutId, null);

            // getWindow() can be null, in which case the dim amount and gravity are not applied.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setDimAmount(dimAmount);
                window.setGravity(windowGravity);
            }

            ImageView iconImage = (ImageView) contentView.findViewById(R.id.icon_img);
            TextView titleView = (TextView) contentView.findViewById(R.id.title);
            TextView messageView = (TextView) contentView.findViewById(R.id.message);
            LinearLayout optionLayout = (LinearLayout) contentView.findViewById(R.id.option_ll);
            Button confirmButton = (Button) contentView.findViewById(R.id.confirm_btn);
            Button cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
            Button neutralButton = (Button) contentView.findViewById(R.id.neutral_btn);
            LinearLayout contentpanel = (LinearLayout) contentView.findViewById(R.id.ll_content);
            ImageView closeImage = (ImageView) contentView.findViewById(R.id.close_img);
            View divider = contentView.findViewById(R.id.divider);
            View singleLine = contentView.findViewById(R.id.single_line);
            View secondLine = contentView.findViewById(R.id.second_line);
            View contentViewRes = contentView.findViewById(R.id.layout);
            // These casts rely on the title and the ll_content panel sitting inside LinearLayouts;
            // their weights are changed below when one of them is hidden.
            LinearLayout.LayoutParams titleLLParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            LinearLayout.LayoutParams contentLLParams = (LinearLayout.LayoutParams) contentpanel.getLayoutParams();

            // Emotional layouts show the icon even with no drawable set.
            iconImage.setVisibility(isEmotional() || iconDrawable != null ? View.VISIBLE : View.GONE);
            if (iconDrawable != null) {
                iconImage.setImageDrawable(iconDrawable);
                if (isEmotional() && iconDrawable instanceof BitmapDrawable && ((BitmapDrawable) iconDrawable).getBitmap() != null) {
                    Bitmap bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                    ViewGroup.LayoutParams params = iconImage.getLayoutParams();
                    // Keeps the bitmap's aspect ratio at the layout width, e.g. width 300 with a
                    // 600×400 bitmap gives height 300 × 400 / 600 = 200.
                    params.height = params.width * bitmap.getHeight() / bitmap.getWidth();
                    iconImage.setLayoutParams(params);
                }
            }

            if (isEmotional()) {
                LinearLayout layoutView = (LinearLayout) contentView.findViewById(R.id.layout);
                ViewGroup.LayoutParams params = layoutView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                    // Pushes the main panel down by closeTopMargin, only when its params support
                    // margins.
                    margin.topMargin = closeTopMargin;
                    layoutView.setLayoutParams(margin);
                }
            }

            // A shown title is always bold; with no title the content panel gets weight 1 to take
            // the freed space.
            if (!TextUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                titleView.setVisibility(View.GONE);
                contentLLParams.weight = 1;
            }

            if (positiveTypeface != null) {
                confirmButton.setTypeface(positiveTypeface);
            }
            if (negativeTypeface != null) {
                cancelButton.setTypeface(negativeTypeface);
            }
            if (neutralTypeface != null) {
                neutralButton.setTypeface(neutralTypeface);
            }
            applyButtonColors(confirmButton, cancelButton, neutralButton);

            // Layouts without a close image skip this; the close listener runs before the optional
            // auto-dismiss.
            if (closeImage != null) {
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (closeListener != null) {
                            closeListener.onClick(v);
                        }
                        dismissSafely(dialog);
                    }
                });
            }
            // The option row is bound only when the layout has one.
            if (optionLayout != null) {
                bindOptionRow(optionLayout);
            }

            // Without all three texts the neutral button and its separator line are hidden, even
            // if neutral text alone was set.
            if (hasThreeButtons()) {
                neutralButton.setText(neutralText);
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (neutralListener != null) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                        dismissSafely(dialog);
                    }
                });
            } else {
                neutralButton.setVisibility(View.GONE);
                singleLine.setVisibility(View.GONE);
            }

            // Runs after the neutral check, so a missing positive or negative text also hides
            // secondLine.
            bindButtons(dialog, confirmButton, cancelButton, secondLine);

            // Message text takes precedence over a custom view; the adjuster is posted because the
            // line count is only known after layout.
            if (!TextUtils.isEmpty(messageText2)) {
                messageView.setText(messageText2);
                messageView.setGravity(messageGravity);
                TextSizeAdjuster adjuster = new TextSizeAdjuster(messageView);
                // Starting at step 2 skips the size change and only widens the line spacing of a
                // multi-line message.
                adjuster.step = 2;
                messageView.post(adjuster);
            } else if (customView != null) {
                contentpanel.removeAllViews();
                // The default WRAP_CONTENT params are stored on the builder, so later create()
                // calls reuse them.
                if (customLayoutParams == null) {
                    customLayoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                contentpanel.addView(customView, customLayoutParams);
            } else {
                // With neither message nor custom view, the content panel is hidden and the title
                // takes the remaining weight.
                contentpanel.setVisibility(View.GONE);
                titleLLParams.weight = 1;
            }

            // In system night mode the dark background is used regardless of darkTheme.
            if (contentViewRes != null && ThemeUtils.isNightMode(activity)) {
                contentViewRes.setBackgroundResource(R.drawable.stand_dialog_bg_dark);
            }
            applyNightMode(titleView, messageView, contentViewRes, divider, singleLine, secondLine);

            // The cap is checked after layout; e.g. at density 2.0 the limit is 680 px.
            int maxHeight = dpToPx(activity, 340);
            contentpanel.post(new HeightLimiter(contentpanel, maxHeight));

            // The flags are copied so the dialog instance can report the theme it was built with.
            dialog.darkTheme = darkTheme;
            dialog.grayscale = grayscale;
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // Listeners are attached only when set, leaving any the dialog already has otherwise.
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            // Runs only for emotional layouts, where a missing title moves the message down by
            // 9dp.
            if (isEmotional()) {
                adjustTopMargin(titleText, messageView, messageText2, contentpanel);
            }

            // The content view is set before the grayscale layer, so applyGrayscale acts on the
            // view now owned by this dialog.
            dialog.setContentView(contentView);
            applyGrayscale();

            return dialog;
        }

        /**
         * Once the text is laid out, adjusts a multi-line message: step 1 shrinks the
         * text size, step 2 widens the line spacing.
         */
        private static class TextSizeAdjuster implements Runnable {

            /**
             * 1 shrinks the text and then moves to 2, 2 widens the line spacing and stops, 0 means
             * done.
             */
            int step = 0;

            TextView textView;

            TextSizeAdjuster(TextView textView) {
                this.textView = textView;
            }

            @Override
            public void run() {
                // getLineCount() is 0 before layout and 1 for a one-line message; both leave the
                // text unchanged.
                int lines = textView.getLineCount();
                if (lines <= 1) return;
                if (step == 1) {
                    // After shrinking to 15dp the runnable re-posts itself, so step 2 runs against
                    // the new line count after the next layout.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    step = 2;
                    textView.post(this);
                } else if (step == 2) {
                    textView.setLineSpacing(0, 1.2f);
                    step = 0;
                }
            }
        }

        /**
         * Posted after layout to cap a view's height; a shorter view keeps its size.
         */
        private static class HeightLimiter implements Runnable {

            private View view;

            private int maxHeight;

            public HeightLimiter(View view, int maxHeight) {
                this.view = view;
                this.maxHeight = maxHeight;
            }

            @Override
            public void run() {
                // Uses the laid-out height, so it only ever shrinks the view to maxHeight and
                // never enlarges it.
                int height = view.getHeight();
                if (height > maxHeight) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = maxHeight;
                    view.setLayoutParams(params);
                }
            }
        }
    }
}
