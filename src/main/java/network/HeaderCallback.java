package network;

import apicall.ResultCallback;

/**
 * An API call's answer together with the answer's HTTP headers (such as Set-Cookie), which the
 * transport hands over before the result.
 */
public abstract class HeaderCallback<T, H> implements ResultCallback<T> {

    private H headers;

    /** Called by the transport with the answer's headers before onSuccess. */
    public void setHeaders(H headers) {
        this.headers = headers;
    }

    public abstract void onSuccessWithHeaders(T result, H headers);

    @Override
    public void onSuccess(T result) {
        onSuccessWithHeaders(result, headers);
    }
}
