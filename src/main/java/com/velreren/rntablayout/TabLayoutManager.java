/*
 * Manages the native tab layout for React. It creates the layout with a selection listener, maps
 * props to the indicator, title and size setters, and keeps two child lists in step: the layout's
 * tab container and its tabStubs list. Children must be tab stubs. Each is marked selected if it
 * matches the current position, inflated, and inserted at the same index in both lists, and the
 * removal methods update both lists. The manager stores the UI manager's event dispatcher and
 * exports the direct event tabSelected under the prop onTabSelected.
 */
package com.velreren.rntablayout;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabLayoutManager extends ViewGroupManager<ReactTabLayout> {

    public static final String REACT_CLASS = "TabLayout";

    /**
     * Assigned in addEventEmitters and shared by every layout this manager creates; each new view
     * replaces it with the dispatcher from its context.
     */
    EventDispatcher mEventDispatcher;

    @Override
    protected ReactTabLayout createViewInstance(ThemedReactContext reactContext) {
        ReactTabLayout tabLayout = new ReactTabLayout(reactContext);
        // The listener is given this manager and the layout it serves.
        tabLayout.setOnTabSelectedListener(new TextDic(this, tabLayout));
        return tabLayout;
    }

    /**
     * @return the name of this view manager, used to reference this view manager from JavaScript.
     */
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void addView(ReactTabLayout parent, View child, final int index) {

        // Any child other than a tab stub throws.
        if (!(child instanceof ReactTabStub)) {
            throw new JSApplicationIllegalArgumentException("The TabLayout can only have Tab children");
        }
        ReactTabStub tab = (ReactTabStub) child;
        // Checks only the index at insertion: with selectedTab 2, the tab added at index 2 starts
        // selected, so inflation applies the selected text color.
        if (parent.getCurrentPosition() == index) {
            tab.setTabSelected(true);
        }
        // Inflating first ensures the stub holds its content view, custom or inflated, before it
        // enters the container.
        tab.inflateTabView();
        parent.addTabView(index, child);
        // tabStubs mirrors the container index for index.
        parent.tabStubs.add(index, tab);
    }

    @Override
    public int getChildCount(ReactTabLayout parent) {
        // Counts children in the tab container rather than the layout itself, so React's child
        // indices address tabs.
        return parent.getTabContainer().getChildCount();
    }

    @Override
    public View getChildAt(ReactTabLayout parent, int index) {
        return parent.getTabContainer().getChildAt(index);
    }

    @Override
    public void removeViewAt(ReactTabLayout parent, int index) {
        parent.getTabContainer().removeViewAt(index);
        // remove(int) removes by position, matching the container removal above.
        parent.tabStubs.remove(index);
    }

    @Override
    public void removeAllViews(ReactTabLayout parent) {
        parent.getTabContainer().removeAllViews();
        // Clears the layout's own direct children as well as the tabs in the container.
        parent.removeAllViews();
        parent.tabStubs.clear();
    }

    @Override
    public void removeView(ReactTabLayout parent, View view) {
        parent.removeTabView(view);
        // Here remove(Object) removes the stub equal to the view, not by index.
        parent.tabStubs.remove(view);
    }

    @ReactProp(defaultInt = 0, name = "selectedTab")
    public void setSelectedTab(ReactTabLayout view, int index) {
        // The default of 0 selects the first tab when the prop is absent or reset.
        view.setCurrentPosition(index);
    }

    @ReactProp(name = "indicatorColor")
    public void setIndicatorColor(ReactTabLayout view, int color) {
        view.setIndicatorColor(color);
    }

    @ReactProp(name = "indicatorWidth")
    public void setIndicatorWidth(ReactTabLayout view, int indicatorWidth) {
        // Converts dips to pixels and rounds to the nearest pixel: 2 dp at density 3.0 gives 6 px.
        view.setIndicatorWidth(Math.round(PixelUtil.toPixelFromDIP(indicatorWidth)));
    }

    @ReactProp(name = "indicatorHeight")
    public void setIndicatorHeight(ReactTabLayout view, int indicatorHeight) {
        view.setIndicatorHeight(Math.round(PixelUtil.toPixelFromDIP(indicatorHeight)));
    }

    @ReactProp(name = "indicatorBottom")
    public void setIndicatorBottom(ReactTabLayout view, int indicatorBottom) {
        view.setmIndicatorBottom(Math.round(PixelUtil.toPixelFromDIP(indicatorBottom)));
    }

    @ReactProp(name = "height")
    public void setHeight(ReactTabLayout view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int h = Math.round(PixelUtil.toPixelFromDIP(height));
        // With no layout params yet, the prop is dropped. An unchanged height skips
        // setLayoutParams and the relayout it requests.
        if (layoutParams != null && layoutParams.height != h) {
            layoutParams.height = h;
            view.setLayoutParams(layoutParams);
        }
    }

    @ReactProp(name = "titleTexts")
    public void setTitleTexts(ReactTabLayout layout, ReadableArray textsArray) {
        // Copies the JavaScript array into a list in the same order before passing it to the
        // layout.
        List<String> texts = new ArrayList<String>(textsArray.size());
        for (int i = 0, length = textsArray.size(); i < length; i++) {
            texts.add(i, textsArray.getString(i));
        }
        layout.setTabTitleTexts(texts);
    }

    @ReactProp(name = "titleTextColor")
    public void setTitleTextColor(ReactTabLayout layout, int titleTextColor) {
        layout.setTitleTextColor(titleTextColor);
    }

    @ReactProp(name = "selectedTitleTextColor")
    public void setSelectedTitleTextColor(ReactTabLayout layout, int selectedTitleTextColor) {
        layout.setSelectedTitleTextColor(selectedTitleTextColor);
    }

    /**
     * 指示器底部渐变起始色值
     *
     * @param layout
     * @param gradientStartColor
     */
    @ReactProp(name = "indicatorGradientStartColor")
    public void setIndicatorGradientStartColor (ReactTabLayout layout, int gradientStartColor) {
        layout.setIndicatorGradientStartColor(gradientStartColor);
    }

    /**
     * 指示器底部渐变结束色值
     *
     * @param layout
     * @param gradientStopColor
     */
    @ReactProp(name = "indicatorGradientStopColor")
    public void setIndicatorGradientStopColor (ReactTabLayout layout, int gradientStopColor) {
        layout.setIndicatorGradientStopColor(gradientStopColor);
    }

    /**
     * 选中tab渐变起始色值
     *
     * @param layout
     * @param gradientStartColor tab渐变起始色值
     */
    @ReactProp(name = "selectedTitleTextGradientStartColor")
    public void setTabSelectedGradientStartColor(ReactTabLayout layout, int gradientStartColor) {
        layout.setTabSelectedGradientStartColor(gradientStartColor);
    }

    /**
     * 选中tab渐变结束色值
     *
     * @param layout
     * @param gradientStopColor tab渐变结束色值
     */
    @ReactProp(name = "selectedTitleTextGradientStopColor")
    public void setTabSelectedGradientStopColor(ReactTabLayout layout, int gradientStopColor) {
        layout.setTabSelectedGradientStopColor(gradientStopColor);
    }

    @ReactProp(name = "scrollToCenter")
    public void setScrollToCenter(ReactTabLayout layout, boolean scrollToCenter){
        layout.setSelectTabToCenter(scrollToCenter);
    }

    @ReactProp(name = "shouldExpand")
    public void setShouldExpand(ReactTabLayout layout, boolean shouldExpand){
        layout.setShouldExpand(shouldExpand);
    }

    @ReactProp(name = "shouldBold")
    public void setShouldBold(ReactTabLayout layout, boolean shouldBold){
        layout.setShouldBold(shouldBold);
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, ReactTabLayout view) {
        UIManagerModule uiManagerModule = reactContext.getNativeModule(UIManagerModule.class);
        // Replaces the shared dispatcher each time a layout gets its emitters.
        mEventDispatcher = uiManagerModule.getEventDispatcher();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // tabSelected is a direct event: it goes only to the component's onTabSelected prop and
        // does not bubble.
        return MapBuilder.<String, Object>of(
                "tabSelected",
                MapBuilder.of("registrationName", "onTabSelected"));
    }

    /**
     * @return whether or not the views created by this {@link ViewGroupManager} require layout to
     * be called on them before they are rendered.
     */
    @Override
    public boolean needsCustomLayoutForChildren() {
        // Returning true makes React skip applying its computed frames to the tab stubs, so the
        // layout places them itself.
        return true;
    }

}
