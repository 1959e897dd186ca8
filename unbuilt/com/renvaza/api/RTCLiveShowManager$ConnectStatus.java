package com.renvaza.api;

/**
 * Set to CONNECTED when a join succeeds, and to DISCONNECTED when a join fails or a leave ends.
 */
enum RTCLiveShowManager$ConnectStatus {
   DISCONNECTED,
   CONNECTING,
   CONNECTED;

   private RTCLiveShowManager$ConnectStatus() {
   }
}
