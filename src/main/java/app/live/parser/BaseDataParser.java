package app.live.parser;

import app.net2.ResponseParser;

/**
 * A parser that reads the answer as text: parse decodes the body with the given charset (UTF-8
 * when none) and hands it to parseBody.
 */
public abstract class BaseDataParser<T> implements ResponseParser<T> {

    public abstract T parseBody(String body, String charset) throws Exception;

    @Override
    public T parse(byte[] body, String charset) throws Exception {
        String name = charset == null || charset.isEmpty() ? "UTF-8" : charset;
        return parseBody(new String(body, name), name);
    }
}
