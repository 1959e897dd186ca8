/*
 * The protected constructor forces an anonymous subclass, so TypeToken can capture the generic
 * type argument.
 */
package app.json;

public class TypeReference<T> extends com.google.gson.reflect.TypeToken<T> {

    protected TypeReference() {

    }
}
