/*
 * Holds a URL, ordered query and body parameter maps and a response type for one HTTP call, with
 * the shared HttpApi and converter fetched at construction. Subclasses supply doRequest, which
 * sends the maps through the HttpApi. toObservable subscribes on the io scheduler, reads the
 * response body as a string, parses it into T, and fails with ApiResponseNullException when
 * parsing gives null. Parameters should be added before toObservable is called.
 */
package net.dorrenex;

import android.text.TextUtils;

import com.iqiyi.sdk.request.ApiResponseNullException;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import app.json.ConverterFactory2;
import app.json.ObjectConverter;
import app.json.TypeReference;

import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import net.api.HttpApi;
import net.api.HttpApiFactory;

import okhttp3.ResponseBody;

public abstract class BaseRequest<T> {

    private String url;
    private Map<String, Object> queryParams;
    private Map<String, Object> bodyParams;
    private TypeReference responseType;


    private ObjectConverter converter;

    private HttpApi httpClient;

    public BaseRequest(String url, TypeReference type) {
        this.url = url;
        // LinkedHashMap keeps parameters in insertion order; a repeated key replaces the value but
        // keeps its first position.
        this.queryParams = new LinkedHashMap<>();
        this.bodyParams = new LinkedHashMap<>();
        this.responseType = type;
        this.httpClient = HttpApiFactory.get();
        this.converter = ConverterFactory2.create();
    }

    public void addQuery(final String key, final String val) {
        this.queryParams.put(key, val);
    }

    /**
     * Skips empty keys and null values, and stores the value as text, so 5 becomes "5".
     */
    public void addField(final String key, final Object val) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (val == null) {
            return;
        }
        String strVal = String.valueOf(val);
        bodyParams.put(key, strVal);
    }

    public T parse(String content) throws Exception {
        return converter.convertObject(content, responseType.getType());
    }

    public Observable<T> toObservable() {
        // Because map follows observeOn, reading and parsing the body run on the Android main
        // thread, and the result or error is delivered there.
        return doRequest(this.url, this.queryParams, this.bodyParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, T>() {
                    @Override
                    public T apply(ResponseBody body) throws Exception {
                        String str = body.string();
                        T t = parse(str);
                        if (t == null) {
                            throw new ApiResponseNullException(str);
                        }
                        return t;
                    }
                });
    }

    protected abstract Observable<ResponseBody> doRequest(final String url, Map<String, Object> query, Map<String, Object> body);

    protected HttpApi getHttpClient() {
        return this.httpClient;
    }
}
