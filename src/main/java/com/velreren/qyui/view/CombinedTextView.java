/*
 * LinearLayout that pairs one icon ImageView with one TextView and creates each child lazily. The
 * icon goes before or after the text, and the layout turns horizontal or vertical to match the
 * chosen side. Construction reads styled attributes into fields, then creates the text view only
 * for non-empty text and the icon view only when a drawable was given, and then sets the gravity.
 * The fields act as pending settings. Most setters store the value and push it to a child only if
 * that child exists, and configureTextView and setupIconView apply the stored values when a child
 * is created later.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.qyui.view.combiledtextview.R;

/**
 * 合并ImageView和TextView，并且支持icon相对文本的位置调整，文本样式及icon的样式调整等
 */

public class CombinedTextView extends LinearLayout {


    protected boolean includeFontPadding = true;
    /**
     * AutoResizeImageView mode handed to the icon view. Only 1 and 2 have an effect, through
     * applyIconShowDeed.
     */
    protected int iconShowDeed = 0;
    /**
     * A value of 1 selects a plain ImageView, and any other value selects an AutoResizeImageView.
     */
    protected int iconViewType = 0;

    /**
     * Set to true inside this class whenever the icon view is removed, replaced or moved. Callers
     * can reset it through the public setter.
     */
    private boolean iconViewTypeChanged = false;
    int defaultIconSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int iconWidth = LayoutParams.WRAP_CONTENT;
    private int iconHeight = LayoutParams.WRAP_CONTENT;
    private int iconTextMargin = 0;
    private Drawable icon = null;
    private CharSequence text = "";
    protected int textColor = 0;
    /**
     * Pixel size, where -1 means unset. configureTextView applies it only when it is above 0.
     */
    protected float textSize = -1;
    protected boolean singleLine = false;
    /**
     * For maxLines and lines, -1 means unset and only positive values are applied. For maxLength
     * and maxEms, any value of 0 or more is applied.
     */
    protected int maxLines = -1;
    protected int lines = -1;
    protected int maxLength = -1;
    /**
     * Codes 1 to 4 mean start, middle, end and marquee truncation. Other values leave the
     * TextView's ellipsize alone.
     */
    protected int ellipsize = -1;
    protected int maxEms = -1;
    // 默认垂直居中
    protected int textGravity = 4;

    protected TextView textView;
    protected ImageView iconView;
    private float textWeight;
    private float iconWeight;
    /**
     * Codes 0 to 3 place the icon left, right, top or bottom. readStyledAttributes seeds it from
     * the layout's orientation.
     */
    private int iconOrientation;

    public CombinedTextView(Context context) {
        this(context, null);
    }

    public CombinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombinedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Orientations 0 and 2 put the icon at child index 0. Orientations 1 and 3 put it at index 1
     * after the text. Example: for children [icon, text] and orientation 1, the icon is removed,
     * leaving [text], and re-added at 1, giving [text, icon].
     */
    private void placeIconView(ImageView iconView, int iconOrientation) {
        // Read before any removal, so the branches below know whether the icon was already a
        // child.
        final boolean iconViewAdded = indexOfChild(iconView) != -1;
        switch (iconOrientation) {
            case 0: { // icon 在左
                setOrientation(HORIZONTAL);
                // Also covers an icon that is not yet a child, whose index of -1 differs from 0,
                // so it gets added at 0.
                if (indexOfChild(iconView) != 0) {
                    removeView(iconView);
                    addView(iconView, 0);
                    setIconViewTypeChanged(true);
                }
                break;
            }
            case 1: { // icon 在右
                setOrientation(HORIZONTAL);
                if (indexOfChild(iconView) != 1) {
                    if (textView != null) {
                        removeView(iconView);
                        addView(iconView, 1);
                        setIconViewTypeChanged(true);
                    } else if (!iconViewAdded) {
                        addView(iconView, 0);
                    }
                }
                break;
            }
            case 2: { // icon 在上
                setOrientation(VERTICAL);
                if (indexOfChild(iconView) != 0) {
                    removeView(iconView);
                    addView(iconView, 0);
                    setIconViewTypeChanged(true);
                }
                break;
            }
            case 3: { // icon 在下
                setOrientation(VERTICAL);
                if (indexOfChild(iconView) != 1) {
                    if (textView != null) {
                        removeView(iconView);
                        addView(iconView, 1);
                        setIconViewTypeChanged(true);
                    } else if (!iconViewAdded) {
                        addView(iconView, 0);
                    }
                }
                break;
            }
        }
    }

    private void updateGravity() {
        setGravity(mapGravity(textGravity));
    }

