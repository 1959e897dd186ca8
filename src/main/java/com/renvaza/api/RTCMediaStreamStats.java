package com.renvaza.api;

/** A group call's media statistics, as its listener gets them. */
public class RTCMediaStreamStats {
}
