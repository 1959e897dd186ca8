package org.velreren.basecore.widget.commonwebview;

/** What a page offers to share: its title, text, picture and link. */
public class WebViewShareItem {
    public String title;
    public String desc;
    public String imgUrl;
    public String link;
}
