/*
 * Builds an empty-state or error page in code: a Lottie animation on top, a message text below it
 * and a button under that, all stacked in an inner RelativeLayout. Construction builds that tree,
 * looks the three children up by id and applies any XML attributes to them. Callers then switch
 * modes. showErrorAnimation and showNoPageContentAnimation pick a light or dark animation file,
 * loop it and go through setNetError. That either turns the button into a refresh button whose tap
 * is forwarded to this view's own click handling, or hides the button and makes the whole view
 * clickable. The dark-mode and diagnose flags are read only when text and button are styled, so
 * they must be set before those calls.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import java.lang.ref.WeakReference;

import org.velreren.widget.R;

import annotation.KeepAnnotation;
import debug.DebugLog;
import app.display.DensityUtils;
import app.display.ScreenUtils;
import theme.ThemeUtils;

public class EmptyView extends RelativeLayout {
    public interface TipsClickListener {
        void onTipsClick();
    }

    /**
     * Stops a Lottie animation on its next frame once the view is no longer VISIBLE, so a hidden
     * empty page does not keep animating. The view is held through a WeakReference so that the
     * listener, registered on that same view, does not keep it reachable on its own.
     */
    private static class PauseWhenHiddenListener implements ValueAnimator.AnimatorUpdateListener {
        private WeakReference<LottieAnimationView> viewRef;

        public PauseWhenHiddenListener(LottieAnimationView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Runs on every animation frame; a view that has been collected, or one that is still
         * visible, is left untouched.
         */
        public void onAnimationUpdate(ValueAnimator animation) {
            LottieAnimationView view = viewRef.get();
            if (view != null) {
                // 如果不可见，并且在播放，那就停止
                if (view.getVisibility() != VISIBLE && view.isAnimating()) {
                    view.cancelAnimation();
                }
            }
        }
    }

    /**
     * Lottie view whose drawing errors are swallowed in release builds, so a failing frame does
     * not crash the page; in debug builds the Throwable is rethrown so the problem still surfaces
     * during development.
     */
    public static class SafeLottieView extends LottieAnimationView {

        public SafeLottieView(Context context) {
            super(context);
        }

        public SafeLottieView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            try {
                super.onDraw(canvas);
            } catch (Throwable e) {
                if (DebugLog.isDebug()) {
                    throw e;
                }
            }
        }
    }

    /**
     * The three children are assigned in init by id lookup on the tree built by createContentView,
     * which always adds all three.
     */
    private LottieAnimationView lottieView;
    private TextView textView;
    private Button button;
    /**
     * Default colour for the network-error message, read by applyNetErrorText unless
     * setNetErrorTxtColor replaces it; field initializers run after the super constructor, so
     * getContext is already available here.
     */
    private int netErrorTextColor = ContextCompat.getColor(getContext(), R.color.base_level3_CLR);

    /**
     * When true, the error message comes from a string resource and the highlighted span is fixed
     * at characters 5 to 9 instead of the last six characters.
     */
    private boolean networkDiagnoseEnabled = false;
    /**
     * Forces the dark animation files, text colours and button background whatever the system
     * night mode is.
     */
    private boolean forceDarkMode = false;

    public EmptyView(Context context) {
        super(context);
        init(context, null);
        // Reassigns the same colour the field initializer already set.
        netErrorTextColor = ContextCompat.getColor(context, R.color.base_level3_CLR);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Builds the container and its three children in code instead of inflating XML; the ids set
     * here are exactly what init looks up with findViewById, so renaming one breaks the lookup
     * there.
     */
    private View createContentView(Context context) {
        if (DebugLog.isDebug()) {
            DebugLog.log("X2C", String.format("===> use X2C inflate layout : R.layout.empty_view_page"));
        }
        Resources mResources = context.getResources();
        RelativeLayout contentView = new RelativeLayout(context);
        contentView.setId(R.id.empty_page_container);
        {
            final View contentView1 = new SafeLottieView(context);
            // The animation area is 48% of the shorter screen side, so it keeps its size when
            // rotated; a 1080x2340 screen gives (int)(1080 * 0.48) = 518 px.
            final int height = (int) (Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)) * 0.48F);
            RelativeLayout.LayoutParams contentViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

            contentView1.setId(R.id.empty_image);

            // -1 is the value of RelativeLayout.TRUE, which verb rules such as CENTER_HORIZONTAL
            // expect.
            contentViewLayoutParams.addRule(CENTER_HORIZONTAL, -1);

            // A zero dip margin converts to 0 px at any density; init may overwrite it from the
            // imgMarginBottom attribute.
            contentViewLayoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, mResources.getDisplayMetrics());
            contentView1.setLayoutParams(contentViewLayoutParams);

            contentView.addView(contentView1);
        }
        {
            final TextView contentView1 = new TextView(context);
            RelativeLayout.LayoutParams contentViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            contentView1.setId(R.id.empty_text);

            contentViewLayoutParams.addRule(BELOW, R.id.empty_image);
            contentViewLayoutParams.addRule(CENTER_HORIZONTAL, -1);
            // 17 is Gravity.CENTER, the bitwise OR of CENTER_VERTICAL (16) and CENTER_HORIZONTAL
            // (1).
            contentView1.setGravity(17);
            contentView1.setText(R.string.empty_nothing);
            contentView1.setTextColor(ContextCompat.getColor(getContext(), R.color.base_level3_CLR));
            contentView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            contentView1.setLayoutParams(contentViewLayoutParams);

            contentView.addView(contentView1);
        }
        {
            final Button contentView1 = new Button(context);
            RelativeLayout.LayoutParams contentViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            contentView1.setId(R.id.empty_btn);

            contentViewLayoutParams.addRule(BELOW, R.id.empty_text);
            contentViewLayoutParams.addRule(CENTER_HORIZONTAL, -1);
            // 22 dip gap between the message and the button, converted to pixels for the current
            // display density.
            contentViewLayoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, mResources.getDisplayMetrics());
            contentView1.setText(R.string.empty_login);
            contentView1.setTextColor(Color.parseColor("#0FD651"));
            // Starts hidden; either the showBtn attribute or showRefreshButton makes it visible.
            contentView1.setVisibility(GONE);
            contentView1.setLayoutParams(contentViewLayoutParams);

            contentView.addView(contentView1);
        }
        return contentView;
    }

    /**
     * Adds the built tree at full width and caches the children, then applies styled attributes
     * only when the view is inflated from XML; any attribute that is absent leaves the defaults
     * from createContentView in place.
     */
    private void init(Context context, AttributeSet attrs) {
        addView(createContentView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        lottieView = this.findViewById(R.id.empty_image);
        // 当不可见的时候，不播放动画
        lottieView.addAnimatorUpdateListener(new PauseWhenHiddenListener(lottieView));
        textView = this.findViewById(R.id.empty_text);
        button = this.findViewById(R.id.empty_btn);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
            if (typedArray.hasValue(R.styleable.EmptyView_imgSrc)) {
                Drawable imgSrc = typedArray.getDrawable(R.styleable.EmptyView_imgSrc);
                lottieView.setImageDrawable(imgSrc);
            }
            // These are the RelativeLayout.LayoutParams set in createContentView, so the cast
            // matches; both margins are written into this one object and applied together.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
            if (typedArray.hasValue(R.styleable.EmptyView_imgMarginTop)) {
                int imgMarginTop = typedArray.getDimensionPixelSize(R.styleable.EmptyView_imgMarginTop, 280);
                if (null != layoutParams)
                    layoutParams.topMargin = imgMarginTop;
            }
            if (typedArray.hasValue(R.styleable.EmptyView_imgMarginBottom)) {
                int imgMarginBottom = typedArray.getDimensionPixelSize(R.styleable.EmptyView_imgMarginBottom, 14);
                if (null != layoutParams)
                    layoutParams.bottomMargin = imgMarginBottom;
            }
            // Reassigning the params requests a new layout so the changed margins take effect.
            lottieView.setLayoutParams(layoutParams);

            // Loop and autoplay settings are read only when an animation file is named, since with
            // no file there is nothing to loop or play.
            if (typedArray.hasValue(R.styleable.EmptyView_lottieFileName)) {
                if (typedArray.hasValue(R.styleable.EmptyView_lottieImageAssetsFolder)) {
                    String folder = typedArray.getString(R.styleable.EmptyView_lottieImageAssetsFolder);
                    lottieView.setImageAssetsFolder(folder);
                }
                // 设置数据
                String path = typedArray.getString(R.styleable.EmptyView_lottieFileName);
                lottieView.setAnimation(path);
                if (typedArray.hasValue(R.styleable.EmptyView_lottieLoop)) {
                    boolean loop = typedArray.getBoolean(R.styleable.EmptyView_lottieLoop, true);
                    lottieView.loop(loop);
                }
                if (typedArray.hasValue(R.styleable.EmptyView_lottieAutoPlay)) {
                   boolean auto = typedArray.getBoolean(R.styleable.EmptyView_lottieAutoPlay, false);
                   if (auto) {
                       lottieView.playAnimation();
                   }
                }
            }

            if (typedArray.hasValue(R.styleable.EmptyView_text)) {
                CharSequence text = typedArray.getText(R.styleable.EmptyView_text);
                textView.setText(text);
            }
            if (typedArray.hasValue(R.styleable.EmptyView_textColor)) {
                int textColor = typedArray.getColor(R.styleable.EmptyView_textColor, Color.parseColor("#8b8b8b"));
                textView.setTextColor(textColor);
            }
            // Defaults to false, so an XML-inflated EmptyView hides the button unless showBtn is
            // set to true.
            boolean showBtn = false;
            if (typedArray.hasValue(R.styleable.EmptyView_showBtn)) {
                showBtn = typedArray.getBoolean(R.styleable.EmptyView_showBtn, false);
            }
            button.setVisibility(showBtn ? VISIBLE : GONE);
            if (typedArray.hasValue(R.styleable.EmptyView_btnBackground)) {
                Drawable bg = typedArray.getDrawable(R.styleable.EmptyView_btnBackground);
                button.setBackground(bg);
            }
            if (typedArray.hasValue(R.styleable.EmptyView_btnText)) {
                CharSequence btnText = typedArray.getText(R.styleable.EmptyView_btnText);
                button.setText(btnText);
            }
            if (typedArray.hasValue(R.styleable.EmptyView_btnTextColor)) {
                int btnTextColor = typedArray.getColor(R.styleable.EmptyView_btnTextColor, Color.parseColor("#0FD651"));
                button.setTextColor(btnTextColor);
            }
            // Returns the TypedArray for reuse; it must not be read after this point.
            typedArray.recycle();
        }
    }

    /**
     * Replaces any listener, including the refresh listener from bindRefreshClick. A later
     * showRefreshButton does not rebind it while the button stays visible, because it returns
     * early in that case.
     */
    public void setOnButtonClickListener(OnClickListener l) {
        if (button == null) {
            throw new IllegalStateException("empty button is not initial");
        }
        button.setOnClickListener(l);
    }

    public void setTipsClickListener(final TipsClickListener tipsClickListener) {
    }

    /**
     * On a network error, the button becomes a refresh button and the text gets the spanned
     * message. The view itself turns non-clickable, so taps reach performClick only through the
     * button. Otherwise the button is hidden, the whole view becomes clickable and the current
     * text is kept.
     */
    public void setNetError(boolean isNetError) {
        if (isNetError) {
            showRefreshButton();
            applyNetErrorText(textView);
            setClickable(false);
        } else {
            // 如果是不是用网络错误，那么就是用于数据提示
            button.setVisibility(GONE);
            setClickable(true);
        }
    }

    /**
     * Affects only later styling calls; content that is already shown is not restyled.
     */
    public void setForceDarkModel() {
        forceDarkMode = true;
    }

    /**
     * Top margin in pixels, written straight into the animation view's layout params.
     */
    public void setImageMarginTop(int top) {
        if (null != lottieView) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = top;
                lottieView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Like setImageMarginTop, but it also replaces the bottom margin, including one set from XML.
     */
    public void setImageMargin(int top, int bottom) {
        if (null != lottieView) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = top;
                layoutParams.bottomMargin = bottom;
                lottieView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Read by applyNetErrorText, so it must be set before setNetError(true) to change the message.
     */
    public void setNetworkDiagnoseEnable(boolean enable) {
        this.networkDiagnoseEnabled = enable;
    }

    /**
     * Builds the error message with a green, non-underlined span. The 14-character default message
     * gets its span from index 14 - 6 = 8 to 14, its last six characters. With diagnosis on, the
     * fixed range 5 to 9 needs a resource string at least 9 characters long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private void applyNetErrorText(TextView textView) {
        String privacyText = "网络遇到问题了，查看解决方案";
        if (networkDiagnoseEnabled) {
            privacyText = getContext().getString(R.string.network_problem_click_to_solve);
        }
        SpannableString spannableString = new SpannableString(privacyText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {

            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.base_green2_CLR));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        if (networkDiagnoseEnabled) {
            spannableString.setSpan(clickableSpan, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(clickableSpan, privacyText.length() - 6, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod lets the span receive touches, and the transparent highlight colour
        // set below removes the pressed background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // 0x4dFFFFFF is white with alpha 0x4d (77 of 255, about 30%), used for dark pages instead
        // of the configurable colour.
        textView.setTextColor(this.forceDarkMode ? 0x4dFFFFFF : this.netErrorTextColor);
        textView.setText(spannableString);
        textView.setHighlightColor(this.getResources().getColor(android.R.color.transparent));
    }

    public void setNetErrorTxtColor(int color) {
        netErrorTextColor = color;
    }

    /**
     * Styles and binds the button only on the change from hidden to visible; when it is already
     * visible it returns at once, so repeated setNetError(true) calls neither restyle nor rebind
     * it.
     */
    private void showRefreshButton() {
        if (button == null || button.getVisibility() == VISIBLE) {
            return;
        }
        button.setTextColor(forceDarkMode ? 0xe6ffffff : button.getResources().getColor(R.color.base_level1_CLR));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        button.setText("刷新页面");
        // 30 dp is converted to pixels before being used as the button height.
        button.setHeight(DensityUtils.dpToPx(30));
        button.setBackgroundResource(forceDarkMode ? R.drawable.empty_btn_bg_dark : R.drawable.empty_btn_bg);
        // Style 1 is Typeface.BOLD.
        button.setTypeface(Typeface.defaultFromStyle(1));
        button.setVisibility(VISIBLE);
        //对按钮进行点击事件的绑定
        bindRefreshClick();
    }

    /**
     * Forwards a button tap to this EmptyView's performClick, so whatever click listener is set on
     * the EmptyView handles the refresh.
     */
    private void bindRefreshClick() {
        if (button != null && button.getVisibility() == View.VISIBLE) {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
            button.setClickable(true);
        }
    }

    public LottieAnimationView getLottieView() {
        return this.lottieView;
    }

    /**
     * Stops any running animation and picks one of four files by error type and darkness. For
     * example, isNetError false with night mode and force-dark both off gives page_error.json. A
     * repeat count of -1 loops it forever, and then setNetError sets up the button and text for
     * that mode.
     */
    public void showErrorAnimation(boolean isNetError) {
        LottieAnimationView lottieView = getLottieView();
        if (lottieView == null) {
            return;
        }
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        boolean useDark = ThemeUtils.isNightMode(getContext()) || forceDarkMode;
        String path = isNetError ? (useDark ? "net_error_dark.json" : "net_error.json") : (useDark ? "page_error_dark.json" : "page_error.json");
        lottieView.setAnimation(path);
        lottieView.setRepeatCount(-1);
        lottieView.playAnimation();
        setNetError(isNetError);
    }

    /**
     * Same flow as showErrorAnimation but with the images/ assets folder and caller-supplied text.
     * It always ends in the non-error mode, which hides the button and makes the whole view
     * clickable.
     */
    @KeepAnnotation
    public void showNoPageContentAnimation(String contentText) {
        LottieAnimationView lottieView = getLottieView();
        if (lottieView == null) {
            return;
        }
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        lottieView.setImageAssetsFolder("images/");
        boolean isADark = ThemeUtils.isNightMode(getContext()) || forceDarkMode;
        String path = isADark ? "no_page_content_dark.json" : "no_page_content.json";
        lottieView.setAnimation(path);
        lottieView.setRepeatCount(-1);
        lottieView.playAnimation();
        if (this.textView != null) {
            textView.setText(contentText);
        }
        setNetError(false);
    }

    /**
     * Shows the network-error state, including its animation and refresh button.
     */
    public void setDefaultImageView() {
        showErrorAnimation(true);
    }

}
