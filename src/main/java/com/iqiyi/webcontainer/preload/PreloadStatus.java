package com.iqiyi.webcontainer.preload;

import java.util.HashSet;
import java.util.Set;

/** The pages that the host preloads, prerenders or prefetches, and the status reported for each. */
public final class PreloadStatus {
    public static final int DEFAULT_STATUS = 0;
    public static final int PRELOAD_STATUS = 1;
    public static final int PRERENDER_STATUS = 2;
    public static final int PREFETCH_STATUS = 3;
    public static final int PREFETCH_REPORT_STATUS = 4;

    public static final Set<String> PRELOAD_PAGES = new HashSet<>();
    public static final Set<String> PRERENDER_PAGES = new HashSet<>();
    public static final Set<String> PREFETCH_PAGES = new HashSet<>();

    private PreloadStatus() {
    }
}
