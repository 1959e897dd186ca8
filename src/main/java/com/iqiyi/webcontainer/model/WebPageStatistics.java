package com.iqiyi.webcontainer.model;

/** What is known of one page load: where it came from, when and how it loaded. */
public class WebPageStatistics {
    public String entrySource = "";
    public String entryInfo = "";
    public String loadTime = "";
    public String loadUrl = "";
    public long localResource;
}
