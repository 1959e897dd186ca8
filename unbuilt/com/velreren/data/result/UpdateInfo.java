package com.velreren.data.result;

import v1.JsonKey;

public class UpdateInfo {

    /**
     * Possible values of UpFull.type.
     */
    public static final int UPDATE_TYPE_NO_NEED = 0;
    public static final int UPDATE_TYPE_OPITIONAL = 1;
    public static final int UPDATE_TYPE_MANDATORY = 2;

    @JsonKey("content")
    public Content content;
    
    @JsonKey("code")
    public int code;

    @JsonKey("errorReason")
    public String errorReason;

    public static class Content {

        /**
         * Null when the response has no "up_full".
         */
        @JsonKey("up_full")
        public UpFull upfull;

        public static class UpFull {

            @JsonKey("type")
            public int type;

            @JsonKey("msg")
            public String msg;

            @JsonKey("target_version")
            public String targetVersion;

            @JsonKey("url")
            public String url;

            /**
             * Defaults to 0 when the key is absent.
             */
            @JsonKey("notify_times")
            public int notifyTimes;
        }
    }
}
