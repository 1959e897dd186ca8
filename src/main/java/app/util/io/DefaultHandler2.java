package app.util.io;

/**
 * 空实现，沿用 BaseHandler 的全部行为
 */
public final class DefaultHandler2 extends BaseHandler {
}
