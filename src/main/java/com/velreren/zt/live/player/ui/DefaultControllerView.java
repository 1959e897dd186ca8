/*
 * Hosts the player's on-screen controls and switches between three screen presenters (portrait,
 * landscape and portrait-fullscreen) to match the current screen mode. applyMaskLayerScreen
 * creates the presenter for the mode on first use and stores it in currentPresenter. It then tells
 * the affected presenters about the change, with a flag saying whether another presenter was
 * showing. Touch events, window focus, most activity lifecycle calls, visibility, lock queries and
 * back presses go to currentPresenter, while destroy, freeze and hide calls reach every presenter
 * created so far. In portrait-fullscreen the controls sit in a container that is a page of a
 * ViewPager, which is built once the player reports ready.
 */
package com.velreren.zt.live.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.bottomtip.model.BottomTipConfig;
import com.velreren.zt.live.player.bottomtip.content.BottomTipContent;
import com.velreren.zt.live.player.bottomtip.view.BottomTipContentImpl;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.PlayerState;
import com.velreren.zt.live.player.ui.extlayer.DefaultExtLayerManager;
import com.velreren.zt.live.player.ui.extlayer.ExtLayerManager;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn;
import com.velreren.zt.live.player.ui.screens.LandscapeFullscreenPresenterImpl;
import com.velreren.zt.live.player.ui.screens.PortraitFullscreenPresenterImpl;
import com.velreren.zt.live.player.ui.screens.PortraitScreenPresenterImpl;
import com.velreren.zt.live.player.ui.screens.ScreenPresenter;
import com.velreren.zt.live.player.config.BitFlags;
import com.velreren.zt.live.player.widgets.DispatchEventViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Default controller view.
 */
public class DefaultControllerView extends AbsControllerView {

    /**
     * Button queues, one per mode; each init*Presenter moves entries with the matching screen type
     * (1 for this list, 2 for landscape, 3 for portrait-full) into its new presenter and removes
     * them, leaving null and non-matching entries in place.
     */
    private final List<IPlayerBtn> portraitButtons = new ArrayList<>(0);
    private final List<IPlayerBtn> landscapeButtons = new ArrayList<>(0);
    private final List<IPlayerBtn> portraitFullButtons = new ArrayList<>(0);

    /**
     * Read only when a presenter is first built, so a later setSkinConfig call does not reach
     * presenters that already exist.
     */
    private SkinConfig skinConfig = SkinConfigProvider.getDefault(); // default skin config provider.

    private RelativeLayout portraitController;
    private RelativeLayout landscapeController;
    /**
     * Made in code rather than inflated; it is the root handed to the portrait-full presenter and
     * is also placed as a page of viewPager.
     */
    private RelativeLayout portraitFullContainer;
    private DispatchEventViewPager viewPager;
    /**
     * Created once and reused, so running the pager setup again removes and re-adds this same
     * listener instead of stacking copies.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ScreenPresenter portraitPresenter;
    private ScreenPresenter landscapePresenter;
    ScreenPresenter portraitFullPresenter;

    /**
     * Presenter for the mode most recently chosen by chooseScreenPresenter; it is null until the
     * first applyMaskLayerScreen, which is why every forwarding method checks it.
     */
    ScreenPresenter currentPresenter;

    public DefaultControllerView(Context context) {
        super(context);
    }

