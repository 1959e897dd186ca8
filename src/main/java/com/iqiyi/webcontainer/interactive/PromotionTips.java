package com.iqiyi.webcontainer.interactive;

/** The page settings that a container reaches through its panel's WebViewClient. */
public interface PromotionTips {
    /** Takes the links (old JavaScript calls and schemes) that the page opens. */
    interface UrlListener {
        boolean onUrl(String url);
    }

    void setListener(UrlListener listener);
}
