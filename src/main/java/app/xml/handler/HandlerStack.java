/*
 * Holds the chain of SAX handlers for one parse and reports which one should get the next event.
 * It is itself a DefaultHandler, so it can be given to the parser, where it forwards text to the
 * top handler.
 */
package app.xml.handler;

import java.util.Stack;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HandlerStack extends DefaultHandler{
    private Stack<DefaultHandler>handlers = new Stack<>();

    /**
     * Returns the top handler, or this stack itself when the stack is empty or its top entry is
     * null.
     */
    public DefaultHandler current(){
        if (!handlers.isEmpty()) {
            DefaultHandler defaultHandler = handlers.peek();
            if (null != defaultHandler) {
                return defaultHandler;
            }
        }
        return this;
    }
    public DefaultHandler pop() {
        // java.util.Stack throws EmptyStackException when nothing is left to pop.
        return handlers.pop();
    }

    public void push(DefaultHandler handler) {
        handlers.push(handler);
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        DefaultHandler currentHandler = current();
        // When nothing is pushed, current returns this object, and the text is dropped rather than
        // forwarded back to itself.
        if (currentHandler != this) {
            currentHandler.characters(ch, start, length);
        }
    }
}
