package com.renvaza.api;

/** One entry of a conference room's mixed stream layout, as the listener gets it. */
public class RTCConferenceRoomInfo {
}
