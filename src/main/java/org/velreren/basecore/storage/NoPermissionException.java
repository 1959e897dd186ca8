package org.velreren.basecore.storage;

/**
 * The app may not use the asked-for storage: the external-storage permission is not granted.
 */
public class NoPermissionException extends Exception {

    public NoPermissionException(String message) {
        super(message);
    }
}
