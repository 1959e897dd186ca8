package org.velreren.android.pingback;

/** A pingback (one statistics event) that a PingbackFactory can make. */
public interface PingbackBase {
}
