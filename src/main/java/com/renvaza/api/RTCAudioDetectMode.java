package com.renvaza.api;

/**
 * Audio vad sensitivity mode
 */
public enum RTCAudioDetectMode {
    /**
     * Constants run from most to least sensitive, so ordinal order follows sensitivity.
     */
    VERY_SENSITIVE,
    SENSITIVE,
    NORMAL,
    SLOW,
}
