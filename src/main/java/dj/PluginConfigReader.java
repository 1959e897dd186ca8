package dj;

/**
 * The result of one HTTP request of the device-id client: the status code and body, the data
 * parsed from it, or the error that stopped it.
 */
public class PluginConfigReader<T> {

    public int code;
    public String body;
    public T data;
    public Throwable error;

    public boolean isSuccessful() {
        return error == null && code >= 200 && code < 300;
    }
}
