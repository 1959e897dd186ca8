package com.iqiyi.webcontainer.commonwebview;

import com.iqiyi.webcontainer.interactive.PromotionTips;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.context.QyContext;

/** The old pages' scheme links (iqiyi://router/...): opened by the app's router. */
public class ScanListener implements PromotionTips.UrlListener {
    @Override
    public boolean onUrl(String url) {
        if (url == null || !url.startsWith("iqiyi://router/")) {
            return false;
        }
        // The router's answer decides whether the link counts as handled.
        return ActivityRouter.getInstance().start(QyContext.getAppContext(), new QYIntent(url));
    }
}
