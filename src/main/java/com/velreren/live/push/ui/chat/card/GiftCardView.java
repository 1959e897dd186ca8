/*
 * Shows one gift card with the sender's avatar and name, the gift icon, a gift or star line, a
 * count and a combo badge. setGiftCardInfo fills the views and stores the info; showCard slides
 * the container in, then reveals the combo badge with a scale pulse and schedules mHideCard after
 * the info's duration in seconds. updateCombo restarts that timer, and when it fires hideCard
 * plays the out animation and then the callback is told. Changes to the inner container's
 * visibility are reported to an optional listener. Colors are six-digit hex strings, and isFull
 * picks which of two palettes updateUi applies.
 */
package com.velreren.live.push.ui.chat.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.utils.DrawableUtil;
import com.velreren.live.push.ui.utils.ImageUtils;

import util.DensityUtil;

public class GiftCardView extends FrameLayout {
    private SimpleDraweeView mAvatar = null;
    private SimpleDraweeView mStarAvatar = null;
    private SimpleDraweeView mIcon = null;
    private TextView mGiftName = null;
    private TextView mGiftInfo = null;
    private ComboView mComboView = null;
    private CountView mCountView = null;
    private View mCardBg = null;
    private FrameLayout mContainer;
    /**
     * Told true when the container is shown and false when it is hidden or reset, including after
     * reinflation.
     */
    private GiftCardView.OnVisibilityChangedListener onVisibilityChangedListener;

    /**
     * The running combo pulse, kept so the next pulse can stop it first.
     */
    private AnimatorSet AnimatorCombo = null;
    /**
     * Null means no card is showing; hideCard and updateCombo return early on null.
     */
    private GiftCardInfo mCardInfo = null;
    private Handler mHandler = null;
    /**
     * Auto-hide task; every path removes it before posting again, so at most one is pending.
     */
    private Runnable mHideCard = null;
    private ICardViewCallback mCallback = null;
    /**
     * When true, the whole view is visible only for cards whose info reports isSelf.
     */
    private boolean mShowSelfMode = false;

    private boolean isFull = false;
    /**
     * Colors carry no '#' or alpha; the code prepends "#" plus two alpha digits, e.g. "08122f"
     * with "8f" becomes "#8f08122f".
     */
    private String mColorBgFull = "333333";
    private String mColorTextFull = "FFFFFF";
    private String mColorStarFull = "FFF76D";

    private String mColor_Bg = "08122f";
    private String mColor_Text = "ffffff";
    private String mColor_Star = "EEFF3E";

    public GiftCardView(Context context, ICardViewCallback callback) {
        super(context);
        // initView runs before mCallback is set, which works because mHideCard reads mCallback
        // only when it runs.
        initView();
        mCallback = callback;
    }

    private TranslateAnimation getAnimtionIn() {
        return (TranslateAnimation) AnimationUtils.loadAnimation(this.getContext(), R.anim.gift_card_in);
    }

    private AnimationSet getAnimtionOut() {
        return (AnimationSet) AnimationUtils.loadAnimation(this.getContext(), R.anim.gift_card_out);
    }

    /**
     * True while the out animation runs, so a reinflation in that window keeps the container
     * invisible.
     */
    private boolean mHidingContainer = false;

