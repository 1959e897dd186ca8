package com.iqiyi.webcontainer.delegate;

import android.content.Intent;

/**
 * The delegates that the host app registers for every container: a Java delegate (navigation
 * bar colour, activity results), a JS delegate (activity results for the page's calls) and the UI
 * delegate that replaces the container's empty page.
 */
public class DelegateRegistry {
    private static final DelegateRegistry INSTANCE = new DelegateRegistry();

    public interface JavaDelegate {
        int getNavBackgroundColor();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface JsDelegate {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public JavaDelegate javaDelegate;
    public JsDelegate jsDelegate;
    private UiDelegate uiDelegate;

    public static DelegateRegistry getInstance() {
        return INSTANCE;
    }

    public UiDelegate getUiDelegate() {
        return uiDelegate;
    }

    public void setUiDelegate(UiDelegate uiDelegate) {
        this.uiDelegate = uiDelegate;
    }
}
