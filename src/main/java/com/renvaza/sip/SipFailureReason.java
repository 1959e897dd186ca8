package com.renvaza.sip;

/**
 * The failure code of a SIP request that failed: the status code that the reason of the failure
 * event starts with (e.g. "486 Busy Here" gives 486), or UNKNOWN.
 */
public class SipFailureReason {
    public static final int UNKNOWN = -1;

    public static int fromEvent(String reason) {
        if (reason == null) {
            return UNKNOWN;
        }
        String text = reason.trim();
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        if (end == 0 || end > 9) {
            return UNKNOWN;
        }
        return Integer.parseInt(text.substring(0, end));
    }
}
