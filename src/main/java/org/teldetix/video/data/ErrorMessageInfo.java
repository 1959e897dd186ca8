package org.teldetix.video.data;

/** One entry of the player's error-message table: what to show for an error code. */
public class ErrorMessageInfo {
    public String code;
    public int showCode;
    public String msg;
    public String jump;
    public int fresh;
    public int feedback;
    public int showAd;
}
