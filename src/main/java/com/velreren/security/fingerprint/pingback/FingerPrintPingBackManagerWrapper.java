/*
 * Forwards each error report to FingerPrintPingBackManager unless the session is a TV, where every
 * call returns at once. As a result, no dimension errors are collected and no error events are
 * sent through these entry points on a TV.
 */
package com.velreren.security.fingerprint.pingback;

import annotation.KeepAnnotation;

import env.EnvironmentHolder;

@KeepAnnotation
public class FingerPrintPingBackManagerWrapper {

    /**
     * Because the add is skipped on a TV, the shared map stays empty there unless it is filled
     * directly, so sendDimenError finds nothing to send.
     */
    public static void addDimenError(String dimen, String name) {
        if (EnvironmentHolder.AccountSession.isTv()) {
            return;
        }
        FingerPrintPingBackManager.addDimenError(dimen, name);
    }

    public static void sendDimenError() {
        if (EnvironmentHolder.AccountSession.isTv()) {
            return;
        }
        FingerPrintPingBackManager.sendDimenError();
    }

    public static void sendWithHttpError(int code, String path) {
        if (EnvironmentHolder.AccountSession.isTv()) {
            return;
        }
        FingerPrintPingBackManager.sendWithHttpError(code, path);
    }

    public static void sendWithSaveDfpError(String dimen, String path, String reason) {
        if (EnvironmentHolder.AccountSession.isTv()) {
            return;
        }
        FingerPrintPingBackManager.sendWithSaveDfpError(dimen, path, reason);
    }

    public static void sendWithServerLogicError(String code) {
        if (EnvironmentHolder.AccountSession.isTv()) {
            return;
        }
        FingerPrintPingBackManager.sendWithServerLogicError(code);
    }
}
