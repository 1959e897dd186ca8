package interceptor;

import org.velreren.android.pingback.Pingback;

/** Looks at each pingback of a business before it is sent; true stops it. */
public interface Interceptor {
    boolean intercept(Pingback pingback);
}
