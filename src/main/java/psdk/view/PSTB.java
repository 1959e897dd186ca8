/*
 * A Titlebar subclass that re-themes the inherited bar and adds a right-hand text view to its menu
 * container. Every constructor runs the parent constructor and then init. init builds the right
 * text and recolors the bar background, title and back logo from the current color scheme. It also
 * sizes them for large-font mode and makes the title end with an ellipsis when it overflows.
 * Callers reach the added text through getRightTv.
 */
package psdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.passport.switchlogin.StringUtils2;

import app.ui.FontSizeHelper;

import colors.ColorScheme;
import colors.ThemeManager;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.widget.Titlebar;

import annotation.KeepAnnotation;

@KeepAnnotation
public class PSTB extends Titlebar {
    private TextView mRightTv;

    public PSTB(Context context) {
        super(context);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void changeBackLogoSize(ImageView img) {
        if (img == null) {
            return;
        }
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // Large-font mode uses a 33dp logo instead of 21dp. The existing layout params are changed
        // in place without setLayoutParams, which is enough here because this runs during
        // construction, before the first layout.
        float size = FontSizeHelper.isLargeFontEnabled() ? 33: 21;
        params.height = StringUtils2.dpToPx(size);
        params.width = StringUtils2.dpToPx(size);
    }

    private void createRightTv(Context context) {
        mRightTv = new TextView(context);
        float size = FontSizeHelper.resolveTextSize(16, "base_font_size_3-2");
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        int[] colors = new int[4];
        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();
        int statePressed = StringUtils2.parseColor(colorScheme.textPrimary);
        int stateDisabled = StringUtils2.parseColor(colorScheme.textPrimary);
        colors[0] = StringUtils2.parseColor(colorScheme.textPrimary);
        colors[1] = statePressed;
        colors[2] = stateDisabled;
        colors[3] = statePressed;
        int titleBarBg = StringUtils2.parseColor(colorScheme.background);
        int titleBarTitle = StringUtils2.parseColor(colorScheme.textPrimary);
        // State sets are matched in order, so pressed wins first, then enabled, then disabled, and
        // the empty set catches anything left; colors pair with these state sets by index.
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_enabled}, {-android.R.attr.state_enabled}, {}};
        ColorStateList colorList = new ColorStateList(states, colors);
        mRightTv.setTextColor(colorList);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, StringUtils2.dpToPx(12), 0);
        // The title layout is looked up by id after the parent constructor has built its views,
        // and it is recolored only if present.
        mTitleLayout = (RelativeLayout) findViewById(R.id.phone_title_bar);
        if (mTitleLayout != null) {
            mTitleLayout.setBackgroundColor(titleBarBg);
        }
        if (getTitleView() != null) {
            getTitleView().setTextColor(titleBarTitle);
            getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setBigSizeTextSize(getTitleView());
        }

        if (getLogoView() != null) {
            StringUtils2.setDarkLightImage(getLogoView(), R.drawable.psdk_back_42_icon_dark, R.drawable.psdk_back_42_icon);
            changeBackLogoSize(getLogoView());
        }
        // The right text is appended to the parent's menu container with a 12dp right margin.
        getmMenuContainer().addView(mRightTv, lp);
    }

    private void init(Context context) {
        createRightTv(context);
        // mTitleView is the parent's field and is dereferenced without a check, so it must be
        // non-null once super returns.
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void setBigSizeTextSize(TextView textView) {
        if (textView != null && FontSizeHelper.isFontAdjustEnabled()) {
            // Large-font mode fixes the title at 30dp converted to pixels, hence the PX unit;
            // otherwise FontSizeHelper sets the size in dp. When font adjustment is off, nothing
            // changes.
            if (FontSizeHelper.isLargeFontEnabled()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, StringUtils2.dpToPx(30));
            } else {
                FontSizeHelper.setTextViewSize(textView, TypedValue.COMPLEX_UNIT_DIP);
            }
        }
    }

    public TextView getRightTv() {
        return mRightTv;
    }
}
