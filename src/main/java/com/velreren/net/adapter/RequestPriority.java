package com.velreren.net.adapter;

/**
 * Priority of an HttpRequest in the network handler's queue.
 */
public enum RequestPriority {
    NORMAL
}
