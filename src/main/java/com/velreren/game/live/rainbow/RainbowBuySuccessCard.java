/*
 * A LinearLayout card that inflates its own layout into itself, binds the avatar image and name
 * text through ButterKnife, and is then filled by callers through the two setters.
 */
package com.velreren.game.live.rainbow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.game.live.R;
import app.ui2.ImageLoader2;

public class RainbowBuySuccessCard extends LinearLayout {

    @BindView(R.id.iv_avatar)
    ImageView mAvatarView;

    @BindView(R.id.name)
    TextView mUserNameText;

    public RainbowBuySuccessCard(Context context) {
        this(context, null);
    }

    public RainbowBuySuccessCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so inflation and binding run on every construction path.
     */
    public RainbowBuySuccessCard(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.rainbow_card_buy_success, this);
        // Binding must follow the inflate call, because it looks up the views by id among the
        // children just attached.
        ButterKnife.bind(this);
    }

    public void setUserAvatar(String url) {
        // A null or empty URL leaves the current avatar image untouched.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.load(mAvatarView, url);
        }
    }

    public void setUserName(String nickname) {
        mUserNameText.setText(nickname);
    }
}
