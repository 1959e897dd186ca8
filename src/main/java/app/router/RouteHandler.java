/*
 * Contract for a router handler: canHandle tests whether it accepts a registry entry, and navigate
 * opens the path with the given params.
 */
package app.router;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.router.registry.RegistryBean;

public interface RouteHandler {
    boolean canHandle(RegistryBean registry);

    void navigate(Context context, RegistryBean registry, String path, Bundle params);
}