    /**
     * Builds the icon view when it is missing, or when its Lottie type no longer matches
     * usesLottieIcon. That method returns false in this class, so a rebuild happens only for an
     * existing LottieAnimationView. The new view gets the stored drawable, mode, size, weight and
     * margin before it is placed.
     */
    private void setupIconView() {
        if (iconView == null || needsIconViewRecreate()) {
            if (iconView != null) {
                removeView(iconView);
                setIconViewTypeChanged(true);
            }
            iconView = createIconImageView();
            iconView.setImageDrawable(icon);
            applyIconShowDeed(iconShowDeed, iconView);
            LayoutParams layoutParams = new LayoutParams(iconWidth, iconHeight);
            layoutParams.weight = iconWeight;
            applyIconMargin(layoutParams);
            // For an AutoResizeImageView this params call recomputes showDeed from iconWidth and
            // iconHeight, so those sizes decide the final mode. For example, 48px by WRAP_CONTENT
            // gives LEFT_RIGHT whatever iconShowDeed was.
            iconView.setLayoutParams(layoutParams);
            // The params are already set, so adding the view keeps them instead of generating
            // defaults.
            placeIconView(iconView, iconOrientation);
        }
    }

    private void addTextView(final TextView textView) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        layoutParams.weight = textWeight;
// 没有 iconView，或 icon 在文本右侧或下方时，文本放在最前
        if (iconView == null || iconOrientation == 1
            || iconOrientation == 3) {
            addView(textView, 0, layoutParams);
        } else if (indexOfChild(iconView) == 0) {
            // The icon already sits first, on the left or top, so the text goes right after it.
            addView(textView, 1, layoutParams);
        } else {
            // The icon is not attached yet, so the text goes first and placeIconView later puts
            // the icon at index 0.
            addView(textView, 0, layoutParams);
        }
    }

    private void ensureTextView() {
        if (textView == null) {
            textView = createTextView();
            // The text view is added before it is configured. Creation happens only once, so later
            // setters must update the view directly.
            addTextView(textView);
            configureTextView(textView);
        }
    }

    /**
     * Example: the default code 4 gives CENTER_VERTICAL. Codes outside 2 to 6, including 0 and 1,
     * give NO_GRAVITY.
     */
    private int mapGravity(int gravity) {
        switch (gravity) {
            case 2: {
                return Gravity.CENTER;
            }
            case 3: {
                return Gravity.CENTER_HORIZONTAL;
            }
            case 4: {
                return Gravity.CENTER_VERTICAL;
            }
            case 5: {
                return Gravity.LEFT;
            }
            case 6: {
                return Gravity.RIGHT;
            }
        }
        return Gravity.NO_GRAVITY;
    }

    /**
     * Puts the margin on the side of the icon that faces the text, such as the right margin when
     * the icon is on the left. A zero margin leaves the params untouched.
     */
    private void applyIconMargin(LayoutParams layoutParams) {
        if (iconTextMargin != 0 && layoutParams != null) {
            switch (iconOrientation) {
                case 0: {
                    layoutParams.rightMargin = iconTextMargin;
                    break;
                }
                case 1: {
                    layoutParams.leftMargin = iconTextMargin;
                    break;
                }
                case 2: {
                    layoutParams.bottomMargin = iconTextMargin;
                    break;
                }
                case 3: {
                    layoutParams.topMargin = iconTextMargin;
                    break;
                }
            }
        }
    }

    private boolean needsIconViewRecreate() {
        boolean needsRecreate = false;
        if (usesLottieIcon() && !(iconView instanceof LottieAnimationView)) {
            needsRecreate = true;
        } else if (!usesLottieIcon() && iconView instanceof LottieAnimationView) {
            needsRecreate = true;
        }
        return needsRecreate;
    }

    /**
     * Creates the icon view on demand even when no drawable is set, so calling this adds an empty
     * icon child.
     */
    public ImageView getIconView() {
        setupIconView();
        return iconView;
    }


    public TextView getTextView() {
        ensureTextView();
        return textView;
    }

    /**
     * Applies only the values that differ from their unset defaults, so the TextView keeps its own
     * defaults for everything else.
     */
    protected void configureTextView(TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (singleLine) {
            textView.setSingleLine();
        }
        if (!includeFontPadding) {
            textView.setIncludeFontPadding(false);
        }
        if (lines > 0) {
            textView.setLines(lines);
        }
        if (maxLines > 0) {
            textView.setMaxLines(maxLines);
        }
        if (maxLength >= 0) {
            textView.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (maxEms >= 0) {
            textView.setMaxEms(maxEms);
        }
        // A null key listener means the view is not editable. Writing into the field keeps the end
        // truncation for later uses of ellipsize.
        if (singleLine && textView.getKeyListener() == null && ellipsize < 0) {
            // 单行且未指定省略方式时默认末尾省略
            ellipsize = 3;
        }
        setTextEllipsize(textView,ellipsize);
        textView.setGravity(mapGravity(textGravity));
    }


    protected void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CombinedTextView);
            try {
                // The try block makes sure the TypedArray is recycled even if reading an attribute
                // throws.
                readStyledAttributes(ta);
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }
        // The text view is created before the icon view, so placeIconView can put the icon
        // relative to existing text. Missing or empty text creates no text view.
        if (!TextUtils.isEmpty(text)) {
            ensureTextView();
        }
        if (icon != null) {
            setupIconView();
        }
        updateGravity();
    }

    public boolean isIconViewTypeChanged() {
        return iconViewTypeChanged;
    }

    public boolean isIconVisible() {
        return iconView != null && iconView.getVisibility() == View.VISIBLE;
    }

    public boolean usesLottieIcon() {
        return false;
    }

    public boolean isTextVisible() {
        return textView != null && textView.getVisibility() == View.VISIBLE;
    }

    /**
     * The mode is applied here and again in setupIconView. The later params call can still change
     * it.
     */
    protected ImageView createIconImageView() {
        if (iconViewType == 1) {
            return new ImageView(getContext());
        }
        AutoResizeImageView iconView = new AutoResizeImageView(getContext());
        applyIconShowDeed(iconShowDeed,iconView);
        return iconView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected TextView createTextView() {
        return new QyUiTextView(getContext());
    }

    protected void readStyledAttributes(TypedArray ta) {
        if (ta == null) {
            return;
        }

        textColor = ta.getColor(R.styleable.CombinedTextView_text_color, 0);
        // The int pixel size is stored as a float. A missing attribute yields -1, which
        // configureTextView skips.
        textSize = ta.getDimensionPixelSize(R.styleable.CombinedTextView_text_size, -1);
        textWeight = ta.getFloat(R.styleable.CombinedTextView_text_weight, 0f);
        iconWeight = ta.getFloat(R.styleable.CombinedTextView_icon_weight, 0f);

        // LinearLayout's own constructor has already read the orientation attribute. A horizontal
        // layout puts the icon on the left, and a vertical one puts it on top.
        if (getOrientation() == HORIZONTAL) {
            iconOrientation = 0;
        } else if (getOrientation() == VERTICAL) {
            iconOrientation = 2;
        }
        icon = ta.getDrawable(R.styleable.CombinedTextView_icon);
        // A missing size falls back to defaultIconSize, which is WRAP_CONTENT.
        iconWidth = ta.getDimensionPixelSize(R.styleable.CombinedTextView_icon_width,
            defaultIconSize);
        iconHeight = ta.getDimensionPixelSize(R.styleable.CombinedTextView_icon_height,
            defaultIconSize);
        iconViewType = ta.getInteger(R.styleable.CombinedTextView_icon_view, 0);
        iconTextMargin = ta.getDimensionPixelSize(R.styleable.CombinedTextView_icon_text_margin, 0);
        // Null when the attribute is absent, and initAttributes then creates no text view.
        text = ta.getString(R.styleable.CombinedTextView_text);
        singleLine = ta.getBoolean(R.styleable.CombinedTextView_text_singleLine, false);
        // Uses the current field value, true, as the default.
        includeFontPadding = ta.getBoolean(R.styleable.CombinedTextView_text_includeFontPadding, includeFontPadding);
        maxLines = ta.getInteger(R.styleable.CombinedTextView_text_maxLines, -1);
        lines = ta.getInteger(R.styleable.CombinedTextView_text_lines, -1);
        maxLength = ta.getInteger(R.styleable.CombinedTextView_text_maxLength, -1);
        maxEms = ta.getInteger(R.styleable.CombinedTextView_text_maxEms, -1);
        // The default of 0 matches no truncation code in setTextEllipsize.
        ellipsize = ta.getInteger(R.styleable.CombinedTextView_text_ellipsize,
            0);
        textGravity = ta.getInteger(R.styleable.CombinedTextView_text_gravity, 4);
        iconShowDeed = ta.getInteger(R.styleable.CombinedTextView_icon_showDeed
            , AutoResizeImageView.SHOW_DEED_NONE);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Does nothing for a plain ImageView, and NONE or unknown codes leave the view's mode
     * unchanged.
     */
    protected  void applyIconShowDeed(int  deed,ImageView imageView){
        if(imageView instanceof  AutoResizeImageView){
            switch (deed){
                case AutoResizeImageView.SHOW_DEED_TOP_BOTTOM:{
                    ((AutoResizeImageView)imageView).setShowDeed(AutoResizeImageView.SHOW_DEED_TOP_BOTTOM);
                    break;
                }
                case AutoResizeImageView.SHOW_DEED_LEFT_RIGHT:{
                    ((AutoResizeImageView)imageView).setShowDeed(AutoResizeImageView.SHOW_DEED_LEFT_RIGHT);
                    break;
                }

            }
        }
    }

    /**
     * Stored even without a text view, and picked up by configureTextView when the view is
     * created.
     */
    public void setEllipsize(int ellipsize) {
        this.ellipsize = ellipsize;
        if (textView != null) {
            applyEllipsize(ellipsize);
        }
    }

    /**
     * setupIconView creates the icon view even for a null drawable. It sets the drawable only on a
     * new view, so an existing view is updated here.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        setupIconView();
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Changes the existing params object in place. setLayoutParams is not called, so an
     * AutoResizeImageView does not recompute its mode.
     */
    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
        if (iconView != null) {
            iconView.getLayoutParams().height = iconHeight;
        }

    }
    /**
     * Takes an int but stores it in the float weight. An icon without params gets the layout's
     * default params.
     */
    public void setIconLayoutWeight(int weight){
        if (Float.compare(iconWeight, weight) != 0) {
            iconWeight = weight;
            if (iconView != null) {
                LayoutParams layoutParams = (LayoutParams) iconView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = (LayoutParams) generateDefaultLayoutParams();
                }
                layoutParams.weight = weight;
                iconView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * getIconView may create the icon first and place it with the old orientation, and
     * placeIconView then moves it. The margin keeps the side it was given at creation.
     */
    public void setIconOrientation(int iconOrientation) {
        if (iconOrientation != this.iconOrientation) {
            ImageView iconView = getIconView();
            placeIconView(iconView, iconOrientation);
            this.iconOrientation = iconOrientation;
        }
    }

    /**
     * Creates the icon view if it is missing, then always sets the left margin whatever the
     * orientation.
     */
    public void setIconTextMargin(int margin) {
        if (iconTextMargin != margin) {
            iconTextMargin = margin;
            setupIconView();

            LinearLayout.LayoutParams layoutParams = (LayoutParams) iconView
                .getLayoutParams();
            layoutParams.leftMargin = iconTextMargin;
            iconView.setLayoutParams(layoutParams);
        }
    }


    public void setIconViewTypeChanged(boolean iconViewTypeChanged) {
        this.iconViewTypeChanged = iconViewTypeChanged;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
        if (iconView != null) {
            iconView.getLayoutParams().width = iconWidth;
        }
    }

    public void setIncludeFontPadding(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
        if (textView != null) {
            textView.setIncludeFontPadding(includeFontPadding);
        }
    }

    public void setMaxEms(int maxEms) {
        this.maxEms = maxEms;
        if (this.textView != null && maxEms >= 0) {
            this.textView.setMaxEms(maxEms);
        }
    }

    /**
     * Non-positive values are ignored here, unlike setMaxEms, which stores any value.
     */
    public void setMaxLines(int maxLines) {
        if (maxLines > 0 && this.maxLines != maxLines) {
            this.maxLines = maxLines;
            if (this.textView != null) {
                this.textView.setMaxLines(maxLines);
            }
        }
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        if (this.textView != null) {
            this.textView.setSingleLine(singleLine);
        }
    }

    /**
     * A null text creates no view but clears an existing one. An empty non-null string does create
     * the text view, unlike construction.
     */
    public void setText(CharSequence text) {
        this.text = text;
        if (text != null) {
            ensureTextView();
        }
        if (this.textView != null) {
            this.textView.setText(text);
        }


    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (this.textView != null) {
            this.textView.setTextColor(textColor);
        }
    }

    /**
     * Sets the gravity of this layout only. The text view's own gravity is set just once, in
     * configureTextView.
     */
    public void setTextLayoutGravity(int gravity) {
        if (gravity != textGravity) {
            textGravity = gravity;
        }
        updateGravity();
    }

    /**
     * Takes an int but stores it in the float weight. A text view without params gets the layout's
     * default params.
     */
    public void setTextLayoutWeight(int weight) {
        if (Float.compare(textWeight, weight) != 0) {
            textWeight = weight;
            if (textView != null) {
                LinearLayout.LayoutParams layoutParams = (LayoutParams) textView
                    .getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = (LayoutParams) generateDefaultLayoutParams();
                }
                layoutParams.weight = weight;
                textView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The textSize field is not updated, so the value reaches only a text view that already
     * exists.
     */
    public void setTextSize(float textSize) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Callers check that the text view is not null first, because setTextEllipsize uses it without
     * a check.
     */
    void applyEllipsize(int ellipsize) {
        TextView textView=this.textView;
        setTextEllipsize(textView,ellipsize);
    }


    /**
     * Codes outside 1 to 4 leave the TextView's truncation unchanged.
     */
    void setTextEllipsize(TextView textView,int ellipsize){
        switch (ellipsize) {
            case 4: {
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
            }
            case 3: {
                textView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            }
            case 2: {
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            }
            case 1: {
                textView.setEllipsize(TextUtils.TruncateAt.START);
                break;
            }
        }
    }

}
