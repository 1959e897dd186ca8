/*
 * Every setImageURI overload hands loading to the PromotionTips singleton instead of the
 * FrescoDraweeView superclass. Each call passes this view, the URL and any ImageOption or TextDic
 * given. The constructors only forward to the superclass.
 */
package org.teldetix.video.image.view;

import android.content.Context;
import android.util.AttributeSet;

import org.teldetix.video.image.ImageOption;
import org.teldetix.video.image.PromotionTips;
import org.teldetix.video.image.TextDic;

public class PlayerDraweView extends FrescoDraweeView {
    public PlayerDraweView(Context context) {
        super(context);
    }

    public PlayerDraweView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerDraweView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageURI(String url) {
        PromotionTips.getInstance().loadImage(this, url);
    }

    public void setImageURI(String url, ImageOption option) {
        PromotionTips.getInstance().loadImage(this, url, option);
    }

    public void setImageURI(String url, ImageOption option, TextDic dic) {
        PromotionTips.getInstance().loadImage(this, url, option, dic);
    }

    public void setImageURI(String url, TextDic dic) {
        PromotionTips.getInstance().loadImage(this, url, dic);
    }
}
