/*
 * A subscribe toggle button that shows a normal or a selected label and, when a click is
 * confirmed, plays a shrink, Lottie, expand width animation. onClick only records that an
 * animation is wanted and forwards the click to the caller's listener. The caller then reports the
 * result through setSubscribeState, which either updates the label at once or starts the sequence.
 * The sequence runs startSubscribeAnimation, then playLottieAnimation after 400 ms, then
 * showSubscribedState after another 600 ms. The inner view stays disabled until the first
 * setSubscribeState call and again while the sequence runs.
 */
package org.velreren.basecore.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import android.view.View.OnClickListener;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.velreren.widget.R;

/**
 * @Description 预收藏按钮
 */
public class SubscribeButton extends RelativeLayout implements OnClickListener {

	public static abstract class SubscribeAnimationListener extends AnimatorListenerAdapter {
	}

	private TextView statusText;
	private ImageView animationView;
	private String normalText;
	private String selectedText;
	private String toastText;

	private View buttonView;
	/**
	 * Width captured by setSubscribeState(true) just before animating. Both width animations start
	 * or end at this value, and it is 0 if the view has not been laid out yet.
	 */
	private int buttonWidth;

	/**
	 * Set by onClick on an unselected button or by setToAnima, and cleared by setSubscribeState
	 * only when it actually starts the animation.
	 */
	private boolean pendingAnimation;

