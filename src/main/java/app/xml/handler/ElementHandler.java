/*
 * Base class for SAX handlers that share one HandlerStack. Each event is handed to the handler on
 * top of the stack unless that handler is this one; only then does it keep the element text and
 * call onElementStart and onElementEnd. Subclasses push and pop handlers to pass nested elements
 * to other handlers.
 */
package app.xml.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ElementHandler<H extends DefaultHandler> extends DefaultHandler {
    // 回调处理方法
    protected abstract void onElementEnd(String elementName, StringBuffer elementText);

    /**
     * Shared with the other handlers of one parse; its top decides who handles each event.
     */
    private HandlerStack handlerStack;
    private H handler;

    private StringBuffer text = new StringBuffer();

    // 构造函数必须要栈和处理对象
    public ElementHandler(HandlerStack handlerStack, H handler) {
        super();
        this.handlerStack = handlerStack;
        this.handler = handler;
    }

    protected H getHandler() {
        return handler;
    }

    protected HandlerStack getHandlerStack() {
        return handlerStack;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The top of the stack; when the stack is empty this is the HandlerStack itself.
        DefaultHandler currentHandler = handlerStack.current();

        //如果当前handler是这个ElementHandler, 那么文本就是标签有效的值, 否则应该传给负责下一层的handler
        if (currentHandler != this) {
            currentHandler.characters(ch, start, length);
        } else {
            // Each call replaces the buffer's content with the chunk just delivered.
            text.delete(0, text.length());
            text.append(String.copyValueOf(ch, start, length));
        }
    }

    /**
     * Hook for subclasses; empty by default and called only when this handler is on top.
     */
    public void onElementStart(String name) {

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        DefaultHandler currentHandler = handlerStack.current();

        if (currentHandler != this) {
            currentHandler.endElement(uri, localName, qName);
        } else {
            // Passes the same buffer object, not a copy, along with the local name.
            onElementEnd(localName, text);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        DefaultHandler currentHandler = handlerStack.current();

        if (currentHandler != this) {
            currentHandler.startElement(uri, localName, qName, attributes);
        } else {
            // Attributes are not passed to the hook.
            onElementStart(localName);
        }
    }
}
