package stack;

import android.content.Context;

import org.velreren.net.HttpManager;

/**
 * Makes the HttpStack that HttpManager sends its requests through, from the library's settings.
 */
public interface HttpStackFactory {

    HttpStack createStack(Context context, HttpManager.Builder builder);
}
