package app.live.network;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP client for the live backend: one OkHttp client and one Retrofit, set up by
 * LiveApplication with the callback to run when the backend answers that the login expired.
 */
public class LiveHttpClient {
    /** Retrofit needs a base; the services here give each call its whole url. */
    private static final String BASE_URL = "http://live-api.example/";
    /** The backend's answer for an invalid or expired login (A00005: logged out elsewhere). */
    private static final String CODE_EXPIRED = "A00001";
    private static final String CODE_LOGGED_OUT = "A00005";
    private static final long MAX_PEEK = 64 * 1024;

    private static final LiveHttpClient INSTANCE = new LiveHttpClient();

    private Context context;
    private volatile Runnable tokenExpiredCallback;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    public static LiveHttpClient getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Runnable tokenExpiredCallback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.tokenExpiredCallback = tokenExpiredCallback;
    }

    public Context getContext() {
        return context;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(app.net.BackendRedirect.INSTANCE)
                    .addInterceptor(new ExpiredLoginInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    private synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public <T> T createService(Class<T> service) {
        return getRetrofit().create(service);
    }

    /** Tells the app when a JSON answer carries the expired-login code. */
    private class ExpiredLoginInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            ResponseBody body = response.body();
            MediaType type = body == null ? null : body.contentType();
            if (type != null && "json".equals(type.subtype())) {
                String text = response.peekBody(MAX_PEEK).string();
                try {
                    String code = new JSONObject(text).optString("code");
                    Runnable callback = tokenExpiredCallback;
                    if (callback != null && (CODE_EXPIRED.equals(code) || CODE_LOGGED_OUT.equals(code))) {
                        callback.run();
                    }
                } catch (Exception ignored) {
                    // not a JSON object: nothing to check
                }
            }
            return response;
        }
    }
}
