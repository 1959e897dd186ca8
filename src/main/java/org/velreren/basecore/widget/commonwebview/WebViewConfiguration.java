package org.velreren.basecore.widget.commonwebview;

import java.io.Serializable;

/** The web page settings of the older callers (intent extra "CONFIGURATION"). */
public class WebViewConfiguration implements Serializable {
    public String loadUrl;
    public String titleText;
    public boolean finishToMainActivity;
    public String screenOrientation;
    public int titleBarStyle;
}
