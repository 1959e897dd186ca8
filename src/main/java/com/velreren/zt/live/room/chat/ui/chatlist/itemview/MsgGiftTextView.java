/*
 * Renders a gift line assembled as one string: optional role label placeholders, the sender's
 * nickname, a send phrase, an optional receiver, the price and gift name, a six-character [icon]
 * placeholder and an optional combo count. A running index walks that string in the same order to
 * place label, nickname-color and gift-color spans, and the text is set at once. When the gift has
 * an image URL, it is fetched through Fresco, and on the main thread a 16dp icon span covers the
 * placeholder before the text is set again.
 */
package com.velreren.zt.live.room.chat.ui.chatlist.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgGiftInfo;
import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.R;

import chatstyle.MsgStyle;

import ui.span.LabelSpanFactory;
import ui.span.CenteredDrawableSpan;
import ui.span.DrawableOffsetSpan;

import util.DensityUtil;

public class MsgGiftTextView extends MsgBaseTextView {

    public MsgGiftTextView(Context context) {
        super(context);
    }

    @Override
    public void bind(final MsgInfo info, MsgStyle style) {
        super.bind(info, style);
        ExtraInfo extraInfo = info.getExtraInfo();
        if (extraInfo == null) {
            return;
        }
        final MsgGiftInfo gift = extraInfo.getGift();
        if (gift == null) {
            return;
        }

        // status 1002: the gift is sent to another user
        String sendging = info.getStatus() == 1002 ? getContext().getResources().getString(R.string.gift_msg_send_for)
                : getContext().getResources().getString(R.string.gift_msg_send);
        String unit = getContext().getResources().getString(R.string.gift_msg_unit);

        String nick = "";
        String badgeHolder = "";
        String nickHolder = "";
        String logoHolder = "";
        // role placeholders, replaced by label spans below
        ExtraInfo.UserInfo operator = extraInfo.getOperator();
        // Unlike the chat line, role labels appear only when the style enables icons for this
        // message type. Placeholders are always appended in the order 3, 2, 1, and repeated roles
        // just rewrite the same value.
        if (style.showIcon(info.getMsgType()) && operator != null
                                                        && operator.getUserRoles() != null
                                                        && operator.getUserRoles().size() > 0) {
            for (int role : operator.getUserRoles()) {
                if (role == 3) {
                    badgeHolder = String.valueOf(3);
                } else if (role == 2) {
                    logoHolder = String.valueOf(2);
                } else if (role == 1) {
                    nickHolder = String.valueOf(1);
                }
            }
        }


        if (operator != null) {
            nick = operator.getNickname();
        }

        // The spans below depend on this exact append order; a piece added here needs the index
        // advanced by its length at the matching point further down.
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(badgeHolder)
                .append(logoHolder)
                .append(nickHolder)
                .append(nick)
                .append(sendging);
        String receiver = "";

        if (info.getStatus() == 1002 && !TextUtils.isEmpty(gift.getSenderName())) {
            //昵称接收人, 如张三送给李四
            receiver = gift.getSenderName() + " ";
            textBuilder.append(receiver);
        }

        // The trailing space separates the icon placeholder from the gift name, and the whole
        // price piece, that space included, gets the gift color.
        String price = gift.getGiftDiamond() + unit + gift.getGiftName() + " ";
        textBuilder.append(price);
        //图片暂占位
        textBuilder.append("[icon]");
        String combo = null;
        // A single hit, or a count of 0, shows no combo suffix; 5 hits appends " X5".
        if (gift.getHitTimes() > 1) {
            combo = " X" + gift.getHitTimes();
            textBuilder.append(combo);
        }
        SpannableString builder = new SpannableString(textBuilder);

        // index tracks the end of the last piece placed; it starts at 0, so the first label span
        // can end at the placeholder's length alone.
        int index = 0;
        if (!TextUtils.isEmpty(badgeHolder)) {
            builder.setSpan(LabelSpanFactory.labelForRole(getContext(), 3),
                            index,
                            badgeHolder.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            index = badgeHolder.length();
        }

        if (!TextUtils.isEmpty(logoHolder)) {
            builder.setSpan(LabelSpanFactory.labelForRole(getContext(), 2),
                            index,
                            index + logoHolder.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            index = index + logoHolder.length();
        }

        if (!TextUtils.isEmpty(nickHolder)) {
            builder.setSpan(LabelSpanFactory.labelForRole(getContext(), 1),
                            index,
                            index + nickHolder.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            index = index + nickHolder.length();
        }

        if (!TextUtils.isEmpty(nick)) {
            builder.setSpan(new ForegroundColorSpan(style.getNickNameColor(getContext(), info.getMsgType())),
                            index,
                            index + nick.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = index + nick.length();
        }
        // Here index sits at the end of the nickname, so the receiver span is offset by the send
        // phrase, which is not yet added to index.
        if (!TextUtils.isEmpty(receiver)) {
            builder.setSpan(new ForegroundColorSpan(style.getNickNameColor(getContext(), info.getMsgType())),
                            index + sendging.length(),
                            index + sendging.length() + receiver.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // With no roles, nickname "Ann", a 4-character send phrase, no receiver and a price of
        // length P, the nick span is 0..3 and index becomes 7 here. The price span then covers
        // 7..7+P, and the icon placeholder starts at 7+P.
        index += sendging.length();
        builder.setSpan(new ForegroundColorSpan(style.getGiftColor(getContext(), info.getMsgType())),
                        index + receiver.length(),
                        index + receiver.length() + price.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        index += receiver.length() + price.length();
        // start of the six-character [icon] placeholder
        final int finalIndex = index;
        // Skips the six characters of "[icon]" so the combo span starts right after it.
        index += 6;

        if (!TextUtils.isEmpty(combo)) {
            builder.setSpan(new ForegroundColorSpan(style.getGiftColor(getContext(), info.getMsgType())),
                            index,
                            index + combo.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);

        // Callbacks run on the main thread through the immediate UI executor, which setText needs;
        // a failure leaves the literal [icon] text in place.
        if (!TextUtils.isEmpty(gift.getGiftImage())) {
            Uri imageUri = Uri.parse(gift.getGiftImage());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                    .setProgressiveRenderingEnabled(true)
                    .build();

            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, getContext());
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> datasource) {
                    //Do nothing
                }

                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }

                    // The image is scaled to a 16dp square with filtering, ignoring its own aspect
                    // ratio, before being wrapped in a centered span.
                    int icon_size = DensityUtil.dp2px(16f);
                    Bitmap icon = Bitmap.createScaledBitmap(bitmap,
                                                            icon_size,
                                                            icon_size,
                                                            true);
                    DrawableOffsetSpan wrapper = new CenteredDrawableSpan(getContext(), icon);
                    // The span covers exactly the six placeholder characters starting at
                    // finalIndex; the text is set again so the view shows a span added after the
                    // first setText.
                    builder.setSpan(wrapper, finalIndex, finalIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    setText(builder);
                }
            }, UiThreadImmediateExecutorService.getInstance());

        }
    }

    public MsgGiftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgGiftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
