/*
 * Describes one file upload for the channel's httpUploadProxy: a target url, a local file path and
 * name, extra headers and a timeout. Instances come from the nested Builder, since the constructor
 * is package-private. Its defaults are an empty header map and a timeout of 30000.
 */
package com.renvaza.common.sip;

import java.util.HashMap;

public class SipUploadProxyRequest {
    private final String filePath;
    private final String fileName;
    private final HashMap<String, String> headers;
    private final String url;
    private final long timeout;
    SipUploadProxyRequest(Builder builder) {
        url = builder.url;
        filePath = builder.filePath;
        fileName = builder.fileName;
        // The builder's own map is stored, not a copy. Further header calls on the same builder
        // after build() therefore change this request's headers too.
        headers = builder.headers;
        timeout = builder.timeout;
    }

    public String fileName() {
        return fileName;
    }

    public String filePath() {
        return filePath;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public long timeout() {
        return timeout;
    }

    public String url() {
        return url;
    }


    public static class Builder{
        String filePath;
        String fileName;
        HashMap<String, String> headers;
        String url;
        long timeout;

        public Builder(){
            headers = new HashMap<>();
            // 30 * 1000 = 30000, used unless timeout() is called.
            timeout = 30 * 1000;
        }

        /**
         * No field is validated, so url, filePath and fileName stay null when their setters are
         * never called.
         */
        public SipUploadProxyRequest build(){
            return new SipUploadProxyRequest(this);
        }
        public Builder fileName(String fileName){
            this.fileName = fileName;
            return this;
        }
        public Builder filePath(String filePath){
            this.filePath = filePath;
            return this;
        }

        /**
         * Uses HashMap.put, so repeating a key replaces its earlier value, and the last call wins.
         */
        public Builder header(String key, String value){
            this.headers.put(key, value);
            return this;
        }
        public Builder timeout(long timeout){
            this.timeout = timeout;
            return this;
        }

        public Builder url(String url){
            this.url = url;
            return this;
        }
    }
}
