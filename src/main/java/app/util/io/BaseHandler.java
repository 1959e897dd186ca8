package app.util.io;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the app's SAX handlers: the platform's DefaultHandler, which ignores every event.
 */
public class BaseHandler extends DefaultHandler {
}
