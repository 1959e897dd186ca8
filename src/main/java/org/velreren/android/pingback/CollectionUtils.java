package org.velreren.android.pingback;

/** The kind of pingback that Pingback is: one that PingbackFactory can make. */
public interface CollectionUtils extends PingbackBase {
}
