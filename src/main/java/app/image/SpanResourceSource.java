/*
 * Supplies a match pattern, per-key resource paths and a readiness flag.
 */
package app.image;

/**
 * 文本中的自定义资源表情提供者
 */
public interface SpanResourceSource {

    public String getRegularE();

    public String getResource(String resKey, boolean gif);

    public boolean isPrepared();

}
