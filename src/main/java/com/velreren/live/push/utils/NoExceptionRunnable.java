/*
 * Runs subclass work through run2 and prints any Throwable it throws; while the static DEBUG flag
 * is true, which is the default, the Throwable is rethrown.
 */
package com.velreren.live.push.utils;

public abstract class NoExceptionRunnable implements Runnable {


    private static boolean DEBUG = true;

    public static void setDebug(boolean sDebug) {
        DEBUG = sDebug;
    }

    @Override final public void run() {
        try {
            run2();
        } catch (Throwable e) {
            e.printStackTrace();
            if (DEBUG) {
                throw e;
            }
        }
    }

    protected abstract void run2();
}
