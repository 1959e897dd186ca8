/*
 * Builds and sends an HTTP request from an annotated method and its arguments. invoke first walks
 * the method's annotations to set the verb, relative path, fixed headers, response class, URL and
 * the sync, sign and reqSn flags. It then reflects over the fields declared by args[0] to add
 * query parameters, header values and path substitutions. Finally it joins host and path, builds
 * the Request with the response class and lets an InterceptableRequest's interceptor see it. It
 * either executes the request and returns the result, or sends it with args[1] as the
 * IHttpCallback and returns null.
 */
package net.rentarex;

import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.dispatcher.IHttpInterceptor;

public class AnnotatedRequestFactory {
    public static <T> T invoke(Method method, Object[] args, String host) {
        Request.Builder builder = new Request.Builder();
        String relativePath = null;
        Class resType = null;
        boolean sync = false;

        Annotation[] annotations = method.getAnnotations();
        for (Annotation ann : annotations) {
            if (ann instanceof HttpMethod) {
                HttpMethod httpMethod = (HttpMethod) ann;
                String m = httpMethod.value();
                if (m.equalsIgnoreCase("GET")) {
                    builder.method(Request.Method.GET);
                } else if (m.equalsIgnoreCase("POST")) {
                    builder.method(Request.Method.POST);
                    // Only POST reads a body, and only when args[0] is a BodyRequest; other verbs
                    // ignore any body field.
                    Object bodyParam = args[0];
                    if (bodyParam instanceof BodyRequest) {
                        BodyRequest bodyRequest = (BodyRequest) bodyParam;
                        builder.setBody(bodyRequest.body);
                    }
                } else if (m.equalsIgnoreCase("PUT")) {
                    builder.method(Request.Method.PUT);
                } else if (m.equalsIgnoreCase("DELETE")) {
                    builder.method(Request.Method.DELETE);
                } else if (m.equalsIgnoreCase("HEAD")) {
                    builder.method(Request.Method.HEAD);
                }
            } else if (ann instanceof RelativePath) {
                relativePath = ((RelativePath) ann).value();
            } else if (ann instanceof Headers2) {
                Headers2 headers = (Headers2) ann;
                String[] hs = headers.value();
                for (int i = 0; i < hs.length; i++) {
                    String val = hs[i];
                    if (!TextUtils.isEmpty(val)) {
                        // Splits at the first colon and trims both sides, so "X-Time: 10:30" gives
                        // name "X-Time" and value "10:30"; entries with no colon or a leading
                        // colon are skipped.
                        int index = val.indexOf(":");
                        if (index > 0) {
                            builder.addHeader(val.substring(0, index).trim(),
                                    val.substring(index + 1).trim());
                        }
                    }
                }
            } else if (ann instanceof ResponseType) {
                ResponseType responseType = (ResponseType) ann;
                resType = responseType.value();
            } else if (ann instanceof Url) {
                Url url = (Url) ann;
                builder.url(url.value());
            } else if (ann instanceof SyncRequest) {
                sync = true;
            } else if (ann instanceof SignRequired) {
                builder.sign(true);
            } else if (ann instanceof VerifyDialog) {
                builder.reqSn(true);
            }
        }

        // args[0] is read without a length check, so args must hold at least one element; a null
        // first element skips field scanning.
        Object param = args[0];
        if (param != null) {
            // getDeclaredFields returns only this class's own fields, so annotated fields
            // inherited from a superclass, including body and interceptor, are not scanned.
            Field[] fields = param.getClass().getDeclaredFields();
            for (Field field : fields) {
                Annotation[] fieldAnnotations = field.getAnnotations();
                field.setAccessible(true);
                for (Annotation fieldAnn : fieldAnnotations) {
                    if (fieldAnn instanceof QueryParam) {
                        String key = ((QueryParam) fieldAnn).value();
                        try {
                            // Field values are cast to String; a non-String value throws
                            // ClassCastException, which the IllegalAccessException handler does
                            // not catch.
                            builder.addParam(key, (String) field.get(param));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    } else if (fieldAnn instanceof PathVariable) {
                        String key = ((PathVariable) fieldAnn).value();
                        // Placeholders take the form "{name}": with name "id" and value "42",
                        // "/user/{id}/info" becomes "/user/42/info", and every occurrence is
                        // replaced.
                        key = "{" + key + "}";
                        if (relativePath != null && relativePath.contains(key)) {
                            try {
                                relativePath = relativePath.replace(key, (String) field.get(param));
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (fieldAnn instanceof HeaderField) {
                        String key = ((HeaderField) fieldAnn).value();
                        try {
                            builder.addHeader(key, (String) field.get(param));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Plain concatenation adds no separator, so host "api" and path "/v1" give "api/v1"; with
        // no RelativePath annotation, the text "null" is appended.
        builder.url(host + relativePath);

        if (sync) {
            Request request = builder.build(resType);
            // The interceptor runs after build and before execute or send, so it sees the finished
            // Request.
            if (param instanceof InterceptableRequest) {
                applyInterceptor((InterceptableRequest) param, request);
            }
            // This is an unchecked cast, so a result that is not a T fails with ClassCastException
            // where the caller uses the value.
            return (T) request.execute().result;
        } else {
            Request request = builder.build(resType);
            if (param instanceof InterceptableRequest) {
                applyInterceptor((InterceptableRequest) param, request);
            }
            // Asynchronous calls need args[1] to be an IHttpCallback and always return null.
            request.sendRequest((IHttpCallback) args[1]);
            return null;
        }
    }

    private static void applyInterceptor(InterceptableRequest param, Request request) {
        IHttpInterceptor interceptor = param.interceptor;
        if (interceptor != null) {
            interceptor.intercept(request);
        }
    }
}
