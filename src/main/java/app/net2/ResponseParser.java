/*
 * Turns a raw body and its content type into a T, throwing on failure.
 */
package app.net2;

public interface ResponseParser<T> {

    T parse(byte[] body, String contentType) throws Exception;

}
