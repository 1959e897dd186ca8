/*
 * The first call to init registers the default window class and business under
 * "QYWebWndClassImpleAll", unless a window class is already registered under that key; later calls
 * return at once.
 */
package com.iqiyi.webcontainer.commonwebview;

import com.iqiyi.webcontainer.interactive.DefaultWebBusiness;
import com.iqiyi.webcontainer.interactive.WebBusinessFactory;
import com.iqiyi.webcontainer.interactive.WebWndClassFactory;
import com.iqiyi.webcontainer.view.DefaultWebWndClass;

/** Registers the common window class for containers that open without a CommonWebView first. */
public class WebPluginInitializer {
    private static final WebPluginInitializer INSTANCE = new WebPluginInitializer();
    private boolean done;

    public static WebPluginInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (done) {
            return;
        }
        // This is set before the lookup, so a call that finds the key already taken is not
        // repeated either.
        done = true;
        if (WebWndClassFactory.getInstance().getWndClass("QYWebWndClassImpleAll") == null) {
            WebWndClassFactory.getInstance().register("QYWebWndClassImpleAll", DefaultWebWndClass.class);
            // The business is registered only together with the window class, so an existing
            // window-class registration leaves the business factory untouched.
            WebBusinessFactory.getInstance().register("QYWebWndClassImpleAll", DefaultWebBusiness.class);
        }
    }
}
