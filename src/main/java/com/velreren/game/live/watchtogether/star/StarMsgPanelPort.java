/*
 * Portrait panel listing host messages in a RecyclerView, with a tip that points to unseen new
 * messages. fetchData loads the first list through StarMsgDataMgr. While the panel is attached to
 * a window it also takes the manager's live append and remove callbacks. After each change it
 * tells SizeChangeListener whether the list is empty and then either follows the bottom or shows
 * the tip. getListHeight measures the full list height for a given width so the host can size the
 * panel.
 */
package com.velreren.game.live.watchtogether.star;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.game.live.R;
import com.velreren.live.push.ui.net.subscriber.APIException;
import com.velreren.live.push.ui.net.subscriber.APISubscriber;

import java.util.List;

public class StarMsgPanelPort extends FrameLayout implements StarMsgDataMgr.StarMsgListener {
    private final RecyclerView mMsgList;
    private final StarMsgListAdapter mListAdapter;
    private SizeChangeListener mChangeListener;
    private final TextView mNewTips;

    public StarMsgPanelPort(@NonNull Context context) {
        this(context, null);
    }

    public StarMsgPanelPort(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarMsgPanelPort(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.zt_star_msg_panel, this);

        mMsgList = findViewById(R.id.smp_msgList);
        mNewTips = findViewById(R.id.smp_new_tips);
        mListAdapter = new StarMsgListAdapter(false);
        mMsgList.setAdapter(mListAdapter);

        // Dims the tip while pressed and returns false, so the click listener below still gets the
        // event.
        mNewTips.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.7F);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.setAlpha(1F);
                        break;
                }
                return false;
            }
        });

        mNewTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects the layout to give the list a LinearLayoutManager; with no
                // manager the click does nothing.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mMsgList.getLayoutManager();
                if (layoutManager == null) return;

                layoutManager.scrollToPosition(mListAdapter.getItemCount() - 1);
                mNewTips.setVisibility(GONE);
            }
        });
        mMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mMsgList.getLayoutManager();
                        if (layoutManager == null) return;

                        // Once the user scrolls the last item into view, the new-message tip is no
                        // longer needed.
                        if (layoutManager.findLastVisibleItemPosition() == mListAdapter.getItemCount() - 1) {
                            mNewTips.setVisibility(GONE);
                        }
                        break;
                    }
                }
            }
        });
    }

    public StarMsgPanelPort fetchData() {
        StarMsgDataMgr.getInstance().getStarMsgObservable().subscribe(new APISubscriber<List<HostMsgData.HostMsg>>() {
            @Override
            public void onNext(List<HostMsgData.HostMsg> msgList) {
                // A successful load replaces the rows, jumps toward the newest item and hides the
                // tip; a failed load is reported as empty.
                mListAdapter.setData(msgList);
                if (mChangeListener != null) {
                    mChangeListener.sizeChange(mListAdapter.getItemCount() == 0);
                }

                mMsgList.smoothScrollToPosition(mListAdapter.getItemCount() - 1);
                mNewTips.setVisibility(GONE);
            }

            @Override
            public void onAPIError(APIException apiException) {
                if (mChangeListener != null) {
                    mChangeListener.sizeChange(true);
                }
            }
        });
        return this;
    }

    public int getListHeight(int parentWidth) {
        // An exact width with an unspecified height yields the list's full content height, not
        // limited by any parent.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mMsgList.measure(widthMeasureSpec, heightMeasureSpec);
        return mMsgList.getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StarMsgDataMgr.getInstance().addStarMsgListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StarMsgDataMgr.getInstance().removeStarMsgListener(this);
    }

    @Override
    public void onStarMsgAppend(HostMsgData.HostMsg data) {
        mListAdapter.append(data);
        if (mChangeListener != null) {
            mChangeListener.sizeChange(mListAdapter.getItemCount() == 0);
        }
        // Posting defers the check until after the insert has been laid out, so the visible
        // positions include the new row.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        });
    }

    @Override
    public void onStarMsgRemove(String msgId) {
        mListAdapter.remove(msgId);
        if(mChangeListener != null) {
            mChangeListener.sizeChange(mListAdapter.getItemCount() == 0);
        }
        post(new Runnable() {
            @Override
            public void run() {
                // After a removal the last item may now be on screen, in which case the tip is
                // hidden.
                hideNewTips();
            }
        });
    }

    private void hideNewTips() {
        int itemCount = mListAdapter.getItemCount();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mMsgList.getLayoutManager();
        if (layoutManager == null) { return; }
        if (layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            mNewTips.setVisibility(GONE);
        }
    }


    private void scrollToBottom() {
        int itemCount = mListAdapter.getItemCount();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mMsgList.getLayoutManager();
        if (layoutManager == null) { return; }
        // After an append the old last item sits at itemCount - 2, so seeing it means the user was
        // at the bottom. For example, with 10 items and last visible 8 the list scrolls to 9; with
        // last visible 5 the tip is shown instead.
        if (layoutManager.findLastVisibleItemPosition() >= itemCount - 2) {
            layoutManager.scrollToPosition(mListAdapter.getItemCount() - 1);
            mNewTips.setVisibility(GONE);
        } else {
            mNewTips.setVisibility(VISIBLE);
        }
    }

    public void setSizeChangeListener(SizeChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }


    /**
     * isEmpty is true when the list has no items or when the fetch failed.
     */
    public interface SizeChangeListener {
        void sizeChange(boolean isEmpty);
    }
}
