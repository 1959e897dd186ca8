package org.velreren.android.pingback;

/** Checks a pingback before it is sent; Pingback takes one but keeps none. */
public interface Validator {
}
