/*
 * Unchecked exception for codec failures, with message and cause constructors and a factory that
 * builds a message from a type tag.
 */
package com.velreren.qson.codec.exception;

import app.zaltevia.QsonTags;

public class CodecException extends RuntimeException {

    public CodecException() {
        super();
    }

    public static CodecException unexpectedType(int type) {
        // The message joins a "0x" prefix with whatever QsonTags.tagName returns for the tag.
        return new CodecException("unexpected type 0x" + QsonTags.tagName(type));
    }

    public CodecException(String message) {
        super(message);
    }

    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }

    public CodecException(Throwable cause) {
        super(cause);
    }

}
