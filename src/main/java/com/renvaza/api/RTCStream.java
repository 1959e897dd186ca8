package com.renvaza.api;

/** A conference stream as a voice call's listener sees it. */
public class RTCStream {
}
