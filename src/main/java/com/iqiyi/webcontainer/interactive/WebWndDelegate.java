package com.iqiyi.webcontainer.interactive;

/**
 * A plug-in that a CommonWebView takes by its window-class name (WebWndClassFactory) and
 * attaches to itself.
 */
public abstract class WebWndDelegate extends WebContainerPlugin {
}
