/*
 * Contract for turning a string into an object of a given reflective Type.
 */
package app.json;

import java.lang.reflect.Type;

/**
 * Json Model Converter
 */

public interface ObjectConverter {

    public <T> T convertObject(String str, Type type) throws Exception;
}
