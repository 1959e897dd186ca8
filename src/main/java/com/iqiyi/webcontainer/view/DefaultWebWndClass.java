package com.iqiyi.webcontainer.view;

/** The window class of the common pages ("QYWebWndClassImpleAll"): the default menu. */
public class DefaultWebWndClass extends DefaultNavPlugin {
}
