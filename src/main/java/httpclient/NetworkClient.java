/*
 * Adapts the app's request objects to the underlying HTTP library and back. buildRequest turns a
 * caller's HttpRequest into a library Request, converting the method, timeouts, retry count, body,
 * parameters, headers and parser. execute runs that request and wraps the library Response, while
 * enqueue sends it with a wrapped callback. In both paths the follow-up entries recorded on the
 * library Request are copied back onto the caller's HttpRequest.
 */
package httpclient;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.PostBody;
import com.velreren.net.adapter.PostBody.BodyType;
import com.velreren.net.adapter.entity.FollowUpInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velreren.net.Request;
import org.velreren.net.Request.Builder;
import org.velreren.net.Request.Method;
import org.velreren.net.Response;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.convert.IResponseConvert;
import org.velreren.net.exception.HttpException;

import app.net.body.BodyContent;
import app.net.body.FormBody2;
import app.net.body.JsonBody;
import app.net.body.UrlEncodedBody;
import convert.ResponseConvertAdapter;
import followup.FollowUpEntry;
import app.net2.HttpClient2;
import app.net2.HttpResponse2;
import app.net2.ResponseCallback;
import app.net2.ResponseHandler;
import app.net2.ResponseParser;
import multipart.MultipartBuilder;
import app.live.parser.BaseDataParser;
import net.syvevex.MultipartBody2;

/**
 * Simple implementation of HTTP client.
 *
 */
public class NetworkClient implements HttpClient2 {

    /**
     * Chooses a body by pairing the declared body type with the payload's runtime class, so a
     * mismatch such as JSON_BODY carrying a Map reaches the exception instead of being coerced; a
     * null PostBody or null payload yields a null body.
     */
    private BodyContent createBody(PostBody body) {
        if (body == null || body.getBody() == null) {
            return null;
        }

        Object data = body.getBody();
        BodyType bodyType = body.getBodyType();
        BodyContent bodyContent;

        if (bodyType == BodyType.STRING_BODY && data instanceof String) {
            UrlEncodedBody urlEncodedBody = new UrlEncodedBody((String) data);
            bodyContent = urlEncodedBody;
            applyContentType(body, bodyContent);
        } else if (bodyType == BodyType.JSON_BODY && data instanceof String) {
            JsonBody jsonBody = new JsonBody((String) data);
            bodyContent = jsonBody;
            applyContentType(body, bodyContent);
        } else if (bodyType == BodyType.FORM_BODY && data instanceof Map) {
            FormBody2 formBody = new FormBody2((Map) data);
            bodyContent = formBody;
            applyContentType(body, bodyContent);
        } else if (bodyType == BodyType.BYTE_ARRAY_BODY && data instanceof byte[]) {
            bodyContent = bytesBody((byte[])data);
            applyContentType(body, bodyContent);
        } else if (bodyType == BodyType.POST_FILE_BODY && data instanceof MultipartBody2) {
            bodyContent = multipartBody((MultipartBody2) data);
            applyContentType(body, bodyContent);
        } else {
            throw new UnsupportedOperationException("Unknown body");
        }

        return bodyContent;
    }

    /**
     * Changes the body only when the PostBody declares a content type that differs from the one
     * the body reports; for the byte-array body both setters are empty, so this call has no effect
     * there.
     */
    private void applyContentType(PostBody structure, BodyContent body) {
        if (structure.getContentType() != null &&
                !structure.getContentType().equals(body.getContentType())) {
            body.setCharset(structure.getCharset());
            body.setContentType(structure.getMediaType() + "; charset=");
        }
    }

    private FollowUpInfo toFollowUpInfo(FollowUpEntry entry) {
        return new FollowUpInfo(entry.getKey(), entry.getValue(), entry.getType());
    }

    /**
     * Returns null rather than an empty list when there are no entries, so the request then
     * receives null; each entry is copied field by field into a new FollowUpInfo.
     */
    private List<FollowUpInfo> toFollowUpInfos(List<FollowUpEntry> entries) {
        List<FollowUpInfo> list = null;

        if (entries != null) {
            list = new ArrayList<FollowUpInfo>(entries.size());
            for (FollowUpEntry entry: entries) {
                list.add(toFollowUpInfo(entry));
            }
        }

        return list;
    }

    /**
     * A null caller callback becomes a null library callback. On both the error and success paths
     * the follow-up entries are copied onto the caller's request before the caller is notified, so
     * they are already set when its handler runs.
     */
    private <T> IHttpCallback<T> wrapCallback(final HttpRequest request, final Request frequest,
        final ResponseCallback<T> callback) {
        if (callback == null) {
            return null;
        }

        IHttpCallback<T> wrapped = new IHttpCallback<T>() {
            @Override
            public void onErrorResponse(HttpException error) {
                request.setFollowUpInfo(toFollowUpInfos(frequest.getFollowUpInfo()));
                callback.onError(error);
            }

            @Override
            public void onResponse(T response) {
                request.setFollowUpInfo(toFollowUpInfos(frequest.getFollowUpInfo()));
                // A ResponseHandler also receives the response headers and gets only onSuccess, so
                // onResponse is not called for it as well.
                if (callback instanceof ResponseHandler) {
                    ((ResponseHandler<T>) callback).onSuccess(response, frequest.getResponseHeaders());
                    return;
                }
                callback.onResponse(response);
            }
        };

        return wrapped;
    }

