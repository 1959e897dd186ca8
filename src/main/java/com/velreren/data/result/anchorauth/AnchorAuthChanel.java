package com.velreren.data.result.anchorauth;

/**
 * One channel of AnchorAuthChanelList ("main" or "others"); no code reads its keys yet.
 */
public class AnchorAuthChanel {
}
