/*
 * execute returns an HttpResponse2 for a request; enqueue returns nothing.
 */
package app.net2;

import com.velreren.net.adapter.HttpRequest;

public interface HttpClient2 {

    <T> HttpResponse2<T> execute(HttpRequest<T> request);

    <T> void enqueue(HttpRequest<T> request);

}
