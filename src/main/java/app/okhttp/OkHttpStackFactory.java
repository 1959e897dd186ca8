/*
 * Supplies an OkHttpStack built from the given context and HttpManager builder, making a new stack
 * on each call.
 */
package app.okhttp;

import android.content.Context;

import org.velreren.net.HttpManager;

import stack.HttpStack;
import stack.HttpStackFactory;

public class OkHttpStackFactory implements HttpStackFactory {
    public OkHttpStackFactory() {
    }

    @Override
    public HttpStack createStack(Context context, HttpManager.Builder builder) {
        return new OkHttpStack(context, builder);
    }
}
