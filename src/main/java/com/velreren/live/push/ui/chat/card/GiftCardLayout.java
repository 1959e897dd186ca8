/*
 * Displays incoming gift messages as stacked cards and queues those that cannot be shown yet.
 * Messages reach showGiftCard through mListener and become GiftCardInfo entries. addQueue merges
 * or inserts them into the priority-ordered mCardInfoList, and showNextCard takes the head of that
 * list. Each slot has a visible card and a spare that swap on every new card. Card callbacks pull
 * the next entry and report height changes.
 */
package com.velreren.live.push.ui.chat.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.velreren.zt.live.room.chat.ExtraInfo;
import com.velreren.zt.live.room.chat.MsgGiftInfo;
import com.velreren.zt.live.room.chat.MsgInfo;
import com.velreren.zt.live.room.chat.wrapper.AbstractSingleMessageWrapper;

import java.util.ArrayList;

import util.DensityUtil;

import chatroom.ChatRoomManager;

public class GiftCardLayout extends FrameLayout implements ICardViewCallback, GiftCardView.OnVisibilityChangedListener {
    private static final int CARD_HEIGHT = 53;
    private static final int CARD_MARGIN = 17;
    private boolean isBlock = false;
    private static final int MAX_CARD_COUNT = 2;
    private GiftCardView[] mShowCards = null;
    private GiftCardView[] mSpareCards = null;
    private ArrayList<GiftCardInfo> mCardInfoList = null;
    /**
     * Number of slots showNextCard searches; it bounds loops over the two-entry card arrays, so it
     * must not exceed MAX_CARD_COUNT.
     */
    private int mCardCount = MAX_CARD_COUNT;
    private final AbstractSingleMessageWrapper mListener = new AbstractSingleMessageWrapper() {
        @Override
        protected void onMainThreadMessage(MsgInfo msg) {
            showGiftCard(msg);
        }
    };
    private OnHeightChangeListener onHeightChangeListener;
    private int mCurCount = 0;

    public GiftCardLayout(Context context) {
        super(context);
        init();
    }

    public GiftCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public GiftCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public interface OnHeightChangeListener {
        void onHeightChanged(float height);
    }

    /**
     * Height of the stacked cards. For example, 2 cards give 2 * 53 + 1 * 17 = 123 dp converted to
     * pixels, and zero or negative counts give 0.
     */
    public static float getCardHeight(int cardCount) {
        if (cardCount > 0) {
            return DensityUtil.dpToPxFloat(cardCount * CARD_HEIGHT + (cardCount - 1) * CARD_MARGIN);
        } else {
            return 0;
        }
    }

    /**
     * Counts up to the highest occupied slot rather than counting occupied slots, so an empty slot
     * 0 with a filled slot 1 still gives 2.
     */
    private int getCount() {
        for (int i = (mShowCards.length - 1); i >= 0; i--) {
            GiftCardView cardView = mShowCards[i];
            if (cardView.getCardInfo() != null) {
                return (i + 1);
            }
        }
        return 0;
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(false);

        mShowCards = new GiftCardView[MAX_CARD_COUNT];
        mSpareCards = new GiftCardView[MAX_CARD_COUNT];

        GiftCardView card;
        GiftCardView spare;
        LayoutParams params;
        int count = 0;
        while (count < MAX_CARD_COUNT) {
            card = new GiftCardView(getContext(), this).setOnVisibilityChangedListener(this);
            spare = new GiftCardView(getContext(), this).setOnVisibilityChangedListener(this);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(CARD_HEIGHT));
            if (count > 0) {
                // Slot i starts i * 70 dp down, one card height plus one gap per slot above it,
                // and the card and its spare share that position.
                params.topMargin = DensityUtil.dpToPx(count * (CARD_HEIGHT + CARD_MARGIN));
            }

            mShowCards[count] = card;
            mSpareCards[count] = spare;
            addView(card, params);
            addView(spare, params);
            count++;
        }

        mCardInfoList = new ArrayList<>();

