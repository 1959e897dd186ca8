/*
 * Base for request bodies that keeps the payload, a content-type prefix and a charset.
 * getContentType joins the prefix and the charset, so any prefix is expected to end with
 * "charset=". Subclasses only supply toRequestBody.
 */
package app.net.body;

public abstract class AbstractRequestBody<T> implements BodyContent {

    protected T data = null;
    protected String charset = "UTF-8";
    protected String contentType = "application/x-www-form-urlencoded; charset=";

    @Override
    public void setContentType(String contentType) {
        // The charset is still appended after this value by getContentType.
        this.contentType = contentType;
    }

    @Override
    public String getContentType() {
        // With the defaults this yields "application/x-www-form-urlencoded; charset=UTF-8". After
        // setCharset("GBK") it yields the same prefix ending in "charset=GBK".
        return contentType + getCharset();
    }
    @Override
    public String getCharset() {
        return charset;
    }
    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    public T getData(){
        return data;
    }

    /** The body's content, as the multipart callers name it. */
    public T getBody() {
        return data;
    }
}
