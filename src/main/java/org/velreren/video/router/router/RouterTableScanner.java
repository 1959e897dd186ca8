package org.velreren.video.router.router;

/**
 * Loads the route registrations. They are made at build time into GlobalRouterAutoRegister, so a
 * scan has only to tell the loader that the tables can be read.
 */
public class RouterTableScanner {

    public static void scan() {
        RouterTableLoader.notifyReady();
    }
}
