package com.iqiyi.video.qyplayersdk.model.action;

/** Extra values of a player action that an ad view asks for; the ad views send none. */
public class ActionParams {
}