    /**
     * Any constant outside the five listed is sent as GET.
     */
    private Method toRequestMethod(HttpRequest.Method method) {
        switch (method) {
            case GET: return Method.GET;
            case POST: return Method.POST;
            case PUT: return Method.PUT;
            case DELETE: return Method.DELETE;
            case HEAD: return Method.HEAD;
            default: return Method.GET;
        }
    }

    /**
     * A BaseDataParser gets an adapter that can also parse the body as a string and rethrows other
     * parser exceptions wrapped in IOException; any other parser gets a converter whose exceptions
     * propagate unchanged and which treats any non-null result as success.
     */
    private <T> IResponseConvert<T> toResponseConverter(final ResponseParser<T> parser) {
        if (parser == null) {
            return null;
        }

        IResponseConvert<T> convert;
        if (parser instanceof BaseDataParser) {
            convert = new ResponseConvertAdapter<T>() {
                @Override
                public T convertString(String body, String charset) throws IOException {
                    try {
                        return ((BaseDataParser<T>) parser).parseBody(body, charset);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }

                @Override
                public T convert(byte[] data, String charset) throws IOException {
                    try {
                        return parser.parse(data, charset);
                    } catch (IOException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
            };
        } else {
            convert = new IResponseConvert<T>() {
                @Override
                public T convert(byte[] data, String charset) throws Exception {
                    return parser.parse(data, charset);
                }

                @Override
                public boolean isSuccessData(T data) {
                    return data != null;
                }
            };
        }

        return convert;
    }

    /**
     * Every setting in the chain comes straight from the caller's request; the legacy flag below
     * then adjusts the builder, and the response type is passed to build itself.
     */
    private <T> Request<T> buildRequest(HttpRequest<T> httpRequest) {
        Builder<T> builder = new Builder<T>()
                .url(httpRequest.getUrl()).method(toRequestMethod(httpRequest.getMethod()))
                .timeOut(httpRequest.getConnectTimeout(), httpRequest.getReadTimeout(),
                    httpRequest.getWriteTimeout())
                .maxRetry(httpRequest.getRetryCount()).setBody(createBody(httpRequest.getBody()))
                .setParams(httpRequest.getParams()).setHeaders(httpRequest.getHeaders())
                .parser(toResponseConverter(httpRequest.getParser()));
        if (!httpRequest.isCacheEnabled()) {
            builder.disableAutoAddParams();
        }
        if (httpRequest.isUseLegacy()) {
            builder.autoAddNetSecurityParams();
        }

        return builder.build(httpRequest.getResponseType());
    }

    private <T> HttpResponse2<T> toResponse(Response<T> response) {
        return new HttpResponse2.Builder<T>().setData(response.result)
                .setStatusCode(response.statusCode).setCostTime(response.contentLength)
                .setException(response.error).setMessage(response.finalUrl).build();
    }

    /**
     * Byte payloads are sent as-is with a fixed type, so toRequestBody always parses
     * application/x-www-form-urlencoded; charset=UTF-8, and both setters ignore their input.
     */
    private BodyContent bytesBody(final byte[] bytes) {
        return new BodyContent() {
            @Override
            public void setContentType(String contentType) {

            }

            @Override
            public String getContentType() {
                return "application/x-www-form-urlencoded; charset=" + getCharset();
            }

            @Override
            public String getCharset() {
                return "UTF-8";
            }

            @Override
            public RequestBody toRequestBody() {
                MediaType mediaType = MediaType.parse(getContentType());
                return RequestBody.create(mediaType, bytes);
            }

            @Override
            public void setCharset(String charset) {

            }
        };
    }

    /**
     * Files are added before plain parameters, and a null file list or parameter map is skipped.
     */
    private BodyContent multipartBody(MultipartBody2 body) {
        MultipartBuilder.MultipartBuilderImpl builder = new MultipartBuilder.MultipartBuilderImpl();
        if (body.getFiles() != null) {
            for (MultipartBody2.FilePart filePart : body.getFiles()) {
                builder.addFile(filePart.getName(), filePart.getFileName(), filePart.getFile());
            }
        }
        if (body.getParams() != null) {
            for (String key : body.getParams().keySet()) {
                builder.addParam(key, body.getParams().get(key));
            }
        }
        return builder.build();
    }

    @Override
    public <T> HttpResponse2<T> execute(HttpRequest<T> request) {
        // Follow-up entries are copied only after execute returns, then the library Response is
        // converted for the caller.
        Request<T> frequest = buildRequest(request);
        Response<T> response = frequest.execute();
        request.setFollowUpInfo(toFollowUpInfos(frequest.getFollowUpInfo()));
        return toResponse(response);
    }

    @Override
    public <T> void enqueue(HttpRequest<T> request) {
        Request<T> frequest = buildRequest(request);
        // Storing the library request as the tag lets the caller's request keep a reference to the
        // request it was sent as.
        request.setTag(frequest);
        IHttpCallback<T> callback = wrapCallback(request, frequest, request.getCallback());
        // With no caller callback, this sends with a null library callback.
        frequest.sendRequest(callback);
    }
}
