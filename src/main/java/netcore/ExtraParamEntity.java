package netcore;

/**
 * Settings of one request that ride on its OkHttp request as a tag: timeouts in milliseconds that
 * replace the client's for that request alone (0 keeps the client's). RequestInterceptor applies
 * them.
 */
public class ExtraParamEntity {
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
}
