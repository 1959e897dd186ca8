package com.iqiyi.webcontainer.plugin.impl;

import com.iqiyi.webcontainer.view.DefaultNavPlugin;

/** The plug-in that an independent container registers: the default navigation menu. */
public class DefaultPlugin extends DefaultNavPlugin {
}
