/*
 * A UI-thread block that looks up two React views by tag and links the first, a ReactTabLayout, to
 * the second, a ViewPager. The promise is rejected when a tag is unknown or a view has the wrong
 * type. Otherwise it is resolved with true after the link is made.
 */
package com.velreren.rntablayout;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;

/** Links a TabLayout with a ViewPager once both views exist; the promise tells whether it could. */
class LinkTabLayoutUIBlock implements UIBlock {
    private final int tabLayoutId;
    private final int viewPagerId;
    private final Promise promise;

    LinkTabLayoutUIBlock(int tabLayoutId, int viewPagerId, Promise promise) {
        this.tabLayoutId = tabLayoutId;
        this.viewPagerId = viewPagerId;
        this.promise = promise;
    }

    @Override
    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        try {
            // resolveView throws IllegalViewOperationException for a tag with no view, and the
            // catch below turns that into a rejection.
            View tabLayout = nativeViewHierarchyManager.resolveView(tabLayoutId);
            View viewPager = nativeViewHierarchyManager.resolveView(viewPagerId);
            // instanceof is also false for null, so a missing view is rejected here.
            if (!(tabLayout instanceof ReactTabLayout) || !(viewPager instanceof ViewPager)) {
                promise.reject("linkTabLayoutWithViewPager fail", "views are no TabLayout and ViewPager");
                return;
            }
            ((ReactTabLayout) tabLayout).setupWithViewPager((ViewPager) viewPager);
            promise.resolve(true);
        } catch (IllegalViewOperationException e) {
            promise.reject("linkTabLayoutWithViewPager fail", e);
        }
    }
}
