/*
 * Delivers either a result through onResponse or a failure through onError.
 */
package app.net2;

public interface ResponseCallback<T> {

    void onResponse(T t);

    void onError(Exception e);

}
