/*
 * A title bar built entirely in code as a RelativeLayout. init adds a back button, a centered bold
 * title, a right-side text, a custom left text, a right-side icon and a thin bottom line, then
 * configures them from styled attributes. Colors come from the current theme's color scheme, and a
 * custom color from UserInfoManager can override the background. A non-zero show_type gives a
 * background with rounded top corners; only the flat style can resize the title for large fonts.
 * The getters expose the child views for changes after construction.
 */
package psdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.passport.switchlogin.StringUtils2;

import app.ui.FontSizeHelper;

import colors.ColorScheme;
import colors.ThemeManager;

import org.velreren.android.video.ui.account.R;

import account.UserInfoManager;

import annotation.KeepAnnotation;

@KeepAnnotation
public class PTB extends RelativeLayout {
    private TextView mLeftBackImg;
    private TextView mCenterTv;
    private TextView mRightTv;
    private TextView mLeftTextTv; // for custom back text
    private ImageView mRightIv;
    private View mBottomLineView;

    /**
     * The one- and two-argument constructors chain to the three-argument one, so every path runs
     * init once.
     */
    public PTB(Context context) {
        this(context, null);
    }

    public PTB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    public PTB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        //返回键
        mLeftBackImg = new TextView(context);
        // The back button is a TextView whose background holds the icon. It is a 33dp square in
        // large-font mode and 21dp otherwise, placed 12dp from the left edge.
        int size = FontSizeHelper.isLargeFontEnabled() ? 33 : 21;
        LayoutParams lp = new LayoutParams(StringUtils2.dpToPx(size), StringUtils2.dpToPx(size));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(StringUtils2.dpToPx(12), 0, 0, 0);
        // Decodes the light icon first and replaces it with the dark one in dark mode.
        Bitmap leftBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.psdk_back_42_icon);
        if (StringUtils2.isDarkMode()) {
            leftBackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.psdk_back_42_icon_dark);
        }
        StateListDrawable drawable = new StateListDrawable();
        // Enabled is the only registered state, so the icon shows while the view is enabled and no
        // drawable applies when it is disabled.
        drawable.addState(new int[]{android.R.attr.state_enabled}, new BitmapDrawable(getResources(), leftBackBitmap));
        mLeftBackImg.setBackground(drawable);
        addView(mLeftBackImg, lp);

        //标题
        mCenterTv = new TextView(context);
        mCenterTv.setGravity(Gravity.CENTER);
        mCenterTv.setSingleLine();
        mCenterTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mCenterTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The colors array is filled later for the right text's state list; the title uses a
        // single color.
        int[] colors = new int[4];
        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();
        mCenterTv.setTextColor(StringUtils2.parseColor(colorScheme.primaryTextAlt));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered both ways in the bar, independent of the side views.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mCenterTv, lp);

        //右侧文字
        mRightTv = new TextView(context);
        mRightTv.setGravity(Gravity.CENTER);
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(0, 0, StringUtils2.dpToPx(16), 0);
        // State sets are matched in order: pressed, enabled, disabled, then the empty catch-all.
        // All four entries resolve to the body text color.
        int statePressed = StringUtils2.parseColor(colorScheme.bodyText);
        int stateDisabled = StringUtils2.parseColor(colorScheme.bodyText);
        colors[0] = StringUtils2.parseColor(colorScheme.bodyText);
        colors[1] = statePressed;
        colors[2] = stateDisabled;
        colors[3] = statePressed;
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {}};
        ColorStateList colorList = new ColorStateList(states, colors);
        mRightTv.setTextColor(colorList);
        addView(mRightTv, lp);

        //自定义返回键文字
        mLeftTextTv = new TextView(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(StringUtils2.dpToPx(16), 0, 0, 0);
        // The custom left text reuses the right text's state colors.
        mLeftTextTv.setTextColor(colorList);
        mLeftTextTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        addView(mLeftTextTv, lp);

        //右侧Imageview
        mRightIv = new ImageView(context);
        mRightIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // This default icon is replaced below only when right_drawable is set, and it stays hidden
        // unless right_iv_visible is true.
        mRightIv.setImageResource(R.drawable.psdk_account_question);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(0, 0, StringUtils2.dpToPx(3), 0);
        addView(mRightIv, lp);

        //Bottom Line
        mBottomLineView = new View(context);
        // A full-width strip 0.5dp tall, pinned to the bottom edge.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, StringUtils2.dpToPx(0.5f));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mBottomLineView, lp);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PTB, defStyleAttr, defStyleRes);
        // Unless the layout says otherwise, only the back icon and the title are visible, and
        // show_type 0 selects the flat background.
        int showType = array.getInt(R.styleable.PTB_show_type, 0);
        boolean isLeftTextVisible = array.getBoolean(R.styleable.PTB_left_text_visibile, false);
        boolean isLeftImgVisible = array.getBoolean(R.styleable.PTB_left_back_img_visibile, true);
        boolean isCenterVisible = array.getBoolean(R.styleable.PTB_center_tv_visible, true);
        boolean isRightVisible = array.getBoolean(R.styleable.PTB_right_tv_visible, false);
        boolean isRightIvVisible = array.getBoolean(R.styleable.PTB_right_iv_visible, false);
        boolean isLineVisible = array.getBoolean(R.styleable.PTB_has_bottom_line, false);
        boolean isTitleTvMatchBigSize = array.getBoolean(R.styleable.PTB_title_match_big_size, false);
        String leftText = array.getString(R.styleable.PTB_left_text);
        String centerText = array.getString(R.styleable.PTB_center_text);
        String rightText = array.getString(R.styleable.PTB_right_text);
        Drawable leftBackImg = array.getDrawable(R.styleable.PTB_left_drawable);
        Drawable rightIv = array.getDrawable(R.styleable.PTB_right_drawable);
        // Without bottom_line_color, the line uses the scheme's light gray.
        int lineColor = array.getColor(R.styleable.PTB_bottom_line_color, StringUtils2.parseColor(colorScheme.lightGray));
        array.recycle();

        boolean isRoundConer = showType != 0;
        // Rounded bars default to the scheme's light text color and flat bars to its background
        // color; a non-blank custom color from UserInfoManager replaces either.
        String bgColor = isRoundConer ? colorScheme.lightText : colorScheme.background;

        String customBgColor = UserInfoManager.getInstance().getCustomBgColor();
        if (!StringUtils2.isBlank(customBgColor)) {
            bgColor = customBgColor;
        }

        if (isRoundConer) {
            GradientDrawable bgDrawable = new GradientDrawable();
            float corner = StringUtils2.dpToPx(8);
            // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
            // the two top corners are rounded, by 8dp.
            bgDrawable.setCornerRadii(new float[]{corner, corner, corner, corner, 0, 0, 0, 0});
            // -1 is passed as the fallback color, which as an ARGB int is opaque white.
            bgDrawable.setColor(StringUtils2.parseColorOrDefault(bgColor, -1));

            setBackground(bgDrawable);
        } else {
            setBackgroundColor(StringUtils2.parseColor(bgColor));
            // Large-font title resizing applies only to the flat style; a rounded bar keeps the
            // 17dp title.
            if (isTitleTvMatchBigSize && FontSizeHelper.isFontAdjustEnabled()) {
                if (FontSizeHelper.isLargeFontEnabled()) {
                    mCenterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, StringUtils2.dpToPx(30));
                } else {
                    FontSizeHelper.setTextViewSize(mCenterTv, TypedValue.COMPLEX_UNIT_DIP);
                }
            }
        }

        // A null center_text leaves the title empty.
        mCenterTv.setText(centerText);

        // A custom left drawable replaces the whole state list, including the dark-mode icon
        // choice.
        if (leftBackImg != null) {
            mLeftBackImg.setBackground(leftBackImg);
        }

        if (rightIv != null) {
            mRightIv.setBackground(rightIv);
        }

        mBottomLineView.setBackgroundColor(lineColor);

        mLeftTextTv.setText(leftText);
        mRightTv.setText(rightText);

        // Visibility flags are applied after texts and drawables, with the left-text flag last, so
        // it can override the back button.
        mLeftBackImg.setVisibility(isLeftImgVisible ? View.VISIBLE : View.GONE);
        mCenterTv.setVisibility(isCenterVisible ? View.VISIBLE : View.GONE);
        mRightTv.setVisibility(isRightVisible ? View.VISIBLE : View.GONE);
        mRightIv.setVisibility(isRightIvVisible ? View.VISIBLE : View.GONE);
        mBottomLineView.setVisibility(isLineVisible ? View.VISIBLE : View.GONE);

        // When set, the custom left text replaces the back icon, even if left_back_img_visibile is
        // true.
        if (isLeftTextVisible) {
            mLeftTextTv.setVisibility(View.VISIBLE);
            mLeftTextTv.setEnabled(true);
            mLeftBackImg.setVisibility(View.GONE);
        }
    }

    /**
     * The getters return the live child views, so changes made through them act on the bar
     * directly.
     */
    public TextView getCenterTv() {
        return mCenterTv;
    }

    public TextView getLeftBackImgView() {
        return mLeftBackImg;
    }

    public TextView getLeftTextTv() {
        return mLeftTextTv;
    }

    public ImageView getRightImageView() {
        return mRightIv;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

}