    private void inflateView() {
        // Carries the container's visibility across reinflation; on the first call mContainer is
        // null, so the card starts INVISIBLE.
        int visibility = mHidingContainer ? View.INVISIBLE : (mContainer != null ? mContainer.getVisibility() : View.INVISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.zt_layout_gift_card, this);
        mContainer = findViewById(R.id.gift_card_container);
        mAvatar = findViewById(R.id.dv_avatar);
        mIcon = findViewById(R.id.dv_gift_icon);
        mGiftName = findViewById(R.id.tv_name);
        mGiftInfo = findViewById(R.id.tv_gift_info);
        mComboView = findViewById(R.id.combo_view);
        mCountView = findViewById(R.id.count_view);
        mStarAvatar = findViewById(R.id.star_avatar);
        mCardBg = findViewById(R.id.bg_card);

        mContainer.setVisibility(visibility);

        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(visibility == View.VISIBLE);
        }
    }

    private void initView() {
        // Lets the combo badge, scaled up to 1.6x, draw outside its parent's bounds.
        setClipChildren(false);
        // A Handler built without a Looper binds to the current thread's looper, so the view must
        // be built on the thread that posts and runs mHideCard.
        mHandler = new Handler();
        mHideCard = new Runnable() {
            @Override
            public void run() {
                hideCard();
                if (mCallback != null) {
                    mCallback.hideCardView();
                }
            }
        };

        inflateView();
        // Must follow inflateView, because updateUi styles the views it looks up.
        updateUi();
    }

    private void setSelfVisibility(boolean showSelfOnly) {
        if (showSelfOnly) {
            // With no card info the view is INVISIBLE even in self-only mode.
            setVisibility(mCardInfo != null && mCardInfo.isSelf() ? View.VISIBLE : View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void startComboAnim(View view) {
        // Listeners are removed before end and cancel so the old pulse fires no callbacks, and two
        // pulses never run on the same view.
        if (AnimatorCombo != null) {
            AnimatorCombo.removeAllListeners();
            AnimatorCombo.end();
            AnimatorCombo.cancel();
            AnimatorCombo = null;
        }

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.6f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.6f, 1f);

        AnimatorCombo = new AnimatorSet();
        AnimatorCombo.setDuration(400);
        // OvershootInterpolator pushes the scale past 1 before it settles, giving a bounce over
        // the 400 ms.
        AnimatorCombo.setInterpolator(new OvershootInterpolator());
        AnimatorCombo.playTogether(scaleX, scaleY);
        AnimatorCombo.start();
    }

    private void updateStarView() {
        if (mCardInfo == null) return;

        // Without a star, the line reads the common send text plus the gift name and the star
        // avatar is removed from layout.
        if (TextUtils.isEmpty(mCardInfo.getStarName())) {
            mGiftInfo.setText(getResources().getString(R.string.gift_card_send_common) + mCardInfo.getGiftName());
            mStarAvatar.setVisibility(GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.gift_card_send_star)).append(" ").append(mCardInfo.getStarName());
            SpannableString sp = new SpannableString(sb.toString());
            String colorStr;
            if (isFull) {
                colorStr = mColorStarFull;
            } else {
                colorStr = mColor_Star;
            }
            // The span starts at fixed index 3 and runs to the end of the built text, so only the
            // part after the first three characters takes the star color.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF" + colorStr)), 3, sb.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mGiftInfo.setText(sp);
            mStarAvatar.setVisibility(VISIBLE);
            mStarAvatar.setImageURI(mCardInfo.getStarAvatar());
        }

    }

    private void updateUi() {
        // Both palettes use 25dp corners.
        float corner = DensityUtil.dp2px(25.0F);
        if (isFull) {
            int[] colors = new int[2];
            // Full style draws a two-stop gradient of the same color at alpha CC then 4D.
            colors[0] = Color.parseColor("#CC" + mColorBgFull);
            colors[1] = Color.parseColor("#4D" + mColorBgFull);

            mCardBg.setBackground(DrawableUtil.getGradientDrawable(colors, corner));
            mGiftName.setTextColor(Color.parseColor("#FF" + mColorTextFull));
            mGiftInfo.setTextColor(Color.parseColor("#FF" + mColorTextFull));
            ImageUtils.setAvatarBorder(mStarAvatar, Color.parseColor("#FF" + mColorStarFull));
        } else {
            int[] colors = new int[3];
            // Normal style fades from opaque through alpha 8f to fully transparent.
            colors[0] = Color.parseColor("#FF" + mColor_Bg);
            colors[1] = Color.parseColor("#8f" + mColor_Bg);
            colors[2] = Color.parseColor("#00" + mColor_Bg);
            mCardBg.setBackground(DrawableUtil.getGradientDrawable(colors, corner));

            mGiftName.setTextColor(Color.parseColor("#FF" + mColor_Text));
            mGiftInfo.setTextColor(Color.parseColor("#FF" + mColor_Text));
            ImageUtils.setAvatarBorder(mStarAvatar, Color.parseColor("#FF" + mColor_Star));
        }
        // Rebuilds the star line because its span color is fixed when the span is created.
        updateStarView();
    }

    public GiftCardInfo getCardInfo() {
        return mCardInfo;
    }

    public void hideCard() {
        // Returns when already hidden, so a second call does not replay the out animation.
        if (mCardInfo == null) return;

        // Cleared before the animation, so updateCombo is ignored and getCardInfo returns null
        // while the card slides out.
        mCardInfo = null;
        mHandler.removeCallbacks(mHideCard);
        AnimationSet animation = getAnimtionOut();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHidingContainer = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container is made INVISIBLE only after the animation, so it stays on screen
                // while sliding out.
                mContainer.setVisibility(INVISIBLE);
                mComboView.setVisibility(INVISIBLE);
                mHidingContainer = false;
                if (onVisibilityChangedListener != null) {
                    onVisibilityChangedListener.onVisibilityChanged(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContainer.startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If the view is detached while the out animation runs, the hide state is finished here in
        // case onAnimationEnd never arrives.
        if (mHidingContainer && mContainer != null && mComboView != null) {
            mContainer.setVisibility(INVISIBLE);
            mComboView.setVisibility(INVISIBLE);

            if (onVisibilityChangedListener != null) {
                onVisibilityChangedListener.onVisibilityChanged(false);
            }

            mHidingContainer = false;
        }

        // This is the animation on this view itself, not the one on mContainer.
        Animation animation = getAnimation();
        if (animation != null) {
            if (animation.hasStarted()) {
                animation.cancel();
            }
        }
    }

    /**
     * Resets at once with no animation and does not call mCallback.
     */
    public void release() {
        mContainer.clearAnimation();
        mContainer.setVisibility(INVISIBLE);
        mComboView.setVisibility(INVISIBLE);
        mCardInfo = null;
        mHandler.removeCallbacks(mHideCard);

        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(false);
        }
    }

    public void setGiftCardInfo(GiftCardInfo cardInfo) {
        // A null info is ignored and the previous card stays.
        if (cardInfo == null) return;

        mCardInfo = cardInfo;

        if (!TextUtils.isEmpty(cardInfo.getAvatarUrl())) {
            mAvatar.setImageURI(cardInfo.getAvatarUrl());
        } else {
            mAvatar.setImageResource(R.drawable.zt_ic_default_head);
        }

        // With no icon URL the icon's previous controller stays in place.
        if (!TextUtils.isEmpty(cardInfo.getIconUrl())) {
            // Auto-play lets animated gift images run as soon as they load.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setCallerContext(getContext())
                    .setUri(cardInfo.getIconUrl())
                    .build();
            mIcon.setController(controller);
        }
        mGiftName.setText(cardInfo.getUserName());
        updateStarView();

        // The count badge shows only for counts above 1; 1 or less removes it from layout.
        if (cardInfo.getCount() > 1) {
            mCountView.setVisibility(VISIBLE);
            mCountView.setCount(cardInfo.getCount());
        } else {
            mCountView.setVisibility(GONE);
        }

        mComboView.setCombo(cardInfo.getCombo());
    }

    public GiftCardView setOnVisibilityChangedListener(OnVisibilityChangedListener onVisibilityChangedListener) {
        this.onVisibilityChangedListener = onVisibilityChangedListener;
        return this;
    }

    public void setShowSelfMode(boolean showSelfMode) {
        mShowSelfMode = showSelfMode;
        setSelfVisibility(mShowSelfMode);
    }

    /**
     * setGiftCardInfo must be called first, since the timer reads the duration from mCardInfo.
     */
    public void showCard() {
        setSelfVisibility(mShowSelfMode);
        mHandler.removeCallbacks(mHideCard);
        Animation animation = getAnimtionIn();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The combo badge stays hidden during the slide-in and appears with its pulse only
                // when the slide ends.
                mComboView.setVisibility(INVISIBLE);
                mContainer.setVisibility(VISIBLE);

                if (onVisibilityChangedListener != null) {
                    onVisibilityChangedListener.onVisibilityChanged(true);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mComboView.setVisibility(VISIBLE);
                startComboAnim(mComboView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContainer.startAnimation(animation);
        // Duration is in seconds; e.g. 3 becomes 3000L ms, computed as a long.
        mHandler.postDelayed(mHideCard, mCardInfo.getDuration() * 1000L);
    }

    public void updateCombo(int combo) {
        if (mCardInfo == null) return;
        // Each combo restarts the full timer; with a 3-second duration, a combo 2 seconds in keeps
        // the card up 3 more seconds from now.
        mHandler.removeCallbacks(mHideCard);
        mCardInfo.setCombo(combo);
        mComboView.setCombo(combo);
        startComboAnim(mComboView);
        mHandler.postDelayed(mHideCard, mCardInfo.getDuration() * 1000L);
    }

    public void updateUIStyle(String colorBg, String colorText, String colorStar) {
        // Unlike the full variant, empty values are not skipped; each goes straight into
        // Color.parseColor and must be six hex digits.
        mColor_Bg = colorBg;
        mColor_Text = colorText;
        mColor_Star = colorStar;
        updateUi();
    }

    /***
     * Colors for the full-screen style; empty values keep the current color.
     */
    public void updateUIStyleFull(String colorBg, String colorText, String colorStar) {
        if (!TextUtils.isEmpty(colorBg)) {
            mColorBgFull = colorBg;
        }
        if (!TextUtils.isEmpty(colorText)) {
            mColorTextFull = colorText;
        }
        if (!TextUtils.isEmpty(colorStar)) {
            mColorStarFull = colorStar;
        }
        updateUi();
    }

    /**
     * Receives true when the card's container becomes visible and false when it is hidden.
     */
    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean shown);
    }
}
