/*
 * Stand-in for the Flutter embedding (Flutter's engine and its Android host), which no Maven
 * registry serves: only the members that the app's plug-ins call.
 */
package io.flutter.plugin.common;

/** One call from Dart: the method's name and its arguments. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
