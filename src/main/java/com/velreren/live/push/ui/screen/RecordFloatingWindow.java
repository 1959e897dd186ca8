/*
 * Shows an always-on-top overlay window during screen recording, holding a draggable logo, a
 * horizontal row of control buttons and a message view, and keeps an optional camera-preview
 * overlay in step with it. The constructor inflates the layout, wires touch listeners, builds the
 * window parameters, sets up the control list and subscribes to network quality updates. Callers
 * then fill the buttons with addDataList and toggle visibility with show and dismiss. Drag
 * gestures move the window by changing its layout offsets, and dragging it to the left edge
 * switches it into a collapsed, edge-aligned mode. Mute and collapse events go back through
 * FloatingWindowCallback, and unknown buttons go to the ISelectCallback set with setCallback.
 */
package com.velreren.live.push.ui.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.live.push.impl.agora.AgoraRtcNetworkQualityListener;
import com.velreren.live.push.ui.R;
import com.velreren.live.push.ui.adapter.ISelectCallback;
import com.velreren.live.push.ui.adapter.ScreenTopItemAdapter;
import com.velreren.live.push.ui.camera.data.ControlItem;
import com.velreren.live.push.ui.utils.FloatWindowUtil;
import com.velreren.live.push.ui.utils.ImageLoadHelper;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.utils.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the overlay view and the camera preview overlay; all view changes here assume they run on
 * the UI thread.
 */
public class RecordFloatingWindow {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;

    private View mFloatingLayout;
    private ImageView mFloatingLogo;

    private RecyclerView mControlView;

    private Activity mActivity;

    /**
     * Set by show and cleared by dismiss, so removeView is called at most once for each show.
     */
    private boolean mIsShowing;

    /**
     * Camera button state, flipped on each accepted camera tap; show and dismiss read it to decide
     * whether the preview overlay follows the main window.
     */
    private boolean mShowCamera;

    /**
     * Stays true while the window is hidden, so the next show reopens the preview.
     */
    private boolean mCameraPreviewIsShow = false;

    /**
     * Starts true, meaning audio is recorded; each voice tap flips it and reports the mute state,
     * which is its inverse.
     */
    private boolean mRecordVoice = true;

    private CameraPreviewFloatingWindow mCameraPreview;

    private DanmuView mDanmuView;

    private FloatingWindowCallback mCallback;

    private ArrayList<ControlItem> dataRes = new ArrayList<>();

    private ScreenTopItemAdapter adapter;

    /**
     * Applied to both sides of every control item, so neighbouring buttons end up 60 pixels apart.
     */
    private int ITEM_SPACE = 30;

    /**
     * True while the menu row is collapsed; a drag re-applies this state to the menu after each
     * move.
     */
    private boolean isMenuEnclose = true;

    /**
     * Set when the window snaps to the left edge, and cleared once a drag carries it back out past
     * x 100, where the expanded logo is restored.
     */
    private boolean isLogoBgChanged;

    /**
     * True while the window is snapped to the left edge; it makes enclose hide the message view as
     * well as the menu.
     */
    private boolean isAutoAlign;

    private ISelectCallback callback;

    View mMenuLayout;

    /**
     * Last screen position of the camera preview, saved before each dismissal and passed to every
     * new preview so it reopens in the same place.
     */
    private Position mCameraPreviewPosition;

    public static final String TAG_HOME = "home";
    private static final String TAG_VOICE = "voice";
    private static final String TAG_CAMERA = "camera";
    ImageView mIvScreenLiveStatus;

    /**
     * Maps the upload quality value to one of three status backgrounds: above 4 picks the bad
     * icon, 3 or 4 the middle one, and 2 or lower the good one. For example, txQuality 3 fails the
     * first test and passes the second.
     */
    private AgoraRtcNetworkQualityListener networkQualityListener = new AgoraRtcNetworkQualityListener() {
        @Override
        public void onNetworkQuality(int quality, final int txQuality, int rxQuality) {
            if (null == mIvScreenLiveStatus) {
                return;
            }
            // post queues the change on the view's UI thread, whatever thread delivers the
            // callback; the null check is repeated inside because the field may change before the
            // runnable runs.
            mIvScreenLiveStatus.post(new Runnable() {
                @Override
                public void run() {
                    if (null == mIvScreenLiveStatus) {
                        return;
                    }
                    if (txQuality > 4) {
                        mIvScreenLiveStatus.setBackgroundResource(R.drawable.pu_ic_screen_live_status_bad);
                    } else if (txQuality > 2) {
                        mIvScreenLiveStatus.setBackgroundResource(R.drawable.pu_ic_screen_live_status_pool);
                    } else {
                        mIvScreenLiveStatus.setBackgroundResource(R.drawable.pu_ic_screen_live_status_great);
                    }
                }
            });

        }

        @Override
        public void onUplinkNetworkInfoUpdated(int videoEncoderTargetBitrateBps) {

        }
    };

