/*
 * Renders a user chat line as one spannable string built from role label placeholders, one-space
 * slots for a fans badge and an official logo, the sender's nickname with a colon, and the message
 * content. bind places the label spans and colors the nickname. When enabled, it wraps the content
 * in a click span colored from the message, then hands the string and the two slot positions to
 * setUserIcon. setUserIcon fetches the badge images asynchronously and fills those slots; with
 * nothing to fetch, the string goes through showSpannable, which gives SpanImageLoader the first
 * chance to display it.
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
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgInfo;

import chatstyle.MsgStyle;

import chatroom.ChatRoomManager;

import app.image.SpanImageLoader;

import ui.span.CenteredDrawableSpan;
import ui.span.LabelSpanFactory;

import clickspan.UserClickSpan;

import util.DensityUtil;
import util.NumberParser;

public class MsgChatTextView extends MsgBaseTextView {
    /**
     * Each prefix is a one-character slot that an image span later covers. The span ranges in
     * setUserIcon subtract these lengths from the slot ends, so changing the strings shifts those
     * ranges too.
     */
    private String nickPrefix = " ";
    private String badgePrefix = " ";

    public MsgChatTextView(Context context) {
        super(context);
    }

    @Override
    public void bind(MsgInfo info, MsgStyle style) {
        super.bind(info, style);
        String content = info.getContent();
        // Without extra info there is no operator, so no labels or badge slots are added and the
        // nickname comes from the message itself.
        ExtraInfo.UserInfo operator = info.getExtraInfo() == null ? null : info.getExtraInfo().getOperator();
        String nick = null;
        String badgeHolder = "";
        String nickHolder = "";
        String logoHolder = "";
        // role placeholders, replaced by label spans below
        if (operator != null && operator.getUserRoles() != null && operator.getUserRoles().size() > 0) {
            // Roles only choose which placeholders exist. They are always laid out in the order 3,
            // 2, 1, whatever the list order, and repeated roles set the same value again.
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

        String fansBadge = "";
        String userLogo = "";
        if (operator != null) {
            // These are the same conditions setUserIcon checks before requesting each image, so a
            // slot is reserved for each image it will fetch.
            if (!TextUtils.isEmpty(operator.getFansBadge()) && ChatRoomManager.getConfig().isFansBadgeEnabled()) {
                fansBadge = nickPrefix;
            }
            if (!TextUtils.isEmpty((String) ChatRoomManager.getInstance().getLabels().get(operator.getUserLogoId()))) {
                userLogo = badgePrefix;
            }
        }

        if (operator != null) {
            nick = operator.getNickname();
        }
        if (TextUtils.isEmpty(nick)) {
            nick = info.getNickname();
        }

        // Worked example with roles 3 and 1, both badge slots, nickname "Ann" and content "hi":
        // the string is "31  Ann: hi". The labels cover 0..1 and 1..2, logoStart is 3 and logoEnd
        // is 4. The nickname span covers 4..8 including the colon, and the content starts at 9.
        String newContent = badgeHolder + logoHolder + nickHolder + fansBadge + userLogo + nick + ": " + content;
        SpannableString builder = new SpannableString(newContent);

        int start = 0;
        int logoStart = 0, logoEnd = 0;

        if (!TextUtils.isEmpty(badgeHolder)) {
            builder.setSpan(LabelSpanFactory.labelForRole(getContext(), 3),
                            start,
                            start  + badgeHolder.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            start = badgeHolder.length();
        }

        if (!TextUtils.isEmpty(logoHolder)) {
            builder.setSpan(LabelSpanFactory.labelForRole(getContext(), 2),
                            start,
                            start  + logoHolder.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            start = start + logoHolder.length();
        }

        if (!TextUtils.isEmpty(nickHolder)) {
            builder.setSpan(LabelSpanFactory.labelForRole(getContext(), 1),
                            start,
                            start + nickHolder.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            start = start + nickHolder.length();
        }

        if (!TextUtils.isEmpty(fansBadge)) {
            // logoStart and logoEnd record the end of the fans badge slot and of the logo slot.
            // Each stays 0 when its slot is absent, and setUserIcon uses it only when the matching
            // image is fetched.
            start = logoStart = start + fansBadge.length();
        }
        if (!TextUtils.isEmpty(userLogo)) {
            start = logoEnd = start + userLogo.length();
        }

        // The color span runs one past the nickname to include the colon, while start moves two
        // past it to skip the colon and the space.
        if (!TextUtils.isEmpty(nick)) {
            builder.setSpan(new ForegroundColorSpan(style.getNickNameColor(getContext(), info.getMsgType())),
                            start,
                            start + nick.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = start + nick.length() + 2;
        }

        ExtraInfo extraInfo = info.getExtraInfo();
        if (extraInfo != null) {
            if (ChatRoomManager.getConfig().isDmColorEnabled()) {
                String dmColor = extraInfo.getDmColor();
                // Only a valid dm color adds the click span, which covers the message content from
                // start to the end of the string.
                if (!NumberParser.isInvalid(dmColor)) {
                    builder.setSpan(new UserClickSpan(UserClickSpan.parseColor(dmColor), start, content, newContent),
                                    start,
                                    start + content.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setUserIcon(builder, logoStart, logoEnd,  operator);
    }

    /**
     * Receives the finished string and the slot ends from bind; the spans added asynchronously
     * change this same SpannableString instance.
     */
    private void setUserIcon(final SpannableString newContent, final int logoStart, final int logoEnd, ExtraInfo.UserInfo operator) {
        if (null == operator) {
            showSpannable(newContent);
            return;
        }
        // Recomputes the slot conditions from bind; when neither image applies, the text is shown
        // straight away.
        boolean hasFanBadge = !TextUtils.isEmpty(operator.getFansBadge()) && ChatRoomManager.getConfig().isFansBadgeEnabled();
        String badgeUrl = (String) ChatRoomManager.getInstance().getLabels().get(operator.getUserLogoId());
        boolean hasOfficalBadge = !TextUtils.isEmpty(badgeUrl);
        if (!hasFanBadge && !hasOfficalBadge) {
            showSpannable(newContent);
            return;
        }

        if (hasFanBadge) {
            Uri imageUri = Uri.parse(operator.getFansBadge());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                                         .build();
            DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory
                                                                                .getInstance()
                                                                                .getImagePipeline()
                                                                                .fetchDecodedImage(request,
                                                                                                   getContext());
            // Callbacks run on the main thread through the immediate UI executor. A loaded fans
            // badge becomes a 40x20dp span over the one character before logoStart, and both
            // success and failure display the text through showSpannable.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    CenteredDrawableSpan bitmapSpan = new CenteredDrawableSpan(getContext(), bitmap,
                                                                                 0, DensityUtil.dp2px(5f));
                    bitmapSpan.resize(DensityUtil.dp2px(40f), DensityUtil.dp2px(20f));
                    newContent.setSpan(bitmapSpan, logoStart - nickPrefix.length(), logoStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    showSpannable(newContent);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    showSpannable(newContent);
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }

        // The logo request can run alongside the fans badge request. Each callback adds to the
        // same string, so whichever finishes later displays both images if the earlier one
        // succeeded. This path sets the text directly instead of through showSpannable.
        if (hasOfficalBadge) {
            Uri imageUri = Uri.parse(badgeUrl);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                                           .build();
            DataSource<CloseableReference<CloseableImage>> dataSource = ImagePipelineFactory
                                                                                .getInstance()
                                                                                .getImagePipeline()
                                                                                .fetchDecodedImage(request,
                                                                                                   getContext());

            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    CenteredDrawableSpan bitmapSpan = new CenteredDrawableSpan(getContext(), bitmap,
                                                                                 0, DensityUtil.dp2px(5f));
                    bitmapSpan.resize(DensityUtil.dp2px(50f), DensityUtil.dp2px(20f));
                    // Sized 50x20dp and placed on the character just before logoEnd, which is the
                    // logo slot.
                    newContent.setSpan(bitmapSpan, logoEnd - badgePrefix.length(), logoEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    setText(newContent);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    setText(newContent);
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * SpanImageLoader gets the view, the string and the room listener first; only when it returns
     * false does this method set the text itself.
     */
    private void showSpannable(SpannableString newContent) {
        if (!SpanImageLoader.applyImageSpans(this, newContent,
                                ChatRoomManager.getInstance().getListener())) {
            setText(newContent);
        }
    }

    public MsgChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgChatTextView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
