package com.iqiyi.video.download.recom.db;

/**
 * The columns of the "recom" table; the first one is the key that an insert updates on.
 */
public final class RecomColumns {

    public static final String[] COLUMNS = {"id", "content", "update_time"};

    private RecomColumns() {
    }
}
