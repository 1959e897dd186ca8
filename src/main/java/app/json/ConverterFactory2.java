/*
 * Returns a new Gson-backed ObjectConverter on each call to create.
 */
package app.json;

public class ConverterFactory2 {

    public static ObjectConverter create() {
        return new GsonObjectConverter();
    }
}
