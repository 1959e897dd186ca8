package com.velreren.security.fingerprint.network;

import java.util.Map;

/**
 * The fingerprint SDK's cloud config, as the dfp server sends it with a fingerprint
 * ("cloud_config"): the request and pingback limits, the native library's config, and the named
 * values that SensitiveApi.getOfsValue reads.
 */
public class CloudConfigBean {
    public ContentBean content;
    public Map<String, Entry> entries;

    public static class Entry {
        public String value;
    }

    public static class ContentBean {
        public DfpConfigBean dfp_config;
        public String native_config;

        public static class DfpConfigBean {
            /** Percent of the daily reports that are sent. */
            public int daily_report_switch = 100;
            public int request_retry_limit = 3;
            /** Seconds between two requests. */
            public int request_retry_interval = 600;
            /** 0 turns the SDK's pingbacks off. */
            public int pb_switch_android = 1;
            public int pb_limit_android = 5;
            /** 1 forbids requests while the app is in the background. */
            public int bg_request_forbid = 0;

            public int getDaily_report_switch() {
                return daily_report_switch;
            }

            public int getRequest_retry_limit() {
                return request_retry_limit;
            }

            public int getRequest_retry_interval() {
                return request_retry_interval;
            }

            public int getPb_switch_android() {
                return pb_switch_android;
            }

            public int getPb_limit_android() {
                return pb_limit_android;
            }
        }
    }
}
