package com.iqiyi.webcontainer.delegate;

import com.iqiyi.webcontainer.dependent.QYWebUiDelegate;

/** A container's UI delegate: the views that its panel shows besides the page. */
public interface UiDelegate extends QYWebUiDelegate {
}
