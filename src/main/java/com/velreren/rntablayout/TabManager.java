/*
 * Manages individual Tab views for React. It creates tab stubs, forwards the name, text color and
 * accessibility props, and converts width and height from dips to pixels. It accepts a single
 * child at index 0 as the tab's custom content. The tabSelected direct event mapping is the same
 * as in the tab layout manager.
 */
package com.velreren.rntablayout;

import android.view.View;
import android.widget.RadioGroup;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class TabManager extends ViewGroupManager<ReactTabStub> {
    public static final String REACT_CLASS = "Tab";

    @Override
    protected ReactTabStub createViewInstance(ThemedReactContext reactContext) {
        return new ReactTabStub(reactContext);
    }

    @ReactProp(name = "name")
    public void setName(ReactTabStub view, String name) {
        view.setName(name);
    }

    @ReactProp(name = "textColor")
    public void setTextColor(ReactTabStub view, int textColor) {
        view.setNormalTextColor(textColor);
    }

    @ReactProp(name = "selectedTextColor")
    public void setSelectedTextColor(ReactTabStub view, int selectedTextColor) {
        view.setSelectedTextColor(selectedTextColor);
    }

    @ReactProp(name = "width")
    public void setWidth(ReactTabStub view, int width) {
        // A truncating cast, unlike the layout manager's rounding: 33 dp at density 1.5 gives
        // 49.5, stored as 49.
        int w = ((int) PixelUtil.toPixelFromDIP((float) width));
        // Relies on the stub's constructor having installed RadioGroup.LayoutParams; params of
        // another class would throw ClassCastException.
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) view.getLayoutParams();
        layoutParams.width = w;
        // Reassigning the params requests a new layout with the new width.
        view.setLayoutParams(layoutParams);
    }

    @ReactProp(name = "height")
    public void setHeight(ReactTabStub view, int height) {
        int h = ((int) PixelUtil.toPixelFromDIP((float) height));
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) view.getLayoutParams();
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void addView(ReactTabStub parent, View child, int index) {
        // Any index other than 0 throws, so the content must be the first child.
        if (index != 0) {
            throw new JSApplicationIllegalArgumentException("The Tab can only have a single child view");
        }
        // The child becomes the stub's custom view, which stops inflateTabView from inflating the
        // default title layout.
        parent.setCustomView(child);
    }

    @Override
    public void setAccessibilityLabel(ReactTabStub view, String accessibilityLabel) {
        view.setAccessibilityLabel(accessibilityLabel);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Same mapping as the layout manager: tabSelected events reach JavaScript as
        // onTabSelected.
        return MapBuilder.<String, Object>of(
                "tabSelected",
                MapBuilder.of("registrationName", "onTabSelected"));
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
