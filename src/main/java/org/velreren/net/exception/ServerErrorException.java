package org.velreren.net.exception;

/**
 * The server failed to answer the request (HTTP 5xx).
 */
public class ServerErrorException extends HttpException {

    public ServerErrorException(int statusCode, String message) {
        super(statusCode, message);
    }
}
