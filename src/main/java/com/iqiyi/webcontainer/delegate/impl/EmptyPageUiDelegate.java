package com.iqiyi.webcontainer.delegate.impl;

import com.iqiyi.webcontainer.delegate.UiDelegate;
import com.iqiyi.webcontainer.dependent.ui.DefaultUiDelegate;

/** The container's empty page when the host registers no UI delegate of its own. */
public class EmptyPageUiDelegate extends DefaultUiDelegate implements UiDelegate {
    public void init() {
        initViews();
    }
}
