/*
 * Stand-in for the Flutter embedding (Flutter's engine and its Android host), which no Maven
 * registry serves: only the members that the app's plug-ins call.
 */
package io.flutter.plugin.common;

import android.content.Context;

/** The first embedding's plug-in registry: a registrar hands a plug-in its context and messenger. */
public interface PluginRegistry {
    interface Registrar {
        Context context();

        BinaryMessenger messenger();
    }
}
