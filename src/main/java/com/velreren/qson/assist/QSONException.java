package com.velreren.qson.assist;

/**
 * Thrown by the QSON value tree (app.json2) for a null name, a missing value or an index out of
 * range, and by numbers that JSON cannot hold.
 */
public class QSONException extends Exception {

    public QSONException(String message) {
        super(message);
    }

    public QSONException(String message, Throwable cause) {
        super(message, cause);
    }

    public QSONException(Throwable cause) {
        super(cause);
    }
}
