package com.renberia.sdk.displayconfig;

import com.velreren.danmaku.danmaku.model.TextStyle;

/**
 * The host's choice of how a danmaku of a given colour (ARGB) is styled.
 */
public interface ITextStyleStrategy {

    TextStyle getTextStyle(int color);
}
