package com.iqiyi.hcim.service.conn;

/**
 * Hears how the IM session stands: started, stopped, or failed and why.
 */
public interface ImConnectionCallback {

    enum Code {
        CONNECTED, DISCONNECTED, AUTH_FAILED, OTHER;

        private String message;

        public String getMessage() {
            return message;
        }

        public Code setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    void onConnectionChanged(Code code);
}
