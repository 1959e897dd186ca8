/*
 * Extends BaseAlertDialog2 with one style name for each dialog part, applied to the matching
 * inherited view when the dialog is created. A generic builder collects the names. Each concrete
 * builder seeds its defaults in initDefaults, and create copies the names onto the dialog. In
 * onCreate, bindTexts hands each non-empty name and its view to ViewStyleHelper, which uses the
 * dark variant when darkTheme is set.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.theme.ThemeMode;
import org.velreren.basecore.widget.ViewStyleHelper;

public class BaseAlertDialog extends BaseAlertDialog2 {
    /**
     * Each of these strings is a style name passed to ViewStyleHelper, not text shown to the user.
     * A null or empty name leaves its view's style as it is.
     */
    protected String header;
    protected String title;
    protected String message;
    protected String confirmButton2;
    protected String cancelButton2;
    protected String neutralButton2;
    protected String buttonArea2;

    protected String closeButton;//关闭按钮
    /**
     * When false, onCreate skips bindTexts, so styles are applied only if bindTexts is called some
     * other way.
     */
    protected boolean bindOnCreate = true;

    public BaseAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static abstract class BaseAlertDialogBuilder<T extends BaseAlertDialog> extends BaseAlertDialog2.Builder<T, BaseAlertDialogBuilder<T>> {

        protected String headerText;
        protected String titleText2;
        protected String messageText3;
        protected String confirmText;
        protected String cancelText;
        protected String neutralText2;

        protected String buttonAreaText;
        protected String closeText;
        protected boolean bindOnCreate = true;

        /**
         * Every constructor calls initDefaults after the parent builder is set up, so subclass
         * defaults are in place before any with call overrides them.
         */
        public BaseAlertDialogBuilder(Activity context) {
            super(context);
            initDefaults();
        }

        // 子类在此设置默认样式名
        protected void initDefaults() {

        }

        public BaseAlertDialogBuilder(Activity context, int themeId) {
            super(context, themeId);
            initDefaults();
        }

        public BaseAlertDialogBuilder(Activity context, int themeId, boolean darkTheme) {
            super(context, themeId, darkTheme);
            initDefaults();
        }

        /**
         * Each concrete builder implements this to construct its own dialog type.
         */
        @Override
        abstract T createDialog(Activity context, int themeId) ;

        @Override
        public T create() {
            // Builds the dialog through the parent builder, then copies every style name and the
            // bindOnCreate flag onto it. Names still null after initDefaults are copied as null,
            // and bindTexts later skips them.
            T dialog = super.create();
            dialog.setHeader(headerText);
            dialog.setTitle2(titleText2);
            dialog.setMessage(messageText3);
            dialog.setConfirmButton(confirmText);
            dialog.setCancelButton(cancelText);
            dialog.setNeutralButton(neutralText2);
            dialog.setButtonArea(buttonAreaText);
            dialog.setCloseButton(closeText);
            dialog.bindOnCreate = bindOnCreate;
            return dialog;
        }

        /**
         * Replaces the message style name seeded by initDefaults and returns this for chaining;
         * withCancel and withConfirm work the same way.
         */
        public BaseAlertDialogBuilder<T> withMessage(String message) {
            this.messageText3 = message;
            return this;
        }

        public BaseAlertDialogBuilder<T> withCancel(String text) {
            this.cancelText = text;
            return this;
        }

        public BaseAlertDialogBuilder<T> withConfirm(String text) {
            this.confirmText = text;
            return this;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs first, and styles are bound only after it.
        super.onCreate(savedInstanceState);
        if(bindOnCreate){
            bindTexts();
        }

    }

    /**
     * Pairs each style name with its inherited view. Note that header goes to iconImage and
     * closeButton goes to optionButton.
     */
    protected void bindTexts() {
        if (!TextUtils.isEmpty(header)) applyTextFont(iconImage, header);
        if (!TextUtils.isEmpty(title)) applyTextFont(titleView, title);
        if (!TextUtils.isEmpty(message)) applyTextFont(messageView, message);
        if (!TextUtils.isEmpty(confirmButton2)) applyTextFont(confirmButton, confirmButton2);
        if (!TextUtils.isEmpty(cancelButton2)) applyTextFont(cancelButton, cancelButton2);
        if(!TextUtils.isEmpty(neutralButton2)) applyTextFont(neutralButton,neutralButton2);
        if(!TextUtils.isEmpty(buttonArea2)) applyTextFont(buttonArea,buttonArea2);
        if(!TextUtils.isEmpty(closeButton)) applyTextFont(optionButton,closeButton);
    }

    /**
     * Styles a view only if it is non-null and VISIBLE, so hidden or gone parts keep their current
     * look.
     */
    private void applyTextFont(View view, String textFont) {
        if (view != null
                && !TextUtils.isEmpty(textFont)
                && view.getVisibility() == View.VISIBLE) {
            // The tag id is looked up by name at run time in the app's own package rather than
            // referenced as a constant.
            int tagId = getResourceId(view.getContext(), "view_tag_ignore_reset_font_family", "id");
            if (tagId != -1) view.setTag(tagId, "1");
            if(darkTheme){
                ViewStyleHelper.applyStyleWithTheme(getContext(), view, textFont, ThemeMode.DARK);
            }else {
                ViewStyleHelper.applyStyle(getContext(), view, textFont);
            }
        }
    }

    /**
     * These setters only store the name; it reaches its view when bindTexts runs, normally from
     * onCreate.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public void setTitle2(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmButton(String confirmButton) {
        this.confirmButton2 = confirmButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton2 = cancelButton;
    }

    public void setNeutralButton(String text){
        this.neutralButton2 = text;
    }

    public void setButtonArea(String buttonArea) {
        this.buttonArea2 = buttonArea;
    }

    public void setCloseButton(String buttonImg) {
        this.closeButton = buttonImg;
    }

    /**
     * Returns -1 when resources are null or the name is empty. Otherwise it returns whatever
     * getIdentifier gives, which is 0 for an unknown name.
     */
    private static int getResourceId(Context context, String name, String defType) {
        Resources resources = context.getResources();
        String pkg = context.getPackageName();
        if(resources != null && !TextUtils.isEmpty(name)) {
            return resources.getIdentifier(name, defType, pkg);
        } else {
            return -1;
        }
    }
}