    public RecordFloatingWindow(Activity activity, FloatingWindowCallback callback) {
        mActivity = activity;
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        mFloatingLayout = LayoutInflater.from(mActivity).inflate(R.layout.pu_layout_window_floating_window, null);
        mFloatingLogo = mFloatingLayout.findViewById(R.id.iv_logo);
        // Without the logo view the constructor stops here, so the callback, menu, window
        // parameters, list and status listener are only set up when the layout has that view.
        if (mFloatingLogo == null) {
            return;
        }
        mCallback = callback;
        initMenuLayout();
        initLayoutParams();
        initRecyclerView();
        initLiveStatus();
    }

    private void dismissCameraPreview() {
        // The position must be read before dismiss is called on the preview; callers null the
        // preview right after this, so the saved position is the only state that carries over to
        // the next preview.
        if (mCameraPreviewPosition == null) {
            mCameraPreviewPosition = new Position(mCameraPreview.getPreviewPositionX(), mCameraPreview.getPreviewPositionY());
        } else {
            mCameraPreviewPosition.setXposition(mCameraPreview.getPreviewPositionX());
            mCameraPreviewPosition.setYposition(mCameraPreview.getPreviewPositionY());
        }
        mCameraPreview.dismiss();
    }

    private CameraPreviewFloatingWindow initCameraPreview(Context context) {
        return new CameraPreviewFloatingWindow(context, mCameraPreviewPosition);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initLayoutParams() {
        int type = FloatWindowUtil.getFloatWindowType();
        mLayoutParams = new WindowManager.LayoutParams(
                type,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.RGBA_8888);
        // With left and top gravity, x and y are offsets from the top-left corner, which is why
        // onMove can add drag deltas to them and why x at or below 0 means the left edge.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = DisplayHelper.Companion.dp2px(10);
        mLayoutParams.y = DisplayHelper.Companion.dp2px(10);
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initLiveStatus() {
        mIvScreenLiveStatus = mFloatingLayout.findViewById(R.id.iv_screen_live_status);
        // Stays registered with the shared manager for as long as that manager keeps it; nothing
        // here removes it.
        ScreenRecordManager.INSTANCE.addNetworkQualityListener(networkQualityListener);
    }


    private void initMenuLayout() {
        mMenuLayout = mFloatingLayout.findViewById(R.id.menu_layout);
        View logoView = mFloatingLayout.findViewById(R.id.iv_logo);
        if (logoView != null) {
            // The logo gets its own listener, so it both drags the window and toggles the menu on
            // a tap, while taps on the rest of the layout do nothing.
            logoView.setOnTouchListener(new MenuToggleTouchListener());
        }
        mDanmuView = mFloatingLayout.findViewById(R.id.layout_danmu);
        mControlView = mFloatingLayout.findViewById(R.id.layout_control);
        mFloatingLayout.setOnTouchListener(new DragTouchListener());
    }

    private void initRecyclerView() {
        mControlView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mControlView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = ITEM_SPACE;
                outRect.right = ITEM_SPACE;
            }
        });
        adapter = new ScreenTopItemAdapter(selectCallback);
        mControlView.setAdapter(adapter);
    }

    private ISelectCallback selectCallback = new ISelectCallback() {
        @Override
        public void onItemSelected(int position, final View view) {
            // Each item view is looked up by its tag, so every item needs a non-null tag; home,
            // voice and camera are handled here and any other tag goes to the external callback.
            switch (view.getTag().toString()) {
                case TAG_CAMERA:
                    // Without the camera permission the tap is ignored and the toggle state stays
                    // unchanged.
                    if (ContextCompat.checkSelfPermission(mActivity,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        break;
                    }
                    mShowCamera = !mShowCamera;
                    view.setSelected(mShowCamera);
                    if (mCameraPreview == null) {
                        mCameraPreview = initCameraPreview(mActivity);
                    }
                    if (mShowCamera) {
                        // The button stays disabled for 600 ms after the preview opens, so a
                        // second tap cannot close it within that time.
                        view.setEnabled(false);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, 600);
                        mCameraPreview.show(mActivity);
                        mCameraPreviewIsShow = true;
                    } else {
                        dismissCameraPreview();
                        mCameraPreviewIsShow = false;
                        // Dropping the preview means the next show builds a new one at the
                        // position just saved.
                        mCameraPreview = null;
                    }
                    break;
                case TAG_VOICE:
                    // The button is marked selected from the value before the flip, so selected
                    // means muted: starting from true it becomes selected, the flag turns false
                    // and setMute receives true.
                    view.setSelected(mRecordVoice);
                    mRecordVoice = !mRecordVoice;
                    if (mCallback != null) {
                        mCallback.setMute(!mRecordVoice);
                    }
                    if (mRecordVoice) {
                        ToastUtils.INSTANCE.showToast(mActivity, mActivity.getString(R.string.pu_voice_opened));
                    } else {
                        ToastUtils.INSTANCE.showToast(mActivity, mActivity.getString(R.string.pu_voice_closed));
                    }
                    break;
                case TAG_HOME:
                    try {
                        ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                        // Brings the recording activity's task back to the foreground; if that
                        // throws, the fallback starts ScreenActivity from the application context,
                        // which needs FLAG_ACTIVITY_NEW_TASK.
                        activityManager.moveTaskToFront(mActivity.getTaskId(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent(mActivity, ScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.getApplicationContext().startActivity(intent);
                    }
                    break;
                default:
                    if (callback != null) {
                        callback.onItemSelected(position, view);
                    }
                    break;
            }
        }
    };

    public LinearLayout getFloatingLayout() {
        // The cast only holds if the inflated root view is a LinearLayout.
        return (LinearLayout) mFloatingLayout;
    }

    public void show(Context context) {
        mIsShowing = true;
        try {
            // An IllegalStateException from addView is printed and skipped, and the camera preview
            // is still reopened afterwards.
            mWindowManager.addView(mFloatingLayout, mLayoutParams);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The preview reopens only if the camera is toggled on and was showing before, using the
        // position saved when it was dismissed.
        if (mShowCamera && mCameraPreviewIsShow) {
            if (mCameraPreview == null) {
                mCameraPreview = initCameraPreview(context);
            }
            mCameraPreview.show(context);
        }
    }

    public void dismiss() {
        if (!mIsShowing) {
            return;
        }
        mIsShowing = false;
        if (mFloatingLayout != null) {
            mWindowManager.removeView(mFloatingLayout);
        }
        // The preview is closed and its position saved, but mShowCamera and mCameraPreviewIsShow
        // stay set so the next show restores it.
        if (mShowCamera) {
            if (mCameraPreview != null) {
                dismissCameraPreview();
                mCameraPreview = null;
            }
        }
    }

    public void destroy() {
        mCallback = null;
        if (mDanmuView != null) {
            mDanmuView.onDestroy();
        }
    }

    public void setFragments(List<Fragment> fragments) {
        if (mDanmuView != null) {
            mDanmuView.setFragments(fragments);
        }
    }

    public void setWatchNum(String num) {
        if (mDanmuView != null) {
            mDanmuView.setWatchNum(num);
        }
    }

    public interface FloatingWindowCallback {
        void setMute(boolean isMute);

        void floatingEnclose();
    }

    /**
     * Tells a tap from a drag by comparing total movement since the press with the system touch
     * slop, and moves the window by the change since the previous event.
     */
    class DragTouchListener implements View.OnTouchListener {
        private float lastX = 0;
        private float lastY = 0;
        private float downX = 0f;
        private float downY = 0f;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int mTouchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
                case MotionEvent.ACTION_MOVE:
                    // Moving starts once either axis has moved the full slop from the press point;
                    // below that on both axes the gesture still counts as a tap.
                    if (!(Math.abs(event.getRawX() - downX) < mTouchSlop)
                            || !(Math.abs(event.getRawY() - downY) < mTouchSlop)) {
                        // Moves by the change since the previous event rather than since the
                        // press, so each move adds only the new step.
                        onMove(event.getRawX() - lastX, event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        if (isMenuEnclose) {
                            if (mMenuLayout.getVisibility() == View.VISIBLE) {
                                mMenuLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (mMenuLayout.getVisibility() == View.GONE) {
                                mMenuLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // 100 is in raw screen pixels: once the finger is past x 100 the message
                        // view hidden by edge alignment is shown again.
                        if (mDanmuView.getVisibility() == View.GONE && lastX > 100) {
                            mDanmuView.setVisibility(View.VISIBLE);
                        }
                        if (isAutoAlign) {
                            mDanmuView.setEncloseStatus();
                            if (mMenuLayout.getVisibility() == View.VISIBLE) {
                                mMenuLayout.setVisibility(View.GONE);
                                isMenuEnclose = true;
                            }
                        }
                        if (isLogoBgChanged && lastX > 100) {
                            ImageLoadHelper.bindImageView(mFloatingLogo, R.drawable.pu_ic_floating_logo_expand);
                            // Puts back the layout drag listener that was removed when the window
                            // snapped to the edge, so the whole window can be dragged again.
                            mFloatingLayout.setOnTouchListener(new DragTouchListener());
                            isLogoBgChanged = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    enclose();
                    break;
                case MotionEvent.ACTION_UP:
                    // Same slop test as in ACTION_MOVE: a release within the slop on both axes
                    // counts as a tap and goes to onTap.
                    if (Math.abs(event.getRawX() - downX) < mTouchSlop
                            && Math.abs(event.getRawY() - downY) < mTouchSlop) { // onClick
                        onTap(v);
                    } else {
                        // A drag that ends with the window at or left of the screen's left edge
                        // snaps it into collapsed mode, swaps the logo and removes the layout's
                        // listener, so only the logo's listener moves it until it is dragged back
                        // past x 100.
                        if (mLayoutParams.x <= 0) {
                            isAutoAlign = true;
                            isLogoBgChanged = true;
                            enclose();
                            ImageLoadHelper.bindImageView(mFloatingLogo, R.drawable.pu_ic_floating_logo_enclose);
                            mFloatingLayout.setOnTouchListener(null);
                        } else {
                            isAutoAlign = false;
                            // Applies the last step between the final move and the release.
                            onMove(event.getRawX() - lastX, event.getRawY() - lastY);
                        }
                    }
                    break;
            }
            return true;
        }

        public void onTap(View v) {

        }
    }

    /**
     * Compound assignment truncates the float sum to int; for example x 10 plus deltaX 3.7 gives
     * 13. updateViewLayout needs the view to be attached, so this only works while the window is
     * showing.
     */
    private void onMove(float deltaX, float deltaY) {
        mLayoutParams.x += deltaX;
        mLayoutParams.y += deltaY;
        mWindowManager.updateViewLayout(mFloatingLayout, mLayoutParams);
    }

    /**
     * Always hides the menu, but hides the message view only in edge-aligned mode, then reports
     * the collapse to the callback.
     */
    public void enclose() {
        isMenuEnclose = true;
        mMenuLayout.setVisibility(View.GONE);
        if (isAutoAlign) {
            mDanmuView.setVisibility(View.GONE);
        } else {
            mDanmuView.setVisibility(View.VISIBLE);
        }
        if (mCallback != null) {
            mCallback.floatingEnclose();
        }
    }

    public void expand() {
        isMenuEnclose = false;
        mMenuLayout.setVisibility(View.VISIBLE);
        mDanmuView.setVisibility(View.VISIBLE);
    }

    /**
     * The home and voice buttons always come first, followed by the caller's items; each call adds
     * them to the same list and passes it to the adapter again.
     */
    public void addDataList(ArrayList<ControlItem> dataList) {
        dataRes.add(new ControlItem(R.drawable.pu_ic_floating_home, TAG_HOME));
        dataRes.add(new ControlItem(R.drawable.pu_ic_voice_selector, TAG_VOICE));
        if (dataList != null) {
            dataRes.addAll(dataList);
        }
        adapter.setDataList(dataRes);
    }

    public void setCallback(ISelectCallback callback) {
        this.callback = callback;
    }

    public FrameLayout getTopMessageView() {
        // Relies on the message view found in the layout; it is not null-checked here.
        return mDanmuView.getTopMessageContainer();
    }

    class MenuToggleTouchListener extends DragTouchListener {
        @Override
        public void onTap(View v) {
            if (mMenuLayout.getVisibility() == View.VISIBLE) {
                enclose();
            } else {
                expand();
            }
        }
    }
}