	private OnClickListener clickListener;
	/**
	 * Shared by both width animators. Each frame's float is truncated to an int pixel width, and a
	 * relayout is requested for that width.
	 */
	private ValueAnimator.AnimatorUpdateListener sizeUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float animatedValue = (float) animation.getAnimatedValue();
			buttonView.getLayoutParams().width = (int) animatedValue;
			buttonView.requestLayout();
		}
	};

	public SubscribeButton(Context context) {
		super(context);
		initViews();
	}

	public SubscribeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SubscribeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void fadeOutText() {
		ObjectAnimator.ofFloat(statusText, "alpha", 1.0f, 0.0f).setDuration(300).start();
	}

	private void initViews() {
		// These fields are still null when a constructor calls this, so the resource strings
		// become the defaults until the setters replace them.
		if (normalText == null) {
			normalText = getContext().getString(R.string.subscribe_txt_normal);
		}
		if (selectedText == null) {
			selectedText = getContext().getString(R.string.subscribe_txt_done);
		}
		if (toastText == null) {
			toastText = getContext().getString(R.string.subscirbe_txt_toast);
		}

		// The first layout is expected to hold a Lottie view. If anything here throws, a second
		// layout is inflated and img_c is used as a plain ImageView with no animation file.
		try {
			View view = View.inflate(getContext(), R.layout.layout_button_subscribe, null);

			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// -1 is RelativeLayout.TRUE, so the rule is switched on.
			layoutParams.addRule(CENTER_HORIZONTAL, -1);
			addView(view, layoutParams);

			animationView = (ImageView) view.findViewById(R.id.img_c);
			if (animationView instanceof LottieAnimationView) {
				((LottieAnimationView) animationView).setAnimation("subscribe.json");
			}
			animationView.setVisibility(View.GONE);
			statusText = (TextView) view.findViewById(R.id.txt);
			buttonView = view;
		} catch (Exception e) {
			 e.printStackTrace();
			View view = View.inflate(getContext(), R.layout.layout_button_subscribe_1, null);

			LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams1.addRule(CENTER_HORIZONTAL, -1);
			addView(view, layoutParams1);

			animationView = (ImageView) view.findViewById(R.id.img_c);
			animationView.setVisibility(View.GONE);
			statusText = (TextView) view.findViewById(R.id.txt);

			buttonView = view;
		}
		// Clicks arrive through the inflated child, not through this layout.
		buttonView.setOnClickListener(this);
		// The button is disabled until setSubscribeState is called for the first time.
		buttonView.setEnabled(false);
	}

	/**
	 * Example: with buttonWidth 200 and height 50, the width runs 200, 40, 60, 45, 50 over 600 ms,
	 * so the button bounces down to a square. It is disabled so that no click can arrive
	 * mid-sequence. An empty or null toastText suppresses the toast.
	 */
	private void startSubscribeAnimation() {
		if (!TextUtils.isEmpty(toastText)) {
			ToastUtils2.showToast(getContext(), toastText);
		}

		fadeOutText();
		buttonView.setEnabled(false);

		int viewHeight = buttonView.getHeight();

		ValueAnimator valueAnimator = ValueAnimator
				.ofFloat(buttonWidth, viewHeight * 0.8f, viewHeight * 1.2f, viewHeight * 0.9f, viewHeight)
				.setDuration(600);
		valueAnimator.addUpdateListener(sizeUpdateListener);
		valueAnimator.start();
		// The 400 ms delay starts the icon while the shrink is still settling.
		animationView.postDelayed(new Runnable() {
			@Override
			public void run() {
				playLottieAnimation();
			}
		}, 400);
	}

	/**
	 * Both branches wait 600 ms before hiding the icon and moving on, so the timing is the same
	 * with or without Lottie.
	 */
	private void playLottieAnimation() {
		if (animationView instanceof LottieAnimationView) {
			animationView.setVisibility(View.VISIBLE);
			try {
				((LottieAnimationView) animationView).playAnimation();
			} catch (Exception e) {
				 e.printStackTrace();
			}
			animationView.postDelayed(new Runnable() {
				@Override
				public void run() {
					animationView.setVisibility(View.GONE);
					showSubscribedState();
				}
			}, 600);
		} else {
			animationView.postDelayed(new Runnable() {

				@Override
				public void run() {
					animationView.setVisibility(View.GONE);
					showSubscribedState();
				}
			}, 600);
		}

	}

	/**
	 * Continuing the example, the width runs 50, 220, 190, 210, 200. At the end it is set to
	 * exactly buttonWidth again, which removes any rounding left by the last frame, and the button
	 * is re-enabled.
	 */
	private void showSubscribedState() {
		buttonView.setSelected(true);
		statusText.setText(selectedText);
		fadeInText();
		float viewHeight = buttonView.getHeight();
		ValueAnimator valueAnimator = ValueAnimator
				.ofFloat(viewHeight, buttonWidth * 1.1f, buttonWidth * 0.95f,
                        buttonWidth * 1.05f, buttonWidth)
				.setDuration(600);
		valueAnimator.addUpdateListener(sizeUpdateListener);
		valueAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				buttonView.setEnabled(true);
				buttonView.getLayoutParams().width = buttonWidth;
				buttonView.requestLayout();
			}

		});
		valueAnimator.start();
	}

	private void fadeInText() {
		ObjectAnimator.ofFloat(statusText, "alpha", 0.0f, 1.0f).setDuration(300).start();
	}

	@Override
	public void onClick(View view) {
		if (!buttonView.isSelected()) {
			pendingAnimation = true;
		}
		if (clickListener != null) {
			clickListener.onClick(SubscribeButton.this);
		}
	}

	public void setBackgroud(int resId) {
		if (buttonView != null) {
			buttonView.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
		}
	}

	/**
	 * Only the layout params are changed, so the new size appears on the next layout pass.
	 */
	public void setBtnWh(int w0, int h0) {
		buttonView.getLayoutParams().width = w0;
		buttonView.getLayoutParams().height = h0;
	}

	public void setGrayStyle() {
		if (buttonView != null) {
			buttonView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_tickets_green));
		}
		if (statusText != null) {
			statusText.setTextColor(0xff00be06);
		}
		if (animationView instanceof LottieAnimationView) {
			((LottieAnimationView) animationView).setAnimation("subscribe_gray.json");
		}
	}

	public void setNormalText(String normalText) {
		this.normalText = normalText;
	}

	@Override
	public void setOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setSelectedText(String selectedText) {
		this.selectedText = selectedText;
	}

	public void setSubscribeAnimationListen(SubscribeAnimationListener listener) {
	}

	/**
	 * Animates only if a click is pending and the view has a measured width. Otherwise the final
	 * label and full opacity are applied at once, which also undoes a fade left by an earlier
	 * animation.
	 */
	public void setSubscribeState(boolean subscribed) {
		buttonView.setEnabled(true);
		if (subscribed) {
			buttonWidth = buttonView.getWidth();
			if (pendingAnimation && buttonWidth > 0) {
				pendingAnimation = false;
				startSubscribeAnimation();
			} else {
				buttonView.setSelected(true);
				statusText.setText(selectedText);
				statusText.setAlpha(1.0f);
			}
		} else {
			buttonView.setSelected(false);
			statusText.setText(normalText);
			statusText.setAlpha(1.0f);
		}
	}

	/**
	 * The label shown is not refreshed here. The new strings appear on the next setSubscribeState
	 * call.
	 */
	public void setText(String normalText, String selectedText) {
		this.normalText = normalText;
		this.selectedText = selectedText;
	}

	public void setTextColor(int color) {
		if (statusText != null) {
			statusText.setTextColor(color);
		}
	}

	/**
	 * 控制点击后是否需要播放动画
	 */
	public void setToAnima(boolean need) {
		// Passing true lets the next setSubscribeState(true) animate without a click, and false
		// cancels a pending animation.
		this.pendingAnimation = need;
	}

	public void setToastText(String toastPromptText) {
		this.toastText = toastPromptText;
	}
}
