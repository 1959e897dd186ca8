/*
 * Adds a horizontal menu to the container's custom navigation bar when initMenu runs, with a
 * hidden secondary icon placed before the share icon. Tapping share shows the panel's share
 * window. It uses the page's own share item, or builds one from the nav title and the current link
 * if the page set none. The getters expose the views so the icons can be changed or the secondary
 * icon shown. They return null until initMenu has built the menu.
 */
package com.iqiyi.webcontainer.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iqiyi.qywebcontainer.R;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.WebWndDelegate;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.basecore.widget.commonwebview.WebViewShareItem;

/**
 * The navigation bar's menu: a share button at the bar's right that shares the page (the share
 * item that the page set, else its title and link).
 */
public class DefaultNavPlugin extends WebWndDelegate {
    public static final String NAV_BAR_KEY = "QYWebNavBar";
    public static final String MENU_KEY = "QYWebMenu";

    private LinearLayout menuContainer;
    private ImageView menuIcon;
    private ImageView secondaryIcon;

    @Override
    public void initMenu(final QYWebContainer container) {
        // No menu is built without a custom nav bar. A second call on the same plug-in does
        // nothing, so one plug-in never adds two menus to the bar.
        if (container.getCustomNav() == null || menuContainer != null) {
            return;
        }
        menuContainer = new LinearLayout(container);
        menuContainer.setOrientation(LinearLayout.HORIZONTAL);
        secondaryIcon = new ImageView(container);
        // Hidden until shown through getSecondaryIcon; it sits to the left of the share icon.
        secondaryIcon.setVisibility(View.GONE);
        menuContainer.addView(secondaryIcon);
        menuIcon = new ImageView(container);
        menuIcon.setImageResource(R.drawable.web_nav_share);
        menuIcon.setContentDescription(container.getString(R.string.web_share));
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(container);
            }
        });
        menuContainer.addView(menuIcon);
        container.getCustomNav().addMenu(menuContainer);
    }

    private void share(QYWebContainer container) {
        QYWebviewCorePanel panel = container.getWebView();
        // Without a panel or a share window, the tap does nothing.
        if (panel == null || panel.getSharePopWindow() == null) {
            return;
        }
        WebViewShareItem item = panel.getWebViewShareItem();
        // When the page has set no share item, a new one is filled from the nav title and the
        // panel's current link.
        if (item == null) {
            item = new WebViewShareItem();
            item.title = container.getNavTitle();
            item.link = panel.getUrl2();
        }
        panel.getSharePopWindow().show(item);
    }

    @Override
    public void setMenuBackground(Drawable drawable) {
        // Before initMenu has built the menu, or when initMenu returned early, this does nothing.
        if (menuContainer != null) {
            menuContainer.setBackground(drawable);
        }
    }

    public ImageView getMenuIcon() {
        return menuIcon;
    }

    public ImageView getSecondaryIcon() {
        return secondaryIcon;
    }

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }
}
