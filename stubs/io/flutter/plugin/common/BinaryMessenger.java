/*
 * Stand-in for the Flutter embedding (Flutter's engine and its Android host), which no Maven
 * registry serves: only the members that the app's plug-ins call.
 */
package io.flutter.plugin.common;

/** Carries calls between Dart and the host; a channel's handler is kept under its name. */
public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
