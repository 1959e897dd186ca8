package com.velreren.net.adapter;

/**
 * The body of a POST request: its data, its content type and the kind of data it holds.
 *
 * @param <T> the data type (String for STRING_BODY and JSON_BODY, a Map for FORM_BODY, byte[]
 *            for BYTE_ARRAY_BODY, a multipart body for POST_FILE_BODY)
 */
public class PostBody<T> {

    public enum BodyType {
        STRING_BODY,
        JSON_BODY,
        FORM_BODY,
        BYTE_ARRAY_BODY,
        POST_FILE_BODY
    }

    private final T body;
    private final String contentType;
    private final BodyType bodyType;

    public PostBody(T body, String contentType, BodyType bodyType) {
        this.body = body;
        this.contentType = contentType;
        this.bodyType = bodyType;
    }

    public T getBody() {
        return body;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    /** The whole content type, e.g. "application/json; charset=UTF-8". */
    public String getContentType() {
        return contentType;
    }

    /** The media type without parameters, e.g. "application/json". */
    public String getMediaType() {
        if (contentType == null) {
            return null;
        }
        int semicolon = contentType.indexOf(';');
        return (semicolon < 0 ? contentType : contentType.substring(0, semicolon)).trim();
    }

    /** The charset that the content type names, UTF-8 when it names none. */
    public String getCharset() {
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    return p.substring(8).trim();
                }
            }
        }
        return "UTF-8";
    }
}
