package org.velreren.video.module.v2.exception;

/** Reported when an IPC request's parcel grows past the size the module layer allows. */
public class MMLargeParcelDataException extends MMRuntimeException {

    public MMLargeParcelDataException(String message) {
        super(message);
    }
}
