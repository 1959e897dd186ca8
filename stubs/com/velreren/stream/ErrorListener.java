package com.velreren.stream;

/**
 * Stand-in for the push SDK's error callback (the vendor's stream publisher, served by no
 * registry): type 110 carries errors, type 160 transfer notices. Returns whether it was handled.
 */
public interface ErrorListener {
    boolean onError(int type, int id, int extraCode, String message);
}
