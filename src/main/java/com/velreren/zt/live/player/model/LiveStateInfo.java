package com.velreren.zt.live.player.model;

/**
 * The live state read from a status message.
 */
public class LiveStateInfo extends LiveState {
}
