/*
 * Gives the default ParamSource, a new empty MutableParamSource on each call.
 */
package config;

public final class ParamSources {
    private ParamSources() {
    }

    public static ParamSource createDefault() {
        return new MutableParamSource();
    }
}
