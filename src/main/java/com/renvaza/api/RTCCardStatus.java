package com.renvaza.api;

/** A group call user's card status, as the listener gets it. */
public class RTCCardStatus {
}
