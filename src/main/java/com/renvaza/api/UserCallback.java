package com.renvaza.api;

/** The user's answer to a prompt the SDK shows through the app (e.g. calling over mobile data). */
public interface UserCallback {
    /** remember: keep the choice for later calls. */
    void onAccept(boolean remember);

    void onDeny();
}