        ChatRoomManager.getInstance().addSingleListener(2000, mListener);
    }

    /**
     * A new entry continues a shown card only when sender, gift, count and star name match and its
     * combo is strictly higher, so a repeated hit is not treated as an update.
     */
    private boolean isCombo(GiftCardInfo newGiftCardInfo, GiftCardInfo shown) {
        if (newGiftCardInfo != null && shown != null && TextUtils.equals(newGiftCardInfo.getUserId(), shown.getUserId())
                && newGiftCardInfo.getGiftId() == shown.getGiftId() && newGiftCardInfo.getCount() == shown.getCount()
                && TextUtils.equals(newGiftCardInfo.getStarName(), shown.getStarName())
                && newGiftCardInfo.getCombo() > shown.getCombo()) {
            return true;
        }
        return false;
    }

    /**
     * Gifts from the current user outrank all others. Otherwise the strictly larger price times
     * count wins, and a tie returns false so the existing card keeps its place. Both arguments
     * must be non-null.
     */
    private boolean isHighPriprity(GiftCardInfo newItem, GiftCardInfo baseItem) {
        int selfFlag = newItem.isSelf() ? 1 : 0;
        int baseFlag = baseItem.isSelf() ? 1 : 0;
        if (selfFlag == baseFlag) {
            return newItem.getPriority() > baseItem.getPriority();
        }
        return selfFlag > baseFlag;
    }

    /**
     * Keeps the current user's gifts first and higher value before lower, and a new entry goes
     * after equal-ranked ones. For example, with queue A (self, 500) then B (300), an entry C from
     * another user worth 400 passes A and stops at B, giving A, C, B.
     */
    private void addQueue(GiftCardInfo item) {
        if (isBlock)
            return;
        if (item != null) {
            int insertIndex = 0;
            boolean isTop = true;
            for (GiftCardInfo obj : mCardInfoList) {
                if (TextUtils.equals(item.getUserId(), obj.getUserId())) {
                    if (item.getPriority() == obj.getPriority()) {
                        // Same sender, value, gift, count and star name means a later hit of a
                        // queued combo, so only that entry's combo is raised and nothing is
                        // inserted.
                        if (item.getGiftId() == obj.getGiftId() && item.getCount() == obj.getCount()
                                && TextUtils.equals(item.getStarName(), obj.getStarName())) {
                            // combo item
                            if (item.getCombo() > obj.getCombo()) {
                                obj.setCombo(item.getCombo());
                            }
                            isTop = false;
                            break;
                        }
                    } else if (item.getPriority() > obj.getPriority()) {
                        break;
                    }
                } else if (item.isSelf() || ((!obj.isSelf()) && (item.getPriority() > obj.getPriority()))) {
                    break;
                }

                insertIndex += 1;
            }

            if (isTop) {
                mCardInfoList.add(insertIndex, item);
            }

            // Entries arrive one at a time, so the list holds at most 101 here. Dropping index 100
            // removes the lowest-ranked entry, which may be the one just inserted.
            if (mCardInfoList.size() > 100) {
                mCardInfoList.remove(100);
            }
        }
    }

    /**
     * A zero-duration scale kept by fillAfter shrinks the whole layout to 82 percent around its
     * top-left corner.
     */
    private void setCardScale() {
        clearAnimation();
        ScaleAnimation animation = new ScaleAnimation(1, 0.82f, 1, 0.82f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setFillAfter(true);
        animation.setDuration(0);
        animation.setRepeatCount(1);
        startAnimation(animation);
    }

    /**
     * Loads the slot's spare card and swaps it with the current card, so the outgoing card can
     * hide while the incoming one shows. The arrays then point at the new visible card.
     */
    private void showCard(int showCardIndex, GiftCardInfo info, boolean isImportant) {
        GiftCardView card = mShowCards[showCardIndex];
        GiftCardView spare = mSpareCards[showCardIndex];
        if (!isImportant && mCardInfoList.size() > 0) {
            info.setDuration(info.getDuration() / 10);// 队列未空时缩短显示时间, 重要礼物除外
        }
        spare.setGiftCardInfo(info);

        card.hideCard();
        spare.showCard();

        mShowCards[showCardIndex] = spare;
        mSpareCards[showCardIndex] = card;
    }

    /**
     * Only the queue head is tried. If it neither continues a combo, finds an empty slot nor
     * outranks the weakest shown card, it waits until a card hides and hideCardView calls here
     * again.
     */
    private void showNextCard() {
        if (isBlock)
            return;

        if (mCardInfoList != null && mCardInfoList.size() > 0) {
            GiftCardInfo info = mCardInfoList.get(0);// 每次只显示最高优先级的1个礼物

            int count = 0;
            int showCardIndex = 0;
            GiftCardView card;
            // Combos are checked before empty slots so a continuing combo updates its existing
            // card instead of taking a second slot.
            while (count < mCardCount) {// 连击
                card = mShowCards[count];
                if (isCombo(info, card.getCardInfo())) {
                    mCardInfoList.remove(0);
                    card.updateCombo(info.getCombo());
                    return;
                }
                count++;
            }

            count = 0;
            while (count < mCardCount) {// 空位
                card = mShowCards[count];
                if (card.getCardInfo() == null) {
                    mCardInfoList.remove(0);
                    showCard(count, info, false);
                    return;
                }
                count++;
            }

            count = 0;
            // Every searched slot holds a card here, since the empty-slot loop returned otherwise;
            // showCardIndex ends on the lowest-ranked card.
            while (count < mCardCount) {
                if (isHighPriprity(mShowCards[showCardIndex].getCardInfo(), mShowCards[count].getCardInfo())) {
                    showCardIndex = count;// 找到优先级最低的索引
                }
                count++;
            }

            if (isHighPriprity(info, mShowCards[showCardIndex].getCardInfo())) {
                mCardInfoList.remove(0);
                showCard(showCardIndex, info, true);
            }
        }
    }

    public int getCardCount() {
        return this.mCardCount;
    }

    @Override
    public void hideCardView() {
        showNextCard();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setCardScale();
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        int count = getCount();
        if (count != mCurCount) {
            mCurCount = count;
            float height = getCardHeight(mCurCount);
            if (onHeightChangeListener != null) {
                onHeightChangeListener.onHeightChanged(height);
            }
        }
    }

    /**
     * Undoes the registration made in init. The listener is not registered again afterwards.
     */
    public void release() {
        ChatRoomManager.getInstance().removeSingleListener(2000, mListener);

        mCardInfoList.clear();

        for (GiftCardView giftCardView : mShowCards) {
            giftCardView.release();
        }

        for (GiftCardView giftCardView : mSpareCards) {
            giftCardView.release();
        }

        isBlock = false;
    }

    /**
     * Unblocking shows the layout again, but entries cleared while blocking are not restored.
     */
    public void setBlock(boolean block) {
        isBlock = block;
        if (isBlock) {
            mCardInfoList.clear();
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }

        if (mListener != null) {
            mListener.setEnabled(!isBlock);
        }

    }

    public void setCardCount(int cardCount) {
        mCardCount = cardCount;
    }

    public void setOnHeightChangeListener(OnHeightChangeListener listener) {
        onHeightChangeListener = listener;
        if (listener != null) {
            float height = getCardHeight(getCount());
            listener.onHeightChanged(height);
        }
    }

    public void showGiftCard(MsgInfo message) {
        if (isBlock)
            return;

        if (message != null && message.getExtraInfo() != null && message.getExtraInfo().getGift() != null) {
            final ExtraInfo.UserInfo userInfo = message.getExtraInfo().getOperator();
            if (userInfo == null)
                return;

            final MsgGiftInfo giftInfo = message.getExtraInfo().getGift();
            // The gift group image is preferred for the card icon, and the gift image is used when
            // it is empty.
            String iconUrl = giftInfo.getGiftGroup();
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = giftInfo.getGiftImage();
            }
            // The uid becomes a string to match the text comparisons on sender identity; hit times
            // become the combo and gift style becomes the duration.
            final GiftCardInfo cardInfo = new GiftCardInfo(String.valueOf(userInfo.getUid()), giftInfo.getGiftId(),
                    userInfo.getNickname(), userInfo.getIcon(), iconUrl, giftInfo.getGiftName(), giftInfo.getGiftCount(),
                    giftInfo.getHitTimes(), giftInfo.getGiftPrice(),
                    giftInfo.getGiftStyle());
            // Only messages with status 1002 fill the star fields, which also take part in combo
            // matching.
            if (message.getStatus() == 1002) {
                cardInfo.setStarName(giftInfo.getSenderName());
                cardInfo.setStarAvatar(giftInfo.getSenderIcon());
            }
            addQueue(cardInfo);
            showNextCard();
        }
    }
}
