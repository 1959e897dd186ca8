package com.renvaza.api;

/** Describes the SDK's numeric error codes for logs. */
public class RTCError {

    public static String parseErrorCode(int code) {
        switch (code) {
            case 101:
                return code + ": peer connection failed";
            case 102:
                return code + ": reconnect failed";
            case 201:
                return code + ": room creation failed";
            case 202:
                return code + ": token request failed";
            case 203:
                return code + ": joining the room failed";
            case 301:
                return code + ": network unavailable";
            default:
                return code + ": rtc error";
        }
    }
}
