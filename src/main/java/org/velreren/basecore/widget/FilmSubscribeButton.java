/*
 * Subscribe button with a normal and a subscribed look, built from an inflated layout holding an
 * icon, a text and a clickable area. A tap only records a pending click and forwards the tap to
 * the outer listener. The state changes only when the caller later calls setSubscribeState. If a
 * click is pending and the area has been laid out, that plays a toast, a text fade and a Lottie
 * sequence; otherwise it switches straight to the target look. The clickable area stays disabled
 * until the first setSubscribeState call.
 */
package org.velreren.basecore.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.iqiyi.passportsdk.utils.ToastUtils2;

import org.velreren.widget.R;

public class FilmSubscribeButton extends RelativeLayout implements View.OnClickListener {
    /**
     * Texts for the two states; the setters only change what the next setSubscribeState call
     * shows.
     */
    private String normalText;
    private String selectedText;

    /**
     * Receives this view, not the inner area, because setOnClickListener is overridden to store
     * the listener here instead of registering it on the layout itself.
     */
    private OnClickListener clickListener;

    private ImageView iconView;
    private TextView textView;
    private View buttonView;

    private int buttonWidth;
    private String toastText;
    /**
     * Set by a tap while the button is not yet subscribed, and cleared only when
     * setSubscribeState(true) plays the animation.
     */
    private boolean pendingClick;

    public FilmSubscribeButton(Context context) {
        super(context);
        initViews();
    }

    public FilmSubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilmSubscribeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void fadeOutText() {
        ObjectAnimator.ofFloat(textView, "alpha", 1.0f, 0f)
                .setDuration(300)
                .start();
    }

    /**
     * Inflates the layout with the Lottie icon first. If inflating or wiring it throws, it falls
     * back to a second layout with a plain ImageView icon, wired the same way. The null checks
     * keep texts that are already set.
     */
    private void initViews() {
        if (normalText == null) {
            normalText = getContext().getString(R.string.subscribe_txt_normal);
        }
        if (selectedText == null) {
            selectedText = getContext().getString(R.string.subscribe_txt_done);
        }
        if (toastText == null) {
            toastText = getContext().getString(R.string.subscirbe_txt_toast);
        }
        try {
            View parent = View.inflate(getContext(), R.layout.layout_button_film_subscribe, null);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(parent, lp);

            iconView = parent.findViewById(R.id.img_c);
            // The animation file is loaded only for the Lottie icon; the fallback layout's icon
            // never animates.
            if (iconView instanceof LottieAnimationView) {
                String jsonFileName = "sub.json";
                LottieAnimationView lottieAnimationView = ((LottieAnimationView)iconView);
                lottieAnimationView.setAnimation(jsonFileName);
            }
            iconView.setVisibility(GONE);
            textView = parent.findViewById(R.id.txt);
            buttonView = parent.findViewById(R.id.btn_click);
            buttonView.setOnClickListener(this);
            // Disabled until setSubscribeState runs, so taps before the state is known are
            // ignored.
            buttonView.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            View parent = View.inflate(getContext(), R.layout.layout_button_subscribe_1, null);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(parent, lp);

            iconView = (ImageView) parent.findViewById(R.id.img_c);
            iconView.setVisibility(GONE);
            textView = (TextView) parent.findViewById(R.id.txt);
            buttonView = parent.findViewById(R.id.btn_click);
            buttonView.setOnClickListener(this);
            buttonView.setEnabled(false);
        }
    }

    /**
     * Shows the toast unless its text is empty, fades the text out over 300 ms and disables the
     * area, then hides the area after the same 300 ms and continues in showSubscribedState.
     */
    private void playSubscribeAnimation() {

        if (!TextUtils.isEmpty(toastText)) {
            ToastUtils2.showToast(getContext(), toastText);
        }

        fadeOutText();
        buttonView.setEnabled(false);
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                buttonView.setVisibility(GONE);
                showSubscribedState();
            }
        }, 300);
    }

    /**
     * With the Lottie icon, a timeline starts when the icon is shown. At 1230 ms the text turns
     * green, the area background is cleared and the text fades in. At 2300 ms the icon hides and
     * the green background is set, and the area is enabled and selected. That is about 2600 ms
     * from the start of playSubscribeAnimation. Without Lottie, the subscribed look is applied at
     * once.
     */
    private void showSubscribedState() {
        if (iconView instanceof LottieAnimationView) {
            iconView.setVisibility(VISIBLE);
            try {
                ((LottieAnimationView) iconView).playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 0xff23D41E is a fully opaque green, the same colour used for the
                    // non-animated subscribed look.
                    setTextColor(0xff23D41E);
                    textView.setText(selectedText);
                    buttonView.setBackgroundColor(0);
                    buttonView.setVisibility(VISIBLE);
                    fadeInText();
                }
            }, 1230);
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iconView.setVisibility(GONE);
                    setBackgroud(R.drawable.bg_film_btn_green);
                    buttonView.setEnabled(true);
                    buttonView.setSelected(true);
                }
            }, 2300);
        } else {
            buttonView.setEnabled(true);
            buttonView.setSelected(true);
            textView.setText(selectedText);
            buttonView.setVisibility(VISIBLE);
            fadeInText();
        }
    }

    private void fadeInText() {
        ObjectAnimator.ofFloat(textView, "alpha", 0, 1f)
                .setDuration(300)
                .start();
    }

    /**
     * A tap while already subscribed sets no pending click, so a following setSubscribeState(true)
     * skips the animation.
     */
    @Override
    public void onClick(View view) {
        if (!buttonView.isSelected()) {
            pendingClick = true;
        }
        if (clickListener != null) {
            clickListener.onClick(FilmSubscribeButton.this);
        }
    }

    /**
     * Replaces the clickable area's background with the given drawable resource; nothing happens
     * before the views exist.
     */
    @SuppressWarnings("deprecation")
    public void setBackgroud(int id) {
        if (buttonView != null) {
            buttonView.setBackgroundDrawable(getContext().getResources().getDrawable(id));
        }
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setSelectedText(String selectedTxt) {
        selectedText = selectedTxt;
    }

    /**
     * Enables the area on every call. Selecting animates only when a click is pending and the area
     * has a width; a width of 0 means it is not laid out yet. In that case it jumps straight to
     * the subscribed look and leaves pendingClick set. Deselecting restores the white text on the
     * green rounded background and leaves pendingClick unchanged.
     */
    public void setSubscribeState(boolean selected) {
        buttonView.setEnabled(true);
        if (selected) {
            buttonWidth = buttonView.getWidth();
            // pre-click event
            if (pendingClick && buttonWidth > 0) {
                pendingClick = false;
                playSubscribeAnimation();
            } else {
                buttonView.setSelected(true);
                textView.setText(selectedText);
                textView.setAlpha(1f);
                setTextColor(0xff23D41E);
                setBackgroud(R.drawable.bg_film_btn_green);
            }
        } else {
            buttonView.setSelected(false);
            setBackgroud(R.drawable.round_rect_green);
            setTextColor(Color.WHITE);
            textView.setText(normalText);
            textView.setAlpha(1f);
        }
    }

    /**
     * Only stores the texts; the shown text changes on the next setSubscribeState call.
     */
    public void setText(String normal, String selected) {
        normalText = normal;
        selectedText = selected;
    }

    /**
     * Ignored before the text view exists, which is never the case after construction.
     */
    public void setTextColor(int textColor) {
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    /**
     * A null or empty text suppresses the toast in playSubscribeAnimation.
     */
    public void setToastText(String toastTxt) {
        toastText = toastTxt;
    }
}
