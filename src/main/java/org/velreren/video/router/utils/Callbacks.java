package org.velreren.video.router.utils;

/** Callbacks that the router's user hands in. */
public class Callbacks {

    /** Told the result of a route. */
    public interface Callback {
        void onResult(boolean success, String routeUri);
    }
}
