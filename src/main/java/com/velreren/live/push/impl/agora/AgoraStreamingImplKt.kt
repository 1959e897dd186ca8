package com.velreren.live.push.impl.agora

/**
 * Log tag shared by every class in this package.
 */
private const val TAG = "AgoraRtcStreamingImpl"
