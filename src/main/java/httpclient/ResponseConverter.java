package httpclient;

/**
 * Marks a request whose raw response is converted before parsing (set with
 * RequestBuilder.setConverter, on the passport's fallback-ip retry).
 */
public interface ResponseConverter {
}
