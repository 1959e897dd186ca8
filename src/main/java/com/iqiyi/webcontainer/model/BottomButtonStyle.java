package com.iqiyi.webcontainer.model;

/** The colours (as "#rrggbb") and corner radius (dp) of the panel's bottom buttons. */
public class BottomButtonStyle {
    public String backgroundColor;
    public String backgroundCoverColor;
    public String textColor;
    public String textCoverColor;
    public String progressTextColor;
    public float buttonRadius;

    public static BottomButtonStyle createDefault() {
        BottomButtonStyle style = new BottomButtonStyle();
        style.backgroundColor = "#00CC36";
        style.backgroundCoverColor = "#00A62C";
        style.textColor = "#FFFFFF";
        style.textCoverColor = "#FFFFFF";
        style.buttonRadius = 4f;
        return style;
    }

    /** The default colours on the dark theme. */
    public static BottomButtonStyle createThemed() {
        BottomButtonStyle style = createDefault();
        style.backgroundColor = "#1AFFFFFF";
        style.textColor = "#00CC36";
        style.progressTextColor = "#FFFFFF";
        return style;
    }
}
