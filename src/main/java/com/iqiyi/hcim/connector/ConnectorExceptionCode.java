/*
 * Defines the connector's failure codes, each constant pairing a number with a fixed message and a
 * ready-made exception. Callers pick a constant, can attach text with setCustomMessage, and then
 * read getMessage or getThrowableException.
 */
package com.iqiyi.hcim.connector;

import android.text.TextUtils;

public enum ConnectorExceptionCode {

    /**
     * SUCCESS returns null from getThrowableException, so callers must check the result before
     * throwing it.
     */
    SUCCESS(0) {
        @Override
        public String getMessage() {
            return "success";
        }

        @Override
        public Exception getThrowableException() {
            return null;
        }
    },
    ERR_NOT_CONNECT(1) {
        @Override
        public Exception getThrowableException() {
            return new IllegalStateException("Not connected to server.");
        }

        @Override
        public String getMessage() {
            return "Socket is not connected.";
        }
    },
    ERR_NOT_INITIALIZE(2) {
        @Override
        public Exception getThrowableException() {
            return new IllegalStateException("HCConfig has not set yet.");
        }

        @Override
        public String getMessage() {
            return "HCConfig has not set yet.";
        }
    },
    /**
     * This is the only constant whose message reads customMessage: null or empty text falls back
     * to the default, and the exception it builds reuses that same message.
     */
    ERR_SOCKET_EXCEPTION(3) {
        @Override
        public String getMessage() {
            return TextUtils.isEmpty(customMessage) ? "Socket exception" : customMessage;
        }

        @Override
        public Exception getThrowableException() {
            return new IllegalStateException(getMessage());
        }
    },
    ERR_SOCKET_TIMEOUT(4) {
        @Override
        public Exception getThrowableException() {
            return new IllegalStateException("Socket timeout.");
        }

        @Override
        public String getMessage() {
            return "Socket timeout";
        }
    },
    ERR_PACKET_EXCEPTION(5) {
        @Override
        public Exception getThrowableException() {
            return new NullPointerException("Packet is null.");
        }

        @Override
        public String getMessage() {
            return "Packet is null";
        }
    },
    ERR_PACKET_TOO_LARGE(6) {
        @Override
        public Exception getThrowableException() {
            return new IllegalArgumentException("Request body is larger than 16M.");
        }

        @Override
        public String getMessage() {
            return "Request body is larger than 16M.";
        }
    },
    AUTH_NOT_SUCCESSFUL(7) {
        @Override
        public Exception getThrowableException() {
            return new IllegalStateException("The auth of connection is unsuccessful.");
        }

        @Override
        public String getMessage() {
            return "The auth of connection is unsuccessful.";
        }
    };


    int code;
    /**
     * The text is held on the shared enum constant, so it stays for every later use of that
     * constant until it is replaced; the other constants store it but never read it.
     */
    String customMessage;

    /**
     * code keeps the number given in each constant's declaration, from 0 for SUCCESS through 7 for
     * AUTH_NOT_SUCCESSFUL.
     */
    ConnectorExceptionCode(int i) {
        code = i;
    }

    public abstract String getMessage();

    public abstract Exception getThrowableException();

    /**
     * Returns this so a call can be chained, for example
     * ERR_SOCKET_EXCEPTION.setCustomMessage(text).getThrowableException().
     */
    public ConnectorExceptionCode setCustomMessage(String msg) {
        this.customMessage = msg;
        return this;
    }

}