    @Override
    void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this view as the attached parent puts the layout's children inside it, so
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.player_controller_view, this, true);
        portraitController = findViewById(R.id.portrait_video_controller);
        landscapeController = findViewById(R.id.land_video_controller);
        portraitFullContainer = new RelativeLayout(context);
        viewPager = findViewById(R.id.portrait_full_view_pager);

        this.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A disabled view lets touches fall through; otherwise the event goes to the
                // current presenter and returning true consumes it, so the rest of the gesture
                // also arrives here. Before any presenter exists, nothing is consumed.
                if (!isEnabled()) {
                    return false;
                } else if (currentPresenter != null) {
                    currentPresenter.onTouchEvent(event);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * true always locks pager touch; false unlocks it only when the portrait-full flags contain
     * the same flag constant that gives setupPortraitFullPager its two-page layout, and locks it
     * otherwise.
     */
    private void setPagerEnabled(boolean enabled) {
        if (viewPager == null) {
            return;
        }
        if (enabled) {
            viewPager.setTouchLocked(true);
        } else {
            if (BitFlags.hasFlag(getLivePlayer().getPlayerConfig().getPortraitFullFlags(), 4611686018427387904L)) {
                viewPager.setTouchLocked(false);
            } else {
                viewPager.setTouchLocked(true);
            }
        }
    }

    /**
     * Builds the pager pages: with the flag set, an empty RelativeLayout at index 0 and the
     * controls container at index 1; without it, only the container. In the two-page case a click
     * on the container shows the current presenter's controls.
     */
    private void setupPortraitFullPager(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        portraitFullContainer.setLayoutParams(layoutParams);
        // Captured by the adapter below, which adds and removes these exact view instances rather
        // than creating new ones.
        final List<View> list = new ArrayList<>();
        // Sets the initial touch lock from the flags before the adapter and pages are attached.
        setPagerEnabled(false);

        if (BitFlags.hasFlag(getLivePlayer().getPlayerConfig().getPortraitFullFlags(), 4611686018427387904L)) {
            list.add(new RelativeLayout(context));
            list.add(portraitFullContainer);
            portraitFullContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPresenter.setControlVisible(true);
                }
            });
        } else {
            list.add(portraitFullContainer);
        }
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page view serves as its own key, which is why isViewFromObject compares by
                // identity.
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(list.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The cast relies on this field only ever holding the
                    // PortraitFullscreenPresenterImpl built in initPortraitFullPresenter; page
                    // changes before that presenter exists are dropped.
                    if (portraitFullPresenter != null) {
                        ((PortraitFullscreenPresenterImpl) portraitFullPresenter).onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
        } else {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Opens on the controls page: index 1 with two pages and 0 with one. The guard falls back
        // to 0 if the container is absent from the list.
        int index = list.indexOf(portraitFullContainer);
        viewPager.setCurrentItem(index < 0 ? 0 : index);
    }

    @Override
    public void onPlayerReady() {
        super.onPlayerReady();
        // A value of zero for the portrait-full flags skips the pager setup entirely.
        if (getLivePlayer().getPlayerConfig().getPortraitFullFlags() != 0) {
            setupPortraitFullPager(getContext());
        }
    }

    @Override
    ExtLayerManager createExtLayerManager() {
        ExtLayerManager extLayerManager = new DefaultExtLayerManager(getActivity(), this);
        // The ext-layer manager gets two frame layouts from the inflated layout.
        extLayerManager.setContainers((FrameLayout) findViewById(R.id.ext_layer_container),
                (FrameLayout) findViewById(R.id.ext_layer_above_container));
        return extLayerManager;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (currentPresenter != null) {
            currentPresenter.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        if (currentPresenter != null) {
            currentPresenter.onActivityStart();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (currentPresenter != null) {
            currentPresenter.onActivityResume();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (currentPresenter != null) {
            currentPresenter.onActivityPause();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (currentPresenter != null) {
            currentPresenter.onActivityStop();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Destroy goes to all three presenters, not only the current one, because switching modes
        // keeps earlier presenters in their fields.
        if (portraitPresenter != null) {
            portraitPresenter.onActivityDestroy();
        }
        if (landscapePresenter != null) {
            landscapePresenter.onActivityDestroy();
        }
        if (portraitFullPresenter != null) {
            portraitFullPresenter.onActivityDestroy();
        }
    }

    @Override
    public void onScreenModeChanged(ScreenMode mode, int viewWidth, int viewHeight) {
        super.onScreenModeChanged(mode, viewWidth, viewHeight);
    }

    @Override
    public void applyMaskLayerScreen(int viewWidth, int viewHeight, ScreenMode screenMode) {
        super.applyMaskLayerScreen(viewWidth, viewHeight, screenMode);

        // currentPresenter is set for the new mode before the visibility flags are read, so the
        // flags take in a presenter created by this same call.
        chooseScreenPresenter();
        final boolean isPortraitPresenterVisible = portraitPresenter != null && portraitPresenter.isShowing();
        final boolean isLandscapePresenterVisible = landscapePresenter != null && landscapePresenter.isShowing();
        final boolean isFullPresenterVisible = portraitFullPresenter != null && portraitFullPresenter.isShowing();

        // The pager is visible only in portrait-full mode and GONE in every other mode.
        viewPager.setVisibility(screenMode == ScreenMode.PORTRAIT_FULL ? View.VISIBLE : View.GONE);

        // Each case notifies only the presenters involved in the switch, passing whether another
        // presenter was showing. For example, a switch to PORTRAIT while the landscape controls
        // are showing passes true to the portrait presenter. The default branch covers every other
        // mode and leaves the portrait-full presenter out.
        switch (screenMode) {
            case PORTRAIT:
                if (landscapePresenter != null) {
                    landscapePresenter.onScreenModeChanged(viewWidth, viewHeight, screenMode, isPortraitPresenterVisible);
                }
                if (portraitFullPresenter != null) {
                    portraitFullPresenter.onScreenModeChanged(viewWidth, viewHeight, screenMode, isPortraitPresenterVisible);
                }
                if (portraitPresenter != null) {
                    portraitPresenter.onScreenModeChanged(viewWidth, viewHeight, screenMode,
                            isLandscapePresenterVisible || isFullPresenterVisible);
                }
                break;
            case PORTRAIT_FULL:
                if (portraitPresenter != null) {
                    portraitPresenter.onScreenModeChanged(viewWidth, viewHeight, screenMode,
                            isLandscapePresenterVisible || isFullPresenterVisible);
                }
                if (portraitFullPresenter != null) {
                    portraitFullPresenter.onScreenModeChanged(viewWidth, viewHeight, screenMode, isPortraitPresenterVisible);
                }
                break;
            default:
                if (portraitPresenter != null) {
                    portraitPresenter.onScreenModeChanged(viewWidth, viewHeight, screenMode,
                            isLandscapePresenterVisible || isFullPresenterVisible);
                }
                if (landscapePresenter != null) {
                    landscapePresenter.onScreenModeChanged(viewWidth, viewHeight, screenMode, isPortraitPresenterVisible);
                }
                break;
        }
    }

    /**
     * Sets the skin config; a null value is ignored.
     *
     * @param skinConfig skin config to use.
     */
    public void setSkinConfig(SkinConfig skinConfig) {
        // A null argument keeps the current config instead of clearing it.
        if (skinConfig != null) {
            this.skinConfig = skinConfig; // assign skin config.
        }
    }

    private void chooseScreenPresenter() {
        // pick the presenter that matches the current screen mode.
        if (getScreenMode().isPortrait()) {
            initPortraitPresenter();
        } else if (getScreenMode().isLandscape()) {
            initLandscapePresenter();
        } else if (getScreenMode().isPortraitFull()) {
            initPortraitFullPresenter();
        }
    }

    /**
     * Builds the presenter only once; every call makes it current again and binds it back to this
     * view.
     */
    private void initPortraitPresenter() {
        if (portraitPresenter == null) {
            portraitPresenter = new PortraitScreenPresenterImpl(getActivity(), this,
                    portraitController, getLivePlayer().getPlayerConfig().getPortraitFlags(), skinConfig.getPortraitSkin());

            // Buttons added before the presenter existed are handed over to it now.
            Iterator<IPlayerBtn> iterator = portraitButtons.iterator();
            while (iterator.hasNext()) {
                IPlayerBtn button = iterator.next();
                if (button != null && button.getConfig().getScreenType() == 1) {
                    portraitPresenter.addPlayerBtn(button);
                    iterator.remove();
                }
            }
            // A new presenter starts with its controls hidden.
            portraitPresenter.setControlVisible(false);
        }
        currentPresenter = portraitPresenter;
        currentPresenter.setControllerView(this);
    }

    private void initPortraitFullPresenter() {
        if (portraitFullPresenter == null) {
            // Unlike the portrait presenter, this one and the landscape presenter receive the
            // inherited controlLocked state when they are built.
            portraitFullPresenter = new PortraitFullscreenPresenterImpl(getActivity(), this,
                    portraitFullContainer, getLivePlayer().getPlayerConfig().getPortraitFullFlags(), skinConfig.getPortraitFullSkin(), controlLocked);

            Iterator<IPlayerBtn> iterator = portraitFullButtons.iterator();
            while (iterator.hasNext()) {
                IPlayerBtn button = iterator.next();
                if (button != null && button.getConfig().getScreenType() == 3) {
                    portraitFullPresenter.addPlayerBtn(button);
                    iterator.remove();
                }
            }
            portraitFullPresenter.setControlVisible(false);
        }
        currentPresenter = portraitFullPresenter;
        currentPresenter.setControllerView(this);
    }

    private void initLandscapePresenter() {
        if (landscapePresenter == null) {
            landscapePresenter = new LandscapeFullscreenPresenterImpl(getActivity(), this,
                    landscapeController, getLivePlayer().getPlayerConfig().getLandscapeFlags(), skinConfig.getLandscapeSkin(), controlLocked);

            Iterator<IPlayerBtn> iterator = landscapeButtons.iterator();
            while (iterator.hasNext()) {
                IPlayerBtn button = iterator.next();
                if (button != null && button.getConfig().getScreenType() == 2) {
                    landscapePresenter.addPlayerBtn(button);
                    iterator.remove();
                }
            }
            landscapePresenter.setControlVisible(false);
        }
        currentPresenter = landscapePresenter;
        currentPresenter.setControllerView(this);
    }

    @Override
    public void onBitRateChanged(boolean afterSwitch, final PlayerBitRate oldBitRate, final PlayerBitRate newBitRate) {
        super.onBitRateChanged(afterSwitch, oldBitRate, newBitRate);
        // Traced: before the switch (afterSwitch false) the tip reports auto-dismiss true with a
        // delay of -1. After it, auto-dismiss is false with a 2000 ms delay. Each call creates new
        // tip content from the activity.
        BottomTipConfig config = new BottomTipConfig() {
            @Override
            public boolean isAutoDismiss() {
                return !afterSwitch;
            }

            @Override
            public PlayerBitRate getBitRate() {
                return newBitRate;
            }

            @Override
            public long getDelayMillis() {
                return afterSwitch ? 2000L : -1L;
            }

            @Override
            public BottomTipContent createContent() {
                return new BottomTipContentImpl(getActivity());
            }
        };
        // The current presenter's controls are hidden before the tip is shown.
        setControlVisible(false);// hide controller ui.
        if (afterSwitch) {
            showTip(config);
        } else {
            showTip(config);
        }
    }

    @Override
    public void onControlStateChanged(int lockMode) {
        super.onControlStateChanged(lockMode);
        // Lock mode 1 hides the controls of every created presenter and locks pager touch. Mode 0
        // shows them again and sets the pager lock from the flags. Any other value changes nothing
        // here beyond the superclass call.
        if (lockMode == 1) {
            setPresentersHidden(true);
            setPagerEnabled(true);
        } else if (lockMode == 0) {
            setPresentersHidden(false);
            setPagerEnabled(false);
        }
    }

    private void setPresentersHidden(boolean shouldBeHidden) {
        if (portraitPresenter != null) {
            portraitPresenter.setControlVisible(!shouldBeHidden);
        }
        if (landscapePresenter != null) {
            landscapePresenter.setControlVisible(!shouldBeHidden);
        }
        if (portraitFullPresenter != null) {
            portraitFullPresenter.setControlVisible(!shouldBeHidden);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Unfreezes every created presenter, then shows only the current presenter's controls.
        setPresentersFrozen(false);
        if (currentPresenter != null) {
            currentPresenter.setControlVisible(true);
        }
    }

    @Override
    public void onTimeUpdate(long position) {
        super.onTimeUpdate(position);
        if (currentPresenter != null) {
        }
    }

    @Override
    public boolean onBackPressed() {
        // With no activity, back is never handled. Otherwise the current presenter gets the first
        // chance. If it declines in landscape, the player is asked to return to PORTRAIT and the
        // press counts as handled.
        if (getActivity() != null) {
            // let the current presenter handle back first.
            if (currentPresenter != null && currentPresenter.onBackPressed()) {
                return true;
            }
            // if in landscape mode, then switch to portrait
            else if (getScreenMode().isLandscape()) {
                videoView.requestScreenMode(ScreenMode.PORTRAIT);
                return true;
            }
        }
        return false;
    }

    private void setPresentersFrozen(boolean isFrozen) {
        if (portraitPresenter != null) {
            portraitPresenter.setFrozen(isFrozen);
        }
        if (landscapePresenter != null) {
            landscapePresenter.setFrozen(isFrozen);
        }
        if (portraitFullPresenter != null) {
            portraitFullPresenter.setFrozen(isFrozen);
        }
    }

    @Override
    public boolean isMenuShowing() {
        // With no presenter yet, the menu is treated as hidden. The same default applies to the
        // lock query below.
        if (currentPresenter == null) {
            return false;
        }
        return currentPresenter.isShowing();
    }

    @Override
    public boolean isControlsLocked() {
        if (currentPresenter == null) {
            return false;
        }
        return currentPresenter.isLocked();
    }

    @Override
    public void setControlVisible(boolean visible) {
        // Only the current presenter is affected; the others keep their visibility.
        if (currentPresenter != null) {
            currentPresenter.setControlVisible(visible);
        }
    }

    /**
     * Only reports the button type as text, with the current screen mode, to trackCallback when
     * one is set; with a callback present, button must be non-null.
     */
    public void dispatchButtonEvent(IPlayerBtn button, Object extra) {
        if (trackCallback != null) {
            trackCallback.onTrack(String.valueOf(button.getButtonType()), getScreenMode());
        }
    }
}
