package org.velreren.video.router.router;

/** Told when the router tables have been loaded. */
public interface InitCallback {
    void onReady();
}
