package com.velreren.stream;

/**
 * Stand-in for the push SDK's info callback (the vendor's stream publisher, served by no
 * registry): type 130 carries stream info ids (131 connected, 132 stopped, 142 started...).
 * Returns whether the event was handled.
 */
public interface InfoListener {
    boolean onInfo(int type, int id, String message);
}
